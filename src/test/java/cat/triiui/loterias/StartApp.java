/*
 * Runs the whole app headless and prints what each screen shows. start launches the main screen,
 * then repeatedly hands control to followStarted, which drains the queue of started activities and
 * then the queue of started services. The output comes from show and print, which walk each
 * screen's view tree into lines of text. show keeps the last printed text in a static field, so it
 * prints only when a screen changes. AsyncTasks run on real threads here, so activities are polled
 * with sleeps until they finish.
 */
package cat.triiui.loterias;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cat.triiui.loterias.activities.LoteriasActivity;
import cat.triiui.loterias.services.ServiceUpdateLotteries;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import resultsserver.ResultsServer;

/**
 * The app's start in its host here, Robolectric (not a test): with the stand-in results server
 * running, it launches LoteriasActivity, the manifest's launcher, through its real lifecycle,
 * follows the activities and the service that the app starts, and prints each screen.
 * Run: mvn -B -q test -Dtest=StartApp
 */
public class StartApp extends LoteriasTestCase {

    @Test
    public void start() throws Exception {
        HttpServer server = ResultsServer.start(80, ResultsServer.DRAWS);
        try {
            ActivityController<LoteriasActivity> main = Robolectric.buildActivity(LoteriasActivity.class).setup();
            show(main.get());
            followStarted(main.get());
            // Back on the main screen, which resumes.
            main.pause().resume();
            followStarted(main.get());
            show(main.get());
            // Prints the notifications posted by the update service that followStarted ran.
            for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                System.out.println("[notification] " + shadowOf(notification).getContentTitle() + ": " + shadowOf(notification).getContentText());
            }
        } finally {
            server.stop(0);
        }
    }

    /** Runs what the activity started: activities until they finish, the update service once. */
    private void followStarted(Activity from) throws InterruptedException {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            // asSubclass throws a ClassCastException if an intent names a class that is not a
            // FragmentActivity.
            Class<? extends FragmentActivity> type = classOf(intent).asSubclass(FragmentActivity.class);
            ActivityController<? extends FragmentActivity> started = Robolectric.buildActivity(type, intent).setup();
            // Polls at most 600 times at 50 ms, about 30 seconds, until the activity finishes.
            // Each pass prints any change, gives the real background thread time, and idles the
            // looper so that posted results are delivered.
            for (int i = 0; i < 600 && !started.get().isFinishing(); i++) {
                show(started.get());
                Thread.sleep(50);
                idle();
            }
            show(started.get());
            // The finished activity is taken through the rest of its lifecycle before the next one
            // is followed.
            started.pause().stop().destroy();
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("[service] " + intent.getComponent().getShortClassName());
            // Each queued service runs once, synchronously; any service class other than
            // ServiceUpdateLotteries makes asSubclass throw.
            Robolectric.buildIntentService(classOf(intent).asSubclass(ServiceUpdateLotteries.class), intent).create().handleIntent();
        }
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A component class that cannot be found stops the run with an IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The text of the last printed screen. Comparing against it suppresses repeats while a screen
     * is polled.
     */
    private static String last = "";

    /** Prints the screen's title and what its views show, when it changed. */
    private static void show(Activity activity) {
        StringBuilder screen = new StringBuilder("[" + activity.getLocalClassName() + "] " + activity.getTitle() + "\n");
        // Starts from the activity's content view, so the window decor is not printed.
        print(activity.findViewById(android.R.id.content), screen);
        if (!screen.toString().equals(last)) System.out.print(screen);
        last = screen.toString();
    }

    private static void print(View view, StringBuilder screen) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ListView) {
            // A ListView prints every adapter row as "  | " followed by the row text, without
            // walking its child views.
            for (String row : rows((ListView) view)) screen.append("  | ").append(row).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), screen);
        } else if (!texts(view).isEmpty()) {
            screen.append("  ").append(texts(view)).append('\n');
        }
    }
}
