/*
 * Turns a tapped row into a 1-based lottery id for FragmentLotteries.
 */
package cat.triiui.loterias.fragments;

import android.view.View;
import android.widget.AdapterView;

final class LotteryClickListener implements AdapterView.OnItemClickListener {
	
	private FragmentLotteries fragment;
	
	LotteryClickListener(FragmentLotteries fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 becomes lottery 1, row 1 becomes lottery 2.
		this.fragment.selectLottery(position+1);		
	}

}
