/*
 * Acts on the item chosen in a ticket's options dialog. Item 0 scores the ticket against the
 * newest stored draw of its lottery and shows the counts in a ResultsDialog. Item 1 deletes the
 * ticket and asks the ticket list fragment to reload.
 */
package cat.triiui.loterias.dialogs;

import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;

import cat.triiui.loterias.R;
import cat.triiui.loterias.database.LotteryDatabaseHelper;
import cat.triiui.loterias.database.LotteryResultsUpdater;
import cat.triiui.loterias.fragments.FragmentMyBoletos;
import cat.triiui.loterias.model.LotteryResult;

final class OptionsClickListener implements DialogInterface.OnClickListener {
    private OptionsDialog dialog = null;

    OptionsClickListener(OptionsDialog optionsDialog) {
        this.dialog = optionsDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int numberHits;
        int starHits;

        if (which == 0) {
            int typeLottery = this.dialog.ticket.getLottery();
            String[] responses = new String[1];
            LotteryResult latest = LotteryDatabaseHelper.getLatestResult(this.dialog.getActivity().getApplicationContext(), typeLottery);
            // With no stored draw of its lottery there is nothing to check the ticket against.
            if (latest == null) return;
            numberHits = LotteryResultsUpdater.countMatches(this.dialog.ticket, latest);
            // Star matches are counted in the thousands
            if (numberHits >= 1000) {
                // For example, 2003 splits into 2 stars and 3 numbers.
                starHits = numberHits / 1000;
                numberHits %= 1000;
            } else {
                starHits = 0;
            }
            // Builds one entry with single-quoted keys and values, which org.json accepts;
            // ResultsDialog reads these four keys.
            String responseJSON = "{'resultat':'" + this.dialog.ticket.getResult() + "'";
            responseJSON = responseJSON + ",'tipusLoteria':'" + this.dialog.ticket.getLottery() + "'";
            responseJSON = responseJSON + ",'qttEncerts':'" + numberHits + "'";
            responseJSON = responseJSON + ",'qttEstrelles':'" + starHits + "'";
            responses[0] = responseJSON + "}";
            FragmentManager supportFragmentManager = this.dialog.getFragmentManager();
            ResultsDialog resultsDialog = new ResultsDialog();
            // Results are set before show so that onCreateDialog finds them.
            resultsDialog.results = responses;
            resultsDialog.show(supportFragmentManager, "results_dialog");
        } else if (which == 1) {
            LotteryDatabaseHelper.deleteTicket(this.dialog.getActivity().getApplicationContext(), this.dialog.ticket);
            // If the list fragment is absent or of another type, the exception is printed and the
            // list is not refreshed, though the ticket is already deleted.
            try {
                ((FragmentMyBoletos) this.dialog.getFragmentManager().findFragmentById(R.id.fragmentlistmyboletos)).loadBoletos();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
