/*
 * Host-activity callback that FragmentAddBoletos calls once a ticket is stored.
 */
package cat.triiui.loterias.fragments;

public interface OnMisBoletosAddedListener {
	public void onBoletosAdded();
}
