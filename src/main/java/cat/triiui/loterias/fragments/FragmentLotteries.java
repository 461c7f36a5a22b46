/*
 * Lists the lottery types through LotteryTypeAdapter. A row click goes through
 * LotteryClickListener, which calls selectLottery with a 1-based lottery id. selectLottery
 * forwards that id to the host activity's OnLotterySelectedListener, stored in onAttach.
 */
package cat.triiui.loterias.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cat.triiui.loterias.R;
import cat.triiui.loterias.adapter.LotteryTypeAdapter;

public class FragmentLotteries extends Fragment {
	
	private OnLotterySelectedListener listener;
	
	/**
	 * Receives the lottery id, not the row index, and needs onAttach to have set the listener.
	 */
	public final void selectLottery(int position){
		this.listener.onLotterySelected(position);
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // check that the activity implements this interface
        if (!(activity instanceof OnLotterySelectedListener))
            throw new ClassCastException(activity.toString() + " must implement OnLotterySelectedListener");

        this.listener = (OnLotterySelectedListener)activity;
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_lottery, container, false);
        ListView listView = (ListView) view.findViewById(R.id.listView1);
        LotteryTypeAdapter adapter = new LotteryTypeAdapter(getActivity().getApplicationContext());
        listView.setAdapter(adapter);
        AdapterView.OnItemClickListener clickListener = new LotteryClickListener(this);
        listView.setOnItemClickListener(clickListener);
        return view;
    }

}
