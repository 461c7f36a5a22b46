/*
 * Hosts the ticket list and the add-ticket form and relays between them. The add fragment reports
 * through onBoletosAdded, after which the list is reloaded and the form's two inputs are emptied.
 * addBoleto forwards a click to the add fragment.
 */
package cat.triiui.loterias.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import cat.triiui.loterias.R;
import cat.triiui.loterias.fragments.FragmentAddBoletos;
import cat.triiui.loterias.fragments.FragmentMyBoletos;
import cat.triiui.loterias.fragments.OnMisBoletosAddedListener;

public class MisBoletosActivity extends AppCompatActivity implements OnMisBoletosAddedListener {
	
	@Override
	public final void onBoletosAdded() {
		FragmentMyBoletos fragmentListMyBoletos = (FragmentMyBoletos) 
				getSupportFragmentManager().findFragmentById(R.id.fragmentlistmyboletos);
		if (fragmentListMyBoletos != null && fragmentListMyBoletos.isInLayout()) {
			// Runs only when the list fragment is part of the current layout; otherwise nothing is
			// refreshed.
			fragmentListMyBoletos.loadBoletos();
		}
		FragmentAddBoletos fragmentAddBoletos = (FragmentAddBoletos)
				getSupportFragmentManager().findFragmentById(R.id.fragmentaddboletos);
		if (fragmentListMyBoletos != null && fragmentListMyBoletos.isInLayout()) {
			((EditText) fragmentAddBoletos.getView().findViewById(R.id.editText1))
				.setText("");
			((EditText) fragmentAddBoletos.getView().findViewById(R.id.estrellas))
				.setText("");
		}
	}
	
	/**
	 * Takes a single View, the shape of a layout click handler. The view is passed on unchanged,
	 * and the call is dropped when the add fragment is absent.
	 */
	public void addBoleto(final View view) {
		FragmentAddBoletos fragment = (FragmentAddBoletos) 
				getSupportFragmentManager().findFragmentById(R.id.fragmentaddboletos);
		if (fragment != null && fragment.isInLayout()) {
			fragment.addBoleto(view);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mis_boletos);
		
	}
}
