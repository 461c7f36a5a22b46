/*
 * Tests the main screen, LoteriasActivity, in both orientations. They cover its launch, with the
 * list, the evening alarm, the notification channel and the first-run choice between download and
 * update check. They also cover how a tapped lottery shows its draws and the hits of stored
 * tickets, and its two menu items. Each test seeds the database first and then builds the screen,
 * because the screen reads the database when it is created.
 */
package cat.triiui.loterias;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.view.ViewGroup;
import android.widget.ListView;

import cat.triiui.loterias.activities.LoteriasActivity;
import cat.triiui.loterias.activities.LotterySelectedActivity;
import cat.triiui.loterias.activities.MisBoletosActivity;
import cat.triiui.loterias.activities.UpdateDatabase;
import cat.triiui.loterias.broadcastReceivers.ReceiverCheckUpdates;
import cat.triiui.loterias.services.ServiceUpdateLotteries;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

public class MainScreenTest extends LoteriasTestCase {

    @Test
    public void startListsBothLotteriesArmsTheEveningAlarmAndCreatesTheChannel() {
        LoteriasActivity main = main();
        assertEquals(asList("La Primitiva", "Euromillones"), rows((ListView) main.findViewById(R.id.listView1)));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(main.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(ReceiverCheckUpdates.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals("22:00", timeOf(alarm));
        assertNotNull(main.getSystemService(NotificationManager.class).getNotificationChannel("nuevo_sorteo"));
        // Nothing downloaded yet: the first download opens; once downloaded, the update check runs.
        assertEquals(UpdateDatabase.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Started services are recorded on the application, not on the activity, so they are read
        // through shadowOf(app).
        assertNull(shadowOf(app).getNextStartedService());
        markDownloaded();
        // A second launch in the same test, now with the flag set, chooses the update service
        // instead of the download screen.
        main = main();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(ServiceUpdateLotteries.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void tappedLotteryListsItsDrawsNewestFirstOnItsOwnScreen() throws Exception {
        markDownloaded();
        // The older draw is inserted first, so a list in newest-first order proves the screen
        // sorts rather than keeping insertion order.
        draw(1, "2026-12-03", "4-9-18-27-33-41", "6");
        draw(1, "2026-12-10", "3-7-12-22-30-45", "8");
        draw(2, "2026-12-11", "6-19-24-31-42", "3-10");
        LoteriasActivity main = main();
        // Each row is the numbers, the reintegro and the date as d-M-yyyy without leading zeros,
        // so 2026-12-03 shows as "3-12-2026".
        assertEquals(asList("3-7-12-22-30-45 8 10-12-2026", "4-9-18-27-33-41 6 3-12-2026"), drawsShown(main, 0));
        // Position 1 is Euromillones, whose extra value is its two stars.
        assertEquals(asList("6-19-24-31-42 3-10 11-12-2026"), drawsShown(main, 1));
    }

    @Test
    @Config(qualifiers = "land")
    public void tappedLotteryListsItsDrawsInLineInLandscape() throws Exception {
        markDownloaded();
        draw(2, "2026-12-04", "4-13-27-39-50", "2-11");
        draw(2, "2026-12-11", "6-19-24-31-42", "3-10");
        LoteriasActivity main = main();
        ((ListView) main.findViewById(R.id.fragmentlotteries).findViewById(R.id.listView1)).performItemClick(null, 1, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        ListView shown = main.findViewById(R.id.fragmentshownlottery).findViewById(R.id.listView1);
        assertEquals(asList("6-19-24-31-42 3-10 11-12-2026", "4-13-27-39-50 2-11 4-12-2026"), rows(shown));
    }

    @Test
    public void tappedDrawShowsTheHitsOfEachStoredTicketOfItsLottery() throws Exception {
        markDownloaded();
        draw(1, "2026-12-10", "3-7-12-22-30-45", "8");
        draw(2, "2026-12-11", "6-19-24-31-42", "3-10");
        // Worked hits against the draw 6-19-24-31-42 3-10: this ticket matches 6 and 19 for 2
        // number hits and matches star 3 for 1 star hit.
        ticket(2, "6-19-20-21-22", "3-4");
        // This ticket matches no numbers but both stars, giving "0 2".
        ticket(2, "1-2-3-4-5", "3-10");
        // Against the draw 3-7-12-22-30-45, this ticket matches 3, 7, 12 and 22, giving 4 hits
        // with no star column.
        ticket(1, "3-7-12-20-21-22", "");
        LoteriasActivity main = main();
        // Both lotteries are tapped from the same main screen; each tap starts a new
        // LotterySelectedActivity, which is then followed.
        for (int lottery = 0; lottery < 2; lottery++) {
            ((ListView) main.findViewById(R.id.listView1)).performItemClick(null, lottery, 0);
            LotterySelectedActivity shown = follow(main, LotterySelectedActivity.class);
            ((ListView) shown.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
            ViewGroup results = dialog(shown, "results_dialog").findViewById(R.id.containerResults);
            // numbers, number hits and, for Euromillones only, star hits
            assertEquals(lottery == 0 ? asList("3-7-12-20-21-22 4") : asList("6-19-20-21-22 2 1", "1-2-3-4-5 0 2"), rows(results));
        }
    }

    @Test
    public void infoMenuItemShowsTheInfoDialog() {
        LoteriasActivity main = main();
        // clickMenuItem sends the menu item to the activity as a tap would.
        shadowOf(main).clickMenuItem(R.id.info);
        // The dialog is looked up by its fragment tag "info", so a change to the tag used when it
        // is shown breaks this test.
        AlertDialog info = (AlertDialog) dialog(main, "info");
        assertTrue(info.isShowing());
        assertEquals(main.getString(R.string.info_text), shadowOf(info).getMessage().toString());
    }

    @Test
    public void myTicketsMenuItemOpensTheFormAboveTheList() {
        LoteriasActivity main = main();
        shadowOf(main).clickMenuItem(R.id.misboletos);
        MisBoletosActivity boletos = follow(main, MisBoletosActivity.class);
        // Both fragments share one parent, so their child indexes give their order: the form comes
        // first and the list second.
        ViewGroup screen = (ViewGroup) boletos.findViewById(R.id.fragmentaddboletos).getParent();
        assertEquals(0, screen.indexOfChild(boletos.findViewById(R.id.fragmentaddboletos)));
        assertEquals(1, screen.indexOfChild(boletos.findViewById(R.id.fragmentlistmyboletos)));
        assertNotNull(boletos.findViewById(R.id.spinner1));
        assertNotNull(boletos.findViewById(R.id.fragmentlistmyboletos).findViewById(R.id.listView1));
    }
}
