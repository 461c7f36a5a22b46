/*
 * Manages the app's SQLite database through ORMLite, with one table of lottery draws
 * (LotteryResult) and one of saved tickets (StarsResult). The static methods fetch the shared
 * helper from OpenHelperManager, take a DAO from it and run a query or delete on the lottery or
 * _id column. They turn errors into printed stack traces and null or no-op results, and none of
 * them calls releaseHelper. DAOs are created on first use and cached on the helper instance.
 */
package cat.triiui.loterias.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import cat.triiui.loterias.model.LotteryResult;
import cat.triiui.loterias.model.StarsResult;

import java.sql.SQLException;
import java.util.List;

public class LotteryDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private Context context = null;
    private Dao resultDao = null;
    private Dao ticketDao = null;

    public LotteryDatabaseHelper(Context context) {
        // Database file name and schema version 3; because onUpgrade is empty, a version change
        // leaves existing tables untouched.
        super(context, "lotteries.db", null, 3);
        this.context = context;
    }

    /**
     * Returns the tickets whose lottery column equals lotteryType, an empty list when none match,
     * and null if the query throws.
     */
    public static List getTicketsByLottery(Context context, int lotteryType) {
        try {
            Dao ticketDao = OpenHelperManager.getHelper(context, LotteryDatabaseHelper.class).getTicketDao();
            QueryBuilder queryBuilder = ticketDao.queryBuilder();
            queryBuilder.where().eq("lottery", lotteryType);
            PreparedQuery prepare = queryBuilder.prepare();
            return ticketDao.query(prepare);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    public static void deleteTicket(Context context, StarsResult ticket) {
        try {
            Dao ticketDao = OpenHelperManager.getHelper(context, LotteryDatabaseHelper.class).getTicketDao();
            DeleteBuilder deleteBuilder = ticketDao.deleteBuilder();
            // Deletes by the ticket's id only; a null ticket or a failed delete is printed and
            // ignored.
            deleteBuilder.where().eq("_id", ticket.getId());
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Newest draw for one lottery: rows are ordered by date descending and limited to a single
     * row. Null when no draw of that lottery is stored or the query fails.
     */
    public static LotteryResult getLatestResult(Context context, int lotteryType) {
        List lastResults = null;
        try {
            Dao resultDao = OpenHelperManager.getHelper(context, LotteryDatabaseHelper.class).getResultDao();
            QueryBuilder queryBuilder = resultDao.queryBuilder();
            queryBuilder.orderBy("date", false);
            queryBuilder.limit(1L);
            queryBuilder.where().eq("lottery", lotteryType);
            PreparedQuery prepare = queryBuilder.prepare();
            lastResults = resultDao.query(prepare);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return lastResults == null || lastResults.isEmpty() ? null : (LotteryResult) lastResults.get(0);
    }

    public final Dao getResultDao() throws SQLException {
        // Created on the first call and reused afterwards, so every static query shares one DAO
        // per helper instance.
        if (this.resultDao == null) {
            this.resultDao = getDao(LotteryResult.class);
        }
        return this.resultDao;
    }

    public final Dao getTicketDao() throws SQLException {
        if (this.ticketDao == null) {
            this.ticketDao = getDao(StarsResult.class);
        }
        return this.ticketDao;
    }

    @Override
    public void close() {
        super.close();
        // Only the draw DAO is cleared, so the ticket DAO survives a close and is reused if the
        // helper is.
        this.resultDao = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            // Runs once when the database file is first created; a failure is rethrown unchecked
            // so the open fails instead of leaving a database without tables.
            TableUtils.createTable(connectionSource, LotteryResult.class);
            TableUtils.createTable(connectionSource, StarsResult.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
