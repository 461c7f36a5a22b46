/*
 * On a tap, finds the ticket at that row in the fragment's adapter and opens an OptionsDialog for
 * it.
 */
package cat.triiui.loterias.fragments;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import cat.triiui.loterias.dialogs.OptionsDialog;
import cat.triiui.loterias.model.StarsResult;

final class MyBoletosClickListener implements AdapterView.OnItemClickListener {
	
	private FragmentMyBoletos fragment;
	
	MyBoletosClickListener(FragmentMyBoletos fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter is the one loadBoletos built, so row positions match the list on screen.
		StarsResult boleto = this.fragment.adapter.getBoleto(position);
		FragmentManager fm = this.fragment.getFragmentManager();
		OptionsDialog optionsDialog = new OptionsDialog();
		// The dialog is shown under the tag "boleto_options".
		optionsDialog.setTicket(boleto).show(fm, "boleto_options");
	}

}
