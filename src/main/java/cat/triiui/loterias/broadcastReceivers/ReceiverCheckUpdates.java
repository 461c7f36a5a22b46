/*
 * Alarm target armed by LoteriasActivity: each delivery starts ServiceUpdateLotteries with the
 * context it was given.
 */
package cat.triiui.loterias.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cat.triiui.loterias.services.ServiceUpdateLotteries;

public class ReceiverCheckUpdates extends BroadcastReceiver {
	private Context context;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		this.context = context;

		this.context.startService(new Intent(context, ServiceUpdateLotteries.class));
	}
}
