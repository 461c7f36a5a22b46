/*
 * Tests the first download and the evening update check against the local results server started
 * by ResultsServer. The server is shared by the whole class and serves the draws from its draws
 * file. The methods run in name order, so the last one, which stops the server and serves other
 * answers in its place, starts the standard server again at its end. AsyncTasks run inline, and
 * the looper is idled to deliver their results. The update service is then run by hand from the
 * intent that the app queued.
 */
package cat.triiui.loterias;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import cat.triiui.loterias.activities.LoteriasActivity;
import cat.triiui.loterias.activities.UpdateDatabase;
import cat.triiui.loterias.model.LotteryResult;
import cat.triiui.loterias.services.ServiceUpdateLotteries;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import resultsserver.ResultsServer;

/**
 * The first download and the evening update check, against the stand-in results server on port
 * 80, which stubs/hosts names.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ResultsServerTest extends LoteriasTestCase {
    /**
     * Shared by every test in the class, and replaced while the last test runs.
     */
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ResultsServer.start(80, ResultsServer.DRAWS);
    }

    @AfterClass
    public static void stopServer() {
        // The null check covers a server that failed to start.
        if (server != null) server.stop(0);
    }

    @Before
    public void runTasksAtOnce() {
        // execute runs each AsyncTask's background work at once on the calling thread; the results
        // it posts back to the main thread still wait for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private List<String> stored(int lottery) throws Exception {
        List<String> draws = new ArrayList<String>();
        // Draws are selected by the "lottery" column; La Primitiva rows show their reintegro and
        // Euromillones rows their stars.
        for (Object draw : helper().getResultDao().queryForEq("lottery", lottery)) {
            LotteryResult result = (LotteryResult) draw;
            draws.add(result.getResult() + " " + (lottery == 1 ? result.getReintegro() : result.getStars()));
        }
        return draws;
    }

    private boolean downloaded() {
        // Reads false until the download has set the flag.
        return app.getSharedPreferences("is_database_downloaded", Context.MODE_PRIVATE).getBoolean("isDownloaded", false);
    }

    private void checkUpdates() {
        // Takes the next queued service intent and runs the service's handler synchronously, so a
        // service must have been started first.
        Robolectric.buildIntentService(ServiceUpdateLotteries.class, shadowOf(app).getNextStartedService()).create().handleIntent();
    }

    @Test
    public void eveningCheckStoresEachNewerDrawSortedAndNotifies() throws Exception {
        // The stored draws are older than the server's newest. The server answers with the first
        // draw of each lottery that is later than the stored date, so each lottery gains exactly
        // one draw.
        markDownloaded();
        draw(1, "2026-12-05", "2-11-15-20-36-49", "1");
        draw(2, "2026-12-08", "1-8-21-35-44", "5-9");
        LoteriasActivity main = main();
        AlarmManager alarms = main.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The alarm is cancelled so that the alarm checked at the end is the one the service sets,
        // not this one.
        alarms.cancel(alarm.operation);
        // Clearing the queue ensures that the service which checkUpdates runs is the one started
        // by the alarm's receiver.
        shadowOf(app).clearStartedServices();
        // Fires the alarm's broadcast by hand; idle() delivers it to the receiver, which starts
        // the service.
        alarm.operation.send();
        idle();
        checkUpdates();
        assertEquals(asList("2-11-15-20-36-49 1", "3-7-12-22-30-45 8"), stored(1));
        assertEquals(asList("1-8-21-35-44 5-9", "6-19-24-31-42 3-10"), stored(2));
        // Both notify under one id: the later one, Euromillones, is the one left.
        List<Notification> shown = shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications();
        // Only one notification is left, because both lotteries notify under the same id.
        assertEquals(1, shown.size());
        assertEquals("nuevo_sorteo", shown.get(0).getChannelId());
        assertEquals("Euromillones", shadowOf(shown.get(0)).getContentTitle());
        assertEquals(LoteriasActivity.class.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        // The service arms the next check at 22:00.
        assertEquals("22:00", timeOf(shadowOf(alarms).getNextScheduledAlarm()));
    }

    @Test
    public void eveningCheckSkipsALotteryWithNoStoredDraw() throws Exception {
        markDownloaded();
        // With no La Primitiva draw stored there is no date to ask after, so only Euromillones
        // gains its 3-10 draw.
        draw(2, "2026-12-08", "1-8-21-35-44", "5-9");
        // Launching with the flag set starts the service that checkUpdates runs.
        main();
        checkUpdates();
        assertEquals(asList(), stored(1));
        assertEquals(asList("1-8-21-35-44 5-9", "6-19-24-31-42 3-10"), stored(2));
    }

    @Test
    public void eveningCheckWithNoNewerDrawStoresAndShowsNothing() throws Exception {
        markDownloaded();
        // Each stored draw is the server's newest for its lottery, so the server answers ok 0 for
        // both.
        draw(1, "2026-12-10", "3-7-12-22-30-45", "8");
        draw(2, "2026-12-11", "6-19-24-31-42", "3-10");
        LoteriasActivity main = main();
        checkUpdates();
        assertEquals(asList("3-7-12-22-30-45 8"), stored(1));
        assertEquals(asList("6-19-24-31-42 3-10"), stored(2));
        assertTrue(shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void firstDownloadStoresEveryDrawSortedAndTheMainScreenListsThem() throws Exception {
        // An old draw stored beforehand is missing from the result, so the download replaces the
        // stored draws rather than adding to them.
        draw(1, "2020-01-02", "1-2-3-4-5-6", "0");
        LoteriasActivity main = main();
        UpdateDatabase update = follow(main, UpdateDatabase.class);
        // Delivers the download task's result, after which the screen finishes and the flag is
        // set.
        idle();
        assertTrue(update.isFinishing());
        assertTrue(downloaded());
        assertEquals("83%", ((TextView) update.findViewById(R.id.percentatge)).getText().toString());
        assertEquals(asList("4-9-18-27-33-41 6", "2-11-15-20-36-49 1", "3-7-12-22-30-45 8"), stored(1));
        assertEquals(asList("4-13-27-39-50 2-11", "1-8-21-35-44 5-9", "6-19-24-31-42 3-10"), stored(2));
        // The main screen now lists all three La Primitiva draws, newest first.
        assertEquals(asList("3-7-12-22-30-45 8 10-12-2026", "2-11-15-20-36-49 1 5-12-2026", "4-9-18-27-33-41 6 3-12-2026"), drawsShown(main, 0));
    }

    @Test
    public void noAnswerNoJsonOrAnUnreadableDrawMarksNothingAndKeepsTheStoredDraws() throws Exception {
        Path draws = Files.createTempFile("draws", ".txt");
        // The first row is readable; the second has an unreadable date, so this answer must be
        // rejected as a whole, and even the readable row is not stored.
        Files.write(draws, asList("2 2026-12-11 19-42-6-31-24 10-3", "2 2026-12-xx 50-13-4-27-39 11-2"));
        // On the first pass nothing listens on the port, so the request gets no answer.
        server.stop(0);
        try {
            draw(2, "2026-12-11", "6-19-24-31-42", "3-10");
            for (int answer = 0; answer < 3; answer++) {
                if (answer == 1) {
                    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
                    server.createContext("/", exchange -> {
                        // A response length of 0 sends the body chunked, of unknown length.
                        exchange.sendResponseHeaders(200, 0);
                        // On the second pass the answer is HTML rather than JSON.
                        exchange.getResponseBody().write("<html>busy</html>".getBytes());
                        exchange.close();
                    });
                    server.start();
                } else if (answer == 2) {
                    server.stop(0);
                    server = ResultsServer.start(80, draws);
                }
                // Each pass launches a new main screen; because the flag is still false, it opens
                // the download screen again.
                UpdateDatabase update = follow(main(), UpdateDatabase.class);
                idle();
                // After every failure the download screen stays open, the flag stays false and the
                // one stored draw is kept.
                assertFalse(update.isFinishing());
                assertFalse(downloaded());
                assertEquals(asList("6-19-24-31-42 3-10"), stored(2));
            }
        } finally {
            server.stop(0);
            // The standard server is started again and put back in the field, so stopServer stops
            // the live one.
            startServer();
        }
    }
}
