/*
 * Displays ticket results, one row per string in results. Each string is parsed as JSON with the
 * keys resultat, tipusLoteria, qttEncerts and qttEstrelles, and it fills a dialog_result_entry row
 * that is added to the containerResults layout. onSaveInstanceState stores the array so that
 * onCreateDialog can rebuild the rows after recreation.
 */
package cat.triiui.loterias.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cat.triiui.loterias.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultsDialog extends DialogFragment {
    private String defaultText = "";
    String[] results = null;

    /**
     * Returns this so the call can be chained before show.
     */
    public final ResultsDialog setResults(String[] results) {
        this.results = results;
        return this;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.results));
        LayoutInflater inflater = getActivity().getLayoutInflater();
        LinearLayout userDialogView = (LinearLayout) inflater.inflate(R.layout.dialog_results, null);
        LinearLayout contenidorResultats = (LinearLayout) userDialogView.findViewById(R.id.containerResults);
        // results must be set before the dialog is created; a dialog that the system recreates
        // gets them back from its saved state. An empty array shows the title over an empty
        // container.
        if (savedInstanceState != null) {
            this.results = savedInstanceState.getStringArray("results");
        }
        int length = this.results.length;
        int i = 0;
        // Loops over every entry, then attaches the filled view and returns the dialog once all
        // entries have been handled.
        while (true) {
            if (i < length) {
                try {
                    // Each entry gets its own inflated row, so the views found below belong to
                    // that row only.
                    JSONObject responseJSON = new JSONObject(this.results[i]);
                    RelativeLayout resultatView = (RelativeLayout) inflater.inflate(R.layout.dialog_result_entry, null);
                    LinearLayout contenidorEstrelles = (LinearLayout) resultatView.findViewById(R.id.contenidorEstrelles);
                    TextView resultatText = (TextView) resultatView.findViewById(R.id.textView1);
                    TextView encertsText = (TextView) resultatView.findViewById(R.id.textView3);
                    TextView estrellesText = (TextView) resultatView.findViewById(R.id.textView5);
                    String resultat = responseJSON.getString("resultat");
                    String tipusLoteria = responseJSON.getString("tipusLoteria");
                    String qttEncerts = responseJSON.getString("qttEncerts");
                    String qttEstrelles = responseJSON.getString("qttEstrelles");
                    resultatText.setText(resultat);
                    encertsText.setText(qttEncerts);
                    // Only type 2 has stars; for any other type the star row is hidden rather than
                    // left showing an unused count.
                    if (Integer.parseInt(tipusLoteria) == 2) {
                        estrellesText.setText(qttEstrelles);
                    } else {
                        contenidorEstrelles.setVisibility(View.GONE);
                    }
                    contenidorResultats.addView(resultatView);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
                i++;
            } else {
                builder.setView(userDialogView);
                builder.setCancelable(true);
                AlertDialog alertDialog = builder.create();
                // Both back and a touch outside the dialog dismiss it.
                alertDialog.setCanceledOnTouchOutside(true);
                return alertDialog;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreateDialog reads back.
        outState.putStringArray("results", this.results);
    }
}
