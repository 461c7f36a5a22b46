/*
 * Shows the stars field only while the spinner points at lottery 2 and hides it for lottery 1.
 */
package cat.triiui.loterias.fragments;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	private FragmentAddBoletos fragmentBoletos;
	SpinnerSelectionListener(FragmentAddBoletos parent){
		this.fragmentBoletos = parent;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int selection,
			long id) {
		// Same position-plus-one mapping as addBoleto, so selection 1 is lottery 2.
		int tipus = selection+1;
        if (tipus==2) this.fragmentBoletos.stars.setVisibility(View.VISIBLE);
        else if (tipus==1) this.fragmentBoletos.stars.setVisibility(View.GONE);
		
	}

	/**
	 * Keeps whatever visibility the last selection set.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		
	}

}
