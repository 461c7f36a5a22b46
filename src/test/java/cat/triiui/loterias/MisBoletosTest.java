/*
 * Tests the tickets screen, MisBoletosActivity, as opened from the main screen's menu. The form is
 * filled through its real widgets, and the outcome is checked in the database, in the list and in
 * toasts. Tickets are checked and deleted through the options dialog. The helpers here find
 * widgets by id and by position in the layout, so these tests depend on how the form and the list
 * fragment are laid out.
 */
package cat.triiui.loterias;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import cat.triiui.loterias.activities.LoteriasActivity;
import cat.triiui.loterias.activities.MisBoletosActivity;
import cat.triiui.loterias.model.StarsResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Adding, listing, checking and deleting tickets, on MisBoletosActivity as the main screen's menu opens it. */
public class MisBoletosTest extends LoteriasTestCase {

    /**
     * The download flag is set first; otherwise the main screen would start the download screen
     * before the tickets screen, and follow would take the wrong intent.
     */
    private MisBoletosActivity open() {
        markDownloaded();
        LoteriasActivity main = main();
        shadowOf(main).clickMenuItem(R.id.misboletos);
        return follow(main, MisBoletosActivity.class);
    }

    /** Picks the lottery (0 La Primitiva, 1 Euromillones), types both fields and presses the button. */
    private static void add(MisBoletosActivity boletos, int lottery, String numbers, String stars) {
        ((Spinner) boletos.findViewById(R.id.spinner1)).setSelection(lottery);
        // Runs the looper work that the new selection leaves pending, so the form adapts to the
        // chosen lottery, for example by showing or hiding the stars field, before the fields are
        // filled.
        idle();
        ((EditText) boletos.findViewById(R.id.editText1)).setText(numbers);
        ((EditText) boletos.findViewById(R.id.estrellas)).setText(stars);
        ViewGroup form = (ViewGroup) boletos.findViewById(R.id.spinner1).getParent();
        // The add button is found as the last child of the spinner's parent, so this helper
        // depends on the button staying last in the form layout.
        form.getChildAt(form.getChildCount() - 1).performClick();
        // Lets the save, the list reload or the error toast finish before the test looks at them.
        idle();
    }

    private List<String> stored() throws Exception {
        List<String> tickets = new ArrayList<String>();
        for (Object ticket : helper().getTicketDao().queryForAll()) {
            StarsResult boleto = (StarsResult) ticket;
            // Only lottery 2 shows its stars, so an Euromillones ticket reads "2: 4-13-27-39-50
            // 2-11" and a La Primitiva ticket reads "1: 3-12-25-31-40-49".
            tickets.add(boleto.getLottery() + ": " + boleto.getResult() + (boleto.getLottery() == 2 ? " " + boleto.getStars() : ""));
        }
        return tickets;
    }

    private static ListView list(MisBoletosActivity boletos) {
        // The search is scoped to the list fragment, because other layouts use the id listView1 as
        // well.
        return boletos.findViewById(R.id.fragmentlistmyboletos).findViewById(R.id.listView1);
    }

    /** Taps the ticket in the list and picks that item of OptionsDialog. */
    private static void option(MisBoletosActivity boletos, int position, int item) {
        list(boletos).performItemClick(null, position, 0);
        // In the tests, item 0 checks the ticket and item 1 deletes it.
        shadowOf((AlertDialog) dialog(boletos, "boleto_options")).clickOnItem(item);
        idle();
    }

    @Test
    public void validTicketIsStoredSortedListedAndTheFieldsCleared() throws Exception {
        MisBoletosActivity boletos = open();
        // The numbers and the stars are typed out of order; the stored values come back sorted, as
        // 4-13-27-39-50 and 2-11.
        add(boletos, 1, "50-4-13-39-27", "11-2");
        assertEquals(View.VISIBLE, boletos.findViewById(R.id.estrellas).getVisibility());
        add(boletos, 0, "49-3-12-25-31-40", "");
        assertEquals(View.GONE, boletos.findViewById(R.id.estrellas).getVisibility());
        // The first entry is the Euromillones ticket, which was added first.
        assertEquals(asList("2: 4-13-27-39-50 2-11", "1: 3-12-25-31-40-49"), stored());
        assertEquals(asList("4-13-27-39-50 2-11", "3-12-25-31-40-49"), rows(list(boletos)));
        assertEquals("", ((EditText) boletos.findViewById(R.id.editText1)).getText().toString());
        assertEquals("", ((EditText) boletos.findViewById(R.id.estrellas)).getText().toString());
        // No toast at all means neither addition was rejected.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void eachLotterysFormatRulesAreEnforced() throws Exception {
        MisBoletosActivity boletos = open();
        String primitiva = boletos.getString(R.string.error_primitiva_formato);
        String euromillones = boletos.getString(R.string.error_euromillones_formato);
        // The La Primitiva rows have five numbers, seven numbers, a 0, a 50, a repeated 5, an
        // empty part, spaces as separators, and nothing at all. The Euromillones rows have four
        // numbers, a 51, a repeated 3, no numbers, a single star, a star 0, a star 12, a repeated
        // star, and no stars.
        String[][] invalid = {
            {"0", "1-2-3-4-5", ""}, {"0", "1-2-3-4-5-6-7", ""}, {"0", "0-2-3-4-5-6", ""}, {"0", "1-2-3-4-5-50", ""},
            {"0", "1-2-3-4-5-5", ""}, {"0", "1--2-3-4-5", ""}, {"0", "1 2 3 4 5 6", ""}, {"0", "", ""},
            {"1", "1-2-3-4", "1-2"}, {"1", "1-2-3-4-51", "1-2"}, {"1", "1-2-3-3-4", "1-2"}, {"1", "", "1-2"},
            {"1", "1-2-3-4-5", "1"}, {"1", "1-2-3-4-5", "0-1"}, {"1", "1-2-3-4-5", "1-12"}, {"1", "1-2-3-4-5", "3-3"},
            {"1", "1-2-3-4-5", ""},
        };
        for (String[] entry : invalid) {
            add(boletos, Integer.parseInt(entry[0]), entry[1], entry[2]);
            // The message names the rejected input, so a failure shows which entry passed. Each
            // entry must produce its own lottery's format error as the latest toast.
            assertEquals(entry[1] + " / " + entry[2], entry[0].equals("0") ? primitiva : euromillones, ShadowToast.getTextOfLatestToast());
        }
        // No invalid entry was stored, not even partly.
        assertEquals(asList(), stored());
        // The limits themselves are valid, and a star may repeat a number.
        add(boletos, 0, "1-2-3-4-5-49", "");
        // Numbers 1 to 50 and stars 1 to 11 for Euromillones; star 1 repeats number 1 and is still
        // accepted.
        add(boletos, 1, "50-2-3-4-1", "1-11");
        assertEquals(asList("1: 1-2-3-4-5-49", "2: 1-2-3-4-50 1-11"), stored());
    }

    @Test
    public void listShowsEachTicketWithItsLotterysImageAndEuromillonesStars() throws Exception {
        // Tickets are inserted before the screen opens, so they are listed on its first load.
        ticket(1, "3-12-25-31-40-49", "");
        ticket(2, "4-13-27-39-50", "2-11");
        ListView list = list(open());
        assertEquals(asList("3-12-25-31-40-49", "4-13-27-39-50 2-11"), rows(list));
        int[] images = {R.drawable.primitiva, R.drawable.euromillones};
        for (int i = 0; i < 2; i++) {
            ImageView image = list.getAdapter().getView(i, null, list).findViewById(R.id.imageView1);
            // getCreatedFromResId gives the resource from which the row's image was loaded: the La
            // Primitiva image for row 0 and the Euromillones image for row 1.
            assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void checkingATicketShowsItsHitsAgainstTheLatestDraw() throws Exception {
        // The older Euromillones draw would give 4 and 13 plus star 2, that is "2 1"; the expected
        // "3 1" shows that the newest draw is used.
        draw(2, "2026-12-04", "4-13-27-39-50", "2-11");
        draw(2, "2026-12-11", "6-19-24-31-42", "3-10");
        draw(1, "2026-12-12", "4-13-27-39-49", "1");
        // Against the draw 6-19-24-31-42 3-10, this ticket matches 24, 31 and 42 for 3 number hits
        // and matches star 10 for 1 star hit.
        ticket(2, "4-13-24-31-42", "2-10");
        MisBoletosActivity boletos = open();
        option(boletos, 0, 0);
        ViewGroup results = dialog(boletos, "results_dialog").findViewById(R.id.containerResults);
        assertEquals(asList("4-13-24-31-42 3 1"), rows(results));
        // The dialog keeps its rows when the system recreates the screen, as on rotation.
        ActivityController<MisBoletosActivity> screen = Robolectric.buildActivity(MisBoletosActivity.class).setup();
        option(screen.get(), 0, 0);
        // recreate destroys the activity and builds it again from saved state; the fragment
        // manager brings the dialog back, and it must still hold its rows.
        results = dialog(screen.recreate().get(), "results_dialog").findViewById(R.id.containerResults);
        assertEquals(asList("4-13-24-31-42 3 1"), rows(results));
    }

    @Test
    public void checkingATicketWithNoDrawOfItsLotteryShowsNoResults() throws Exception {
        draw(2, "2026-12-11", "6-19-24-31-42", "3-10");
        ticket(1, "3-12-25-31-40-49", "");
        MisBoletosActivity boletos = open();
        option(boletos, 0, 0);
        // With no La Primitiva draw stored, no results dialog is added at all.
        assertNull(boletos.getSupportFragmentManager().findFragmentByTag("results_dialog"));
    }

    @Test
    public void deletingATicketDeletesOnlyItAndReloadsTheList() throws Exception {
        ticket(1, "3-12-25-31-40-49", "");
        ticket(2, "4-13-27-39-50", "2-11");
        ticket(1, "1-2-3-4-5-6", "");
        MisBoletosActivity boletos = open();
        // Position 1 is the Euromillones ticket, and item 1 deletes it; the tickets before and
        // after it stay in place.
        option(boletos, 1, 1);
        assertEquals(asList("1: 3-12-25-31-40-49", "1: 1-2-3-4-5-6"), stored());
        assertEquals(asList("3-12-25-31-40-49", "1-2-3-4-5-6"), rows(list(boletos)));
    }
}
