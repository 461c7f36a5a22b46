/*
 * Compares a tapped draw with the user's tickets. It takes the lottery id from the draw and loads
 * every stored ticket of that lottery. For each ticket it counts hits with
 * LotteryResultsUpdater.countMatches, splits star hits from number hits and formats one quoted
 * key/value string. The strings go to a ResultsDialog. If the ticket lookup returns null, no
 * dialog is shown.
 */
package cat.triiui.loterias.fragments;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import cat.triiui.loterias.database.LotteryDatabaseHelper;
import cat.triiui.loterias.database.LotteryResultsUpdater;
import cat.triiui.loterias.dialogs.ResultsDialog;
import cat.triiui.loterias.model.LotteryResult;
import cat.triiui.loterias.model.StarsResult;

import java.util.List;

final class ShownLotteryClickListener implements AdapterView.OnItemClickListener {
	
	private FragmentShownLottery fragment;
	
	ShownLotteryClickListener(FragmentShownLottery fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LotteryResult result = this.fragment.adapter.getResult(position);
		int lottery = result.getLottery();
		Context context = this.fragment.getActivity().getApplicationContext();
		// Only tickets of the same lottery as the draw are compared.
		List<StarsResult> misBoletosSegunLoteria = LotteryDatabaseHelper.getTicketsByLottery(context, lottery);
		if (misBoletosSegunLoteria!=null){
			String[] resultText = new String[misBoletosSegunLoteria.size()];
			StarsResult ticket;
			for(int i=0; i<misBoletosSegunLoteria.size();i++){
				String boletoFormateado = "";
				ticket = misBoletosSegunLoteria.get(i);
				// cuenta resultados y estrellas del ticket
				int resultados = LotteryResultsUpdater.countMatches(ticket,result);
				int estrellas = 0;
				if (resultados>=1000){
					estrellas = resultados/1000;
					resultados = resultados%1000;
				}
				// genera el json string
				boletoFormateado += "{";
				boletoFormateado += "'resultat':'"+ticket.getResult()+"'";
				boletoFormateado += ",'tipusLoteria':'"+ticket.getLottery()+"'";
				boletoFormateado += ",'qttEncerts':'"+resultados+"'";
				boletoFormateado += ",'qttEstrelles':'"+estrellas+"'";
				boletoFormateado += "}";
				resultText[i] = boletoFormateado;
			}
			FragmentManager fm = this.fragment.getFragmentManager();
			ResultsDialog resultsDialog = new ResultsDialog();
			resultsDialog.setResults(resultText).show(fm, "results_dialog");
		}
	}
}
