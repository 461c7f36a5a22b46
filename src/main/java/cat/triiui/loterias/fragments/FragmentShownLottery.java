/*
 * Shows the draws of one lottery. Nothing is listed until a caller passes a lottery id to
 * loadLottery after the view exists. ShownLotteryClickListener then reads the adapter field set
 * there.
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
import cat.triiui.loterias.adapter.LotteryResultsAdapter;

public class FragmentShownLottery extends Fragment {

	protected LotteryResultsAdapter adapter;
	
	/**
	 * Replaces the adapter and click listener on each call, so switching lottery rebuilds the
	 * whole list.
	 */
	public final void loadLottery(int lottery){
		View rootView = getView();
		ListView listView = (ListView) rootView.findViewById(R.id.listView1);
		this.adapter = new LotteryResultsAdapter(getActivity().getApplicationContext(), lottery);
		listView.setAdapter(adapter);
		AdapterView.OnItemClickListener clickListener = new ShownLotteryClickListener(this);
		listView.setOnItemClickListener(clickListener);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lottery_selected, container, false);
        return view;
    }
}
