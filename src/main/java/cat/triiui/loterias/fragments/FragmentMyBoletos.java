/*
 * Lists the saved tickets. onResume rebuilds the adapter and click listener every time the
 * fragment comes back, so tickets added meanwhile appear. MyBoletosClickListener reads the adapter
 * field to find the tapped ticket.
 */
package cat.triiui.loterias.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cat.triiui.loterias.R;
import cat.triiui.loterias.adapter.MyBoletoAdapter;

public class FragmentMyBoletos extends Fragment {

	protected MyBoletoAdapter adapter;
	private String optionsTag = "boleto_options";
	
	/**
	 * Needs the view from onCreateView, which is why it runs from onResume and not before.
	 */
	public final void loadBoletos(){
		View rootView = getView();
		ListView listView = (ListView) rootView.findViewById(R.id.listView1);
		this.adapter = new MyBoletoAdapter(getActivity().getApplicationContext());
		listView.setAdapter(this.adapter);
		AdapterView.OnItemClickListener clickListener = new MyBoletosClickListener(this);
		listView.setOnItemClickListener(clickListener);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_my_boletos, container, false);
        return view;
    }
	
	@Override
	public void onResume(){
		super.onResume();
		this.loadBoletos();
	}
}
