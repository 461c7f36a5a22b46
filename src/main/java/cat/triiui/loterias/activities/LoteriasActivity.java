/*
 * Main screen that routes lottery selections, arms a one-shot alarm and sets up a notification
 * channel. A selection goes to the shown-lottery fragment when the layout holds it, and otherwise
 * to LotterySelectedActivity through the "lotteryId" extra. onResume reads the flag that
 * UpdateDatabase writes after a full download. Without the flag the user is sent to
 * UpdateDatabase, and on returning here the flag is read again, so the update service starts only
 * once data exists.
 */
package cat.triiui.loterias.activities;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import cat.triiui.loterias.R;
import cat.triiui.loterias.broadcastReceivers.ReceiverCheckUpdates;
import cat.triiui.loterias.dialogs.InfoDialog;
import cat.triiui.loterias.fragments.FragmentShownLottery;
import cat.triiui.loterias.fragments.OnLotterySelectedListener;
import cat.triiui.loterias.services.ServiceUpdateLotteries;

import java.util.Calendar;

/**
 * Checks if the database is downloaded and ready. Otherwise, open
 * UpdateDatabase activity to download it.
 */
public class LoteriasActivity extends AppCompatActivity implements OnLotterySelectedListener {

	@Override
	public final void onLotterySelected(final int lotteryId) {
		// Two-pane layouts embed the fragment; in one-pane layouts findFragmentById returns null
		// and the else branch opens a separate screen.
		FragmentShownLottery fragment = (FragmentShownLottery) 
				getSupportFragmentManager().findFragmentById(R.id.fragmentshownlottery);
		if (fragment != null && fragment.isInLayout()) {
			fragment.loadLottery(lotteryId);
		} else {
			Intent intent = new Intent(getApplicationContext(), LotterySelectedActivity.class);
			// This key must match the one LotterySelectedActivity reads with getInt.
			intent.putExtra("lotteryId", lotteryId);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loterias);

		// ---------------------------------------------------------------------
		// Scheduling receiver
		// ---------------------------------------------------------------------
		Calendar calendar = Calendar.getInstance();
		// Targets the next 22:00:00. At 10:30 the alarm is set for today at 22:00; at 23:15 the
		// day is advanced first, so it fires tomorrow at 22:00.
		if (calendar.get(Calendar.HOUR_OF_DAY) >= 22) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		calendar.set(Calendar.HOUR_OF_DAY, 22);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		Intent alarmIntent = new Intent(this, ReceiverCheckUpdates.class);
		// The same request code and intent are used on every launch, so a new set() replaces the
		// pending alarm instead of adding another one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);

		AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP fires at wall-clock time even while the device sleeps; set() fires once, so
		// the alarm is armed again only when this activity is created.
		manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

		// ---------------------------------------------------------------------
		// Creating notification channel
		// ---------------------------------------------------------------------
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelId = "nuevo_sorteo";
			CharSequence channelName = "Nuevo sorteo publicado";
			String channelDescription = "Realizará un aviso cuando detectemos la publicación de un nuevo sorteo";
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
			channel.setDescription(channelDescription);
			NotificationManager notificationManager = getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Handle action bar item clicks here.
		switch (item.getItemId()) {
		case R.id.misboletos:
			startActivity(new Intent(this, MisBoletosActivity.class));
			return true;
		case R.id.info:
			InfoDialog dialog = new InfoDialog();
			dialog.show(getSupportFragmentManager(), "info");
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean downloaded = getSharedPreferences("is_database_downloaded", Context.MODE_PRIVATE)
				.getBoolean("isDownloaded", false);
		if (!downloaded) {
			Intent intent = new Intent(this, UpdateDatabase.class);
			startActivity(intent);
		} else {
			startService(new Intent(this, ServiceUpdateLotteries.class));
		}
	}
}
