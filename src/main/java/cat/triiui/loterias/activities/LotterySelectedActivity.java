/*
 * Portrait-only host for a single lottery, opened by LoteriasActivity with a "lotteryId" extra. In
 * landscape it closes at once, since the main screen then shows the lottery beside the list.
 */
package cat.triiui.loterias.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cat.triiui.loterias.R;
import cat.triiui.loterias.fragments.FragmentShownLottery;

public class LotterySelectedActivity extends AppCompatActivity {
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// If the screen is now in landscape mode, the selected lottery
			// is shown in-line with the list so we don't need this activity.
			finish();
			return;
		}

		// In portrait mode the selected lottery is shown in this activity
		// on its own.
		setContentView(R.layout.activity_lottery_selected);

		FragmentShownLottery fragment = (FragmentShownLottery)
				getSupportFragmentManager().findFragmentById(R.id.fragmentshownlottery);
		if (fragment != null && fragment.isInLayout()) {
			// getInt yields 0 when the extra is absent; the id reaches the fragment only if the
			// inflated layout contains it.
			fragment.loadLottery(getIntent().getExtras().getInt("lotteryId"));
		}
	}
}
