/*
 * Background download for UpdateDatabase. doInBackground posts one form field through
 * JsonHttpClient and keeps the parsed JSON in a field. onPostExecute, on the UI thread, passes it
 * to saveLotteries, which ignores a null response. The String result is always null.
 */
package cat.triiui.loterias.tasks;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import android.os.AsyncTask;

import cat.triiui.loterias.activities.UpdateDatabase;
import cat.triiui.loterias.database.JsonHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class LoadDatabaseTask extends AsyncTask<String, Void, String> {
	private UpdateDatabase activity;
	private JSONObject response;

	public LoadDatabaseTask(final UpdateDatabase updateDatabase) {
		this.activity = updateDatabase;
	}

	@Override
    protected final String doInBackground(final String... params) {
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("username", ""));

		response = JsonHttpClient.request("http://lottery-results.example",
				JsonHttpClient.method, nameValuePairs);

		return null;
    }

	@Override
	protected final void onPostExecute(final String result) {
		super.onPostExecute(result);
		activity.saveLotteries(response);
    }
}
