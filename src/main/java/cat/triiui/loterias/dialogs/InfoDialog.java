/*
 * Builds the app's information dialog inside a DialogFragment: an AlertDialog whose title and
 * message come from string resources, which the user can dismiss with the back key or by touching
 * outside it.
 */
package cat.triiui.loterias.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import cat.triiui.loterias.R;

/**
 * Shows a short text about the app, opened from the main screen's info menu item.
 */
public final class InfoDialog extends DialogFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.info));
        builder.setMessage(getString(R.string.info_text));
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }
}
