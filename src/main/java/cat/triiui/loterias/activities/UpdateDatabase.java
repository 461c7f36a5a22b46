/*
 * Screen that downloads all draws and rebuilds the local results table. onCreate starts
 * LoadDatabaseTask, which fetches JSON in the background and calls saveLotteries back on the UI
 * thread. saveLotteries deletes stored draws of lotteries 1 and 2 and inserts every draw from the
 * "primitiva" and "euromillones" arrays. Only when nothing failed does it write the flag that
 * LoteriasActivity checks, and then it closes the screen.
 */
package cat.triiui.loterias.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import cat.triiui.loterias.R;
import cat.triiui.loterias.database.LotteryDatabaseHelper;
import cat.triiui.loterias.database.LotteryResultsUpdater;
import cat.triiui.loterias.model.LotteryResult;
import cat.triiui.loterias.tasks.LoadDatabaseTask;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDatabase extends AppCompatActivity {
	private LoadDatabaseTask downloadTask;
	private Dao resultDao;

	/**
	 * Integer percentage of rows stored; with 49 of 200 done it shows 49*100/200 = 24%. It is
	 * called only inside the insert loops, so totalResults is at least 1 there.
	 */
	private void showProgress(final int counter, final int totalResults) {
		((TextView) findViewById(R.id.percentatge)).setText(counter * 100 / totalResults + "%");
	}

	@SuppressLint("SimpleDateFormat")
	public final void saveLotteries(final JSONObject response) {
		if (response != null) {
			boolean saved = true;
			try {
				resultDao = OpenHelperManager.getHelper(getApplicationContext(),
						LotteryDatabaseHelper.class).getResultDao();

				// Both lotteries are cleared before inserting, so a repeated download does not
				// leave duplicate rows.
				DeleteBuilder deleteBuilder = resultDao.deleteBuilder();
				deleteBuilder.where().eq("lottery", 1);
				deleteBuilder.prepare();
				deleteBuilder.delete();
				// Resets the builder before it is reused for the second lottery.
				deleteBuilder.clear();
				deleteBuilder.where().eq("lottery", 2);
				deleteBuilder.prepare();
				deleteBuilder.delete();

				int i;

				JSONArray primitiva = null;
				JSONArray euromillones = null;

				int totalResults = 0;
				try {
					primitiva = response.getJSONArray("primitiva");
					euromillones = response.getJSONArray("euromillones");
					// The sum of both arrays is the denominator for the progress text, so one
					// percentage spans both loops.
					totalResults = primitiva.length() + euromillones.length();
				} catch (Exception e1) {
					saved = false;
					e1.printStackTrace();
				}

				int counter = 0;

				try {
					for (i = 0; i < primitiva.length(); i++) {
						JSONObject draw = (JSONObject) primitiva.get(i);

						LotteryResult result = new LotteryResult();
						// A "data" value not in yyyy-MM-dd form makes parse throw, which ends this
						// loop and marks the download as failed.
						result.setDate(new SimpleDateFormat("yyyy-MM-dd")
								.parse(draw.getString("data")));
						result.setLottery(1);
						result.setResult(draw.getString("resultat"));
						result.setReintegro(draw.getString("reintegro"));
						result = LotteryResultsUpdater.normalizeDraw(result);
						resultDao.create(result);

						showProgress(counter++, totalResults);
					}
				} catch (JSONException e) {
					saved = false;
					e.printStackTrace();
				} catch (Exception e) {
					saved = false;
					e.printStackTrace();
				}

				try {
					for (i = 0; i < euromillones.length(); i++) {
						JSONObject draw = (JSONObject) euromillones.get(i);

						LotteryResult result = new LotteryResult();
						result.setDate(new SimpleDateFormat("yyyy-MM-dd")
								.parse(draw.getString("data")));
						result.setLottery(2);
						result.setResult(draw.getString("resultat"));
						// Euromillones rows carry stars and no reintegro, the reverse of primitiva
						// rows.
						result.setStars(draw.getString("estrellas"));
						result = LotteryResultsUpdater.normalizeDraw(result);
						resultDao.create(result);

						showProgress(counter++, totalResults);
					}
				} catch (JSONException e) {
					saved = false;
					e.printStackTrace();
				} catch (Exception e) {
					saved = false;
					e.printStackTrace();
				}

			} catch (SQLException e) {
				saved = false;
				e.printStackTrace();
			}
			// Released before returning, whether or not the save succeeded.
			OpenHelperManager.releaseHelper();
			// Marked only when every draw was stored, so that a failed download is fetched again.
			if (!saved) {
				return;
			}

			SharedPreferences preferences = getSharedPreferences("is_database_downloaded",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("isDownloaded", true);
			editor.commit();

			// On failure the method returns before this, so the screen stays open showing its last
			// percentage.
			finish();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_database);

		downloadTask = new LoadDatabaseTask(this);
		downloadTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling keeps onPostExecute from running, so saveLotteries is not called on a
		// destroyed activity.
		downloadTask.cancel(true);
	}
}
