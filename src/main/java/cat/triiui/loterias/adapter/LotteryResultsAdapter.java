/*
 * Feeds a list view with the stored draw results of one lottery, newest first. The constructor
 * runs a single ORMLite query on the result DAO, filtering on the lottery column and ordering by
 * date descending, and keeps the rows in memory. getCount, getItem and getView then read only that
 * list. getView picks a row layout from each result's lottery value and fills in the numbers, a
 * second field and a day-month-year date.
 */
package cat.triiui.loterias.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cat.triiui.loterias.R;
import cat.triiui.loterias.database.LotteryDatabaseHelper;
import cat.triiui.loterias.model.LotteryResult;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class LotteryResultsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts as an empty list so getCount returns 0 when the constructor's query fails.
	 */
	private List<LotteryResult> results = new ArrayList<LotteryResult>();
	private Dao dao;
	
	/**
	 * Takes a list position, not a database id; an out-of-range position throws
	 * IndexOutOfBoundsException.
	 */
	public final LotteryResult getResult(int id) {
		return results.get(id);
	}

	/**
	 * lottery is matched against the lottery column; the same values 1 and 2 choose the layout in
	 * getView.
	 */
	public LotteryResultsAdapter(Context globalContext, int lottery) {
		this.context = globalContext;
		
		try {
			LotteryDatabaseHelper databaseHelper = OpenHelperManager.getHelper(context, LotteryDatabaseHelper.class);
			dao = databaseHelper.getResultDao();
			QueryBuilder builder = dao.queryBuilder();
			try {
				Where where = builder.where();

				where.eq("lottery", lottery);
				// false means descending, so the latest draw ends up at position 0.
				builder.orderBy("date", false);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// Any exception from here on is printed and leaves results empty.
			PreparedQuery query = builder.prepare();
			results = dao.query(query);
			// Reached only when the query succeeds; any exception above skips this release.
			OpenHelperManager.releaseHelper();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final int getCount() {
		return results.size();
	}

	public final Object getItem(int position) {
		return getResult(position);
	}

	public final long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout singleMonument;
		// convertView is never reused, so each call inflates a new row.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LotteryResult result = results.get(position);

		// 1 = La Primitiva, 2 = Euromillones
		if (result.getLottery() == 1) {
			singleMonument = (RelativeLayout) inflater.inflate(R.layout.lottery_display_primitiva, parent, false);

			TextView lotteryresult = (TextView) singleMonument.findViewById(R.id.lotterydisplayresult);
			TextView lotteryreint = (TextView) singleMonument.findViewById(R.id.lotterydisplayreint);
			lotteryresult.setText(result.getResult());
			lotteryreint.setText(result.getReintegro());
			// Calendar.MONTH is zero-based, hence the +1: March is index 2 and shows as 3. There
			// is no zero padding, so day 5 in March gives "5-3-" followed by the year.
			java.util.Calendar cal = java.util.Calendar.getInstance();
			cal.setTime(result.getDate());
			String date = "" + cal.get(java.util.Calendar.YEAR);
			String month = "" + (cal.get(java.util.Calendar.MONTH) + 1);
			String day = "" + cal.get(java.util.Calendar.DAY_OF_MONTH);
			TextView lotterydate = (TextView) singleMonument.findViewById(R.id.lotterydisplaydate);
			lotterydate.setText(day + "-" + month + "-" + date);
		} else if (result.getLottery() == 2) {
			singleMonument = (RelativeLayout) inflater.inflate(R.layout.lottery_display_euromillones, parent, false);

			TextView lotteryresult = (TextView) singleMonument.findViewById(R.id.lotterydisplayresult);
			TextView lotteryreint = (TextView) singleMonument.findViewById(R.id.lotterydisplayreint);
			lotteryresult.setText(result.getResult());
			// Euromillones shows the stars in the same TextView that holds the reintegro for La
			// Primitiva.
			lotteryreint.setText(result.getStars());
			java.util.Calendar cal = java.util.Calendar.getInstance();
			cal.setTime(result.getDate());
			String date = "" + cal.get(java.util.Calendar.YEAR);
			String month = "" + (cal.get(java.util.Calendar.MONTH) + 1);
			String day = "" + cal.get(java.util.Calendar.DAY_OF_MONTH);
			TextView lotterydate = (TextView) singleMonument.findViewById(R.id.lotterydisplaydate);
			lotterydate.setText(day + "-" + month + "-" + date);
		} else {
			// Any other lottery value yields no view.
			return null;
		}

		return singleMonument;
	}
}
