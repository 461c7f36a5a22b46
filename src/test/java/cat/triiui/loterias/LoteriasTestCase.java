/*
 * Base class for the Robolectric tests, holding what they share. Rows go into the app's own
 * database through the ORMLite helper, which is released after every test. The main screen is
 * built, and then whatever it started is followed. What each screen shows is read back as plain
 * text. The texts and rows helpers flatten a view tree into space-joined strings, so a test can
 * compare whole screens with short string lists.
 */
package cat.triiui.loterias;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cat.triiui.loterias.activities.LoteriasActivity;
import cat.triiui.loterias.activities.LotterySelectedActivity;
import cat.triiui.loterias.database.LotteryDatabaseHelper;
import cat.triiui.loterias.model.LotteryResult;
import cat.triiui.loterias.model.StarsResult;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** What the tests share: the database, the main screen, and reading what a screen shows. */
@RunWith(RobolectricTestRunner.class)
public abstract class LoteriasTestCase {
    /**
     * The test application; its shared preferences and its queue of started services are what the
     * tests write and inspect.
     */
    protected final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, so each test starts without a helper held over from the one before.
     */
    @After
    public void closeDatabase() {
        // The helper is closed first; then clearing the manager's helper makes the next helper()
        // call build a new one.
        helper().close();
        OpenHelperManager.setHelper(null);
    }

    protected LotteryDatabaseHelper helper() {
        return OpenHelperManager.getHelper(app, LotteryDatabaseHelper.class);
    }

    /**
     * Stores one draw directly in the database. The date is parsed as yyyy-MM-dd, so "2026-12-10"
     * is midnight in the default time zone, and a malformed date throws. Lottery 1 keeps the extra
     * value as its reintegro; any other lottery keeps it as its stars.
     */
    protected void draw(int lottery, String date, String numbers, String extra) throws Exception {
        LotteryResult draw = new LotteryResult();
        draw.setLottery(lottery);
        draw.setDate(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        draw.setResult(numbers);
        if (lottery == 1) draw.setReintegro(extra);
        else draw.setStars(extra);
        helper().getResultDao().create(draw);
    }

    /**
     * Stores a ticket for any lottery with the stars set as given; the tests pass "" for La
     * Primitiva.
     */
    protected void ticket(int lottery, String numbers, String stars) throws Exception {
        StarsResult ticket = new StarsResult();
        ticket.setLottery(lottery);
        ticket.setResult(numbers);
        ticket.setStars(stars);
        helper().getTicketDao().create(ticket);
    }

    /**
     * Sets the flag that decides what the main screen starts with: without it the first download
     * opens, with it the update service runs. commit writes synchronously, so an activity built
     * right after this call reads the new value.
     */
    protected void markDownloaded() {
        app.getSharedPreferences("is_database_downloaded", Context.MODE_PRIVATE).edit().putBoolean("isDownloaded", true).commit();
    }

    /**
     * Runs the activity through create, start and resume, so whatever it starts on launch is
     * already queued.
     */
    protected LoteriasActivity main() {
        return Robolectric.setupActivity(LoteriasActivity.class);
    }

    /** Builds and starts the activity that the given one started last, as Android would. */
    protected static <T extends FragmentActivity> T follow(FragmentActivity from, Class<T> type) {
        // Taking the intent removes it from the queue, so each call follows the next activity that
        // was started, in the order they were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a lottery on the main screen (portrait) and reads the draws that its own screen lists. */
    protected static List<String> drawsShown(LoteriasActivity main, int position) {
        ((ListView) main.findViewById(R.id.listView1)).performItemClick(null, position, 0);
        // Only for portrait; in landscape a tap starts no activity, so there would be nothing to
        // follow.
        return rows((ListView) follow(main, LotterySelectedActivity.class).findViewById(R.id.listView1));
    }

    /** The time of day at which the alarm goes off, as HH:mm. */
    protected static String timeOf(ShadowAlarmManager.ScheduledAlarm alarm) {
        // Uses the default time zone, the same one in which the alarm time was set.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // For example, a trigger time at 22:00 gives "22:00"; both parts are zero-padded to two
        // digits.
        return String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
    }

    /**
     * Runs the main looper's queued work, such as committed fragment transactions and posted
     * AsyncTask results.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static android.app.Dialog dialog(FragmentActivity activity, String tag) {
        // Showing a DialogFragment commits its transaction on the looper, so the fragment is not
        // found by its tag until idle() has run; a tag with no fragment then fails with a
        // NullPointerException.
        idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** The visible texts of a view and its children, joined by spaces. */
    protected static String texts(View view) {
        // Only the view's own visibility is checked, so GONE and INVISIBLE subtrees both add
        // nothing.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Subclasses of TextView, such as EditText and Button, return their text here, and any
        // children they have are not read.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        String text = "";
        // A view that is neither a TextView nor a ViewGroup, such as an ImageView, skips the loop
        // and gives "".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = texts(((ViewGroup) view).getChildAt(i));
            // Empty children add no separator. For example, "3-7-12" followed by an empty child
            // and then "8" gives "3-7-12 8" with a single space.
            text += text.isEmpty() || child.isEmpty() ? child : " " + child;
        }
        return text;
    }

    protected static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        // Asks the adapter for a fresh view for every position, with no convertView, so rows that
        // are off screen are read as well.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(texts(list.getAdapter().getView(i, null, list)));
        return rows;
    }

    /**
     * For containers filled directly with child views rather than through an adapter, such as the
     * results dialog's container.
     */
    protected static List<String> rows(ViewGroup container) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < container.getChildCount(); i++) rows.add(texts(container.getChildAt(i)));
        return rows;
    }
}
