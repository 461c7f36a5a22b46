/*
 * Shows the actions available for one saved ticket as a list from R.array.boletooptions and hands
 * the chosen index to OptionsClickListener. setTicket has to be called before the dialog is shown,
 * because the listener reads the ticket field when an item is tapped.
 */
package cat.triiui.loterias.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import cat.triiui.loterias.R;
import cat.triiui.loterias.model.StarsResult;

public final class OptionsDialog extends DialogFragment {
    StarsResult ticket = null;

    public final OptionsDialog setTicket(StarsResult ticket) {
        this.ticket = ticket;
        return this;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.whattodo));
        builder.setItems(R.array.boletooptions, new OptionsClickListener(this));
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }
}
