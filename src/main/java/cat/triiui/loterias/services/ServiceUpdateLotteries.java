package cat.triiui.loterias.services;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cat.triiui.loterias.broadcastReceivers.ReceiverCheckUpdates;
import cat.triiui.loterias.model.LotteryResult;
import cat.triiui.loterias.database.JsonHttpClient;
import cat.triiui.loterias.database.LotteryDatabaseHelper;
import cat.triiui.loterias.database.LotteryResultsUpdater;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Sets a 22:00 alarm for ReceiverCheckUpdates, then asks the server for results newer than the
 * latest stored draw of lotteries 1 and 2.
 */
public class ServiceUpdateLotteries extends IntentService{
    private static final String serviceName = "ServiceUpdatePrimitiva";
    
    public ServiceUpdateLotteries(){
        super(serviceName);
    }
    
    /**
     * Sends the date of the last stored draw as yyyy-MM-dd together with its lottery id.
     * A lottery with no stored draw (lastDraw null) has no date to send and is skipped.
     */
    private static void checkLotteryUpdates (LotteryResult lastDraw, Context context){
         if (lastDraw == null) return;
         // preparar los parametros de la llamada HTTP
         List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();            
         SimpleDateFormat formateador = new SimpleDateFormat("yyyy-MM-dd");
         String date = formateador.format(lastDraw.getDate());
         nameValuePairs.add(new BasicNameValuePair("date",date));
         nameValuePairs.add(new BasicNameValuePair("idlot",lastDraw.getLottery()+""));
         // obtener JSON de la URL
         String url ="http://loterias.example/checkUpdates.php";
         // hacer la llamada al servidor
         JSONObject json = JsonHttpClient.request(url, JsonHttpClient.method, nameValuePairs);
         LotteryResultsUpdater.saveResults(json, lastDraw, context);
    }

    /**
     * IntentService runs this on a worker thread, so the blocking HTTP calls below do not stall
     * the UI.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // programar actualizacion diaria a las 22
        Calendar calendar = Calendar.getInstance();
        // si ya son las 22 horas o mas se programa para el dia siguiente
        if (calendar.get(Calendar.HOUR_OF_DAY)>=22)
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 22);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Intent resultadosIntent = new Intent(getApplicationContext(),ReceiverCheckUpdates.class);
        // The same request code and intent give an equal PendingIntent, so each run replaces the
        // previous alarm instead of adding another.
        PendingIntent resultadosPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, resultadosIntent, 0);
        AlarmManager alarmMgr = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), resultadosPendingIntent);
        // obtener el ultimo sorteo previo
        LotteryResult lastPrimitiva = LotteryDatabaseHelper.getLatestResult(this, 1);
        checkLotteryUpdates(lastPrimitiva, getApplicationContext());
        LotteryResult lastEuromillones = LotteryDatabaseHelper.getLatestResult(this, 2);
        checkLotteryUpdates(lastEuromillones,getApplicationContext());
    }
}
