/*
 * Scores tickets against draws, puts draw numbers into ascending order, and stores newly fetched
 * draws. Lottery type 1 carries six numbers and a reintegro, and type 2 carries five numbers plus
 * two stars, all held as dash-separated strings such as "3-9-17-22-40". saveResults builds a
 * LotteryResult from a server response and passes it through normalizeDraw. It then inserts the
 * draw through the helper's result DAO, releases the helper and posts a notification through
 * showNotification. countMatches packs star hits into the thousands of its return value, and
 * callers split them apart again.
 */
package cat.triiui.loterias.database;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cat.triiui.loterias.R;
import cat.triiui.loterias.activities.LoteriasActivity;
import cat.triiui.loterias.model.LotteryResult;
import cat.triiui.loterias.model.StarsResult;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class LotteryResultsUpdater {
    /**
     * Counts how many ticket numbers appear anywhere in the draw, so order does not matter and a
     * number repeated on the ticket is counted each time. Type 2 adds 1000 per matching star, so 3
     * numbers and 1 star give 1003. Any other lottery type returns 0, and a part that is not an
     * integer throws NumberFormatException to the caller.
     */
    public static int countMatches(StarsResult ticket, LotteryResult draw) {
        int numEncerts = 0;
        if (ticket.getLottery() == 1) {
            List ticketNumbers = new ArrayList();
            for (String elem : ticket.getResult().split("-")) {
                ticketNumbers.add(Integer.parseInt(elem));
            }
            List drawNumbers = new ArrayList();
            for (String elem : draw.getResult().split("-")) {
                drawNumbers.add(Integer.parseInt(elem));
            }
            for (int i = 0; i < ticketNumbers.size(); i++) {
                if (drawNumbers.contains(ticketNumbers.get(i))) {
                    numEncerts++;
                }
            }
        } else if (ticket.getLottery() == 2) {
            List ticketNumbers = new ArrayList();
            for (String elem : ticket.getResult().split("-")) {
                ticketNumbers.add(Integer.parseInt(elem));
            }
            List drawNumbers = new ArrayList();
            for (String elem : draw.getResult().split("-")) {
                drawNumbers.add(Integer.parseInt(elem));
            }
            for (int i = 0; i < ticketNumbers.size(); i++) {
                if (drawNumbers.contains(ticketNumbers.get(i))) {
                    numEncerts++;
                }
            }
            List ticketStars = new ArrayList();
            for (String elem : ticket.getStars().split("-")) {
                ticketStars.add(Integer.parseInt(elem));
            }
            List drawStars = new ArrayList();
            for (String elem : draw.getStars().split("-")) {
                drawStars.add(Integer.parseInt(elem));
            }
            // Each matching star adds 1000, keeping star hits apart from number hits
            for (int i = 0; i < drawStars.size(); i++) {
                if (drawStars.contains(ticketStars.get(i))) {
                    numEncerts += 1000;
                }
            }
        }
        return numEncerts;
    }

    public static LotteryResult normalizeDraw(LotteryResult draw) {
        int[] newResult = new int[6];
        String resultString = "";

        // The slot count follows the lottery: 6 for type 1, 5 for type 2, and 6 for any other
        // type.
        if (draw.getLottery() == 1) {
            newResult = new int[6];
        } else if (draw.getLottery() == 2) {
            newResult = new int[5];
        }
        int pos = 0;
        // More parts than slots throws ArrayIndexOutOfBoundsException; fewer parts leave zeros
        // that sort to the front.
        for (String elem : draw.getResult().split("-")) {
            newResult[pos] = Integer.parseInt(elem);
            pos++;
        }
        // Sorting is numeric, so "40-3-17-9-22" becomes "3-9-17-22-40" rather than the lexical
        // order.
        Arrays.sort(newResult);
        for (int elem : newResult) {
            // A dash is added only before the second and later numbers, giving no leading or
            // trailing separator.
            if (!resultString.equals("")) {
                resultString = resultString + "-";
            }
            resultString = resultString + elem;
        }
        draw.setResult(resultString);
        if (draw.getLottery() == 2) {
            // Stars take two slots and are sorted and joined the same way as the numbers.
            newResult = new int[2];
            pos = 0;
            for (String elem : draw.getStars().split("-")) {
                newResult[pos] = Integer.parseInt(elem);
                pos++;
            }
            Arrays.sort(newResult);
            String starsString = "";
            for (int elem : newResult) {
                if (!starsString.equals("")) {
                    starsString = starsString + "-";
                }
                starsString = starsString + elem;
            }
            draw.setStars(starsString);
        }
        // The same object is changed in place and returned.
        return draw;
    }

    private static void showNotification(int lotteryType, Context context) {
        Intent targetIntent = new Intent(context, LoteriasActivity.class);
        // Tapping the notification opens LoteriasActivity, with request code 0 and no flags.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, targetIntent, 0);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "nuevo_sorteo").setPriority(NotificationCompat.PRIORITY_DEFAULT).setContentIntent(contentIntent).setAutoCancel(true);
        if (lotteryType == 1) {
            builder.setContentTitle("La primitiva").setContentText(context.getString(R.string.newresult)).setSmallIcon(R.drawable.primitiva);
        } else if (lotteryType == 2) {
            builder.setContentTitle("Euromillones").setContentText(context.getString(R.string.newresult)).setSmallIcon(R.drawable.euromillones);
        }
        // Id 0 is used for every notification, so a new draw replaces the one still shown.
        notificationManager.notify(0, builder.build());
    }

    /**
     * Stores the draw from responseJSON only when "ok" is 1. lastDraw supplies only the lottery
     * type. The date must be yyyy-MM-dd, and any other failure is swallowed without a
     * notification.
     */
    public static void saveResults(JSONObject responseJSON, LotteryResult lastDraw, Context context) {
        try {
            LotteryResult currentResult;
            // A missing ok key throws JSONException, which is printed; any value other than 1
            // stores nothing.
            if (responseJSON.getInt("ok") == 1) {
                String data;
                String resultat;
                String reintegro;
                String estrellas;
                if (lastDraw.getLottery() == 1) {
                    data = responseJSON.getString("data");
                    resultat = responseJSON.getString("resultat");
                    reintegro = responseJSON.getString("reintegro");
                    currentResult = new LotteryResult();
                    currentResult.setDate(new SimpleDateFormat("yyyy-MM-dd").parse(data));
                    currentResult.setResult(resultat);
                    currentResult.setReintegro(reintegro);
                    currentResult.setLottery(lastDraw.getLottery());
                    Dao resultDao = OpenHelperManager.getHelper(context, LotteryDatabaseHelper.class).getResultDao();
                    try {
                        // If normalizing throws anything but SQLException, for example on a wrong
                        // count of numbers, the row is inserted without normalization.
                        resultDao.create(normalizeDraw(currentResult));
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        resultDao.create(currentResult);
                    }
                    // Releases the helper taken just above before the notification is posted.
                    OpenHelperManager.releaseHelper();
                    showNotification(1, context);
                } else if (lastDraw.getLottery() == 2) {
                    data = responseJSON.getString("data");
                    resultat = responseJSON.getString("resultat");
                    estrellas = responseJSON.getString("estrellas");
                    currentResult = new LotteryResult();
                    currentResult.setDate(new SimpleDateFormat("yyyy-MM-dd").parse(data));
                    currentResult.setResult(resultat);
                    currentResult.setStars(estrellas);
                    currentResult.setLottery(lastDraw.getLottery());
                    Dao resultDao = OpenHelperManager.getHelper(context, LotteryDatabaseHelper.class).getResultDao();
                    try {
                        // Same fallback as for type 1, but a failure while parsing the stars comes
                        // after setResult has stored the sorted numbers, so the row can hold
                        // sorted numbers with unsorted stars.
                        resultDao.create(normalizeDraw(currentResult));
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        resultDao.create(currentResult);
                    }
                    OpenHelperManager.releaseHelper();
                    showNotification(2, context);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e3) {
        }
    }
}
