/*
 * Sends a form-encoded HTTP request and returns the response body parsed as a JSON object, or
 * null. request builds a POST with the pairs as a UTF-8 form entity, or a GET with them appended
 * as a query string. It then reads the response stream into text and hands that text to
 * JSONObject. The static fields body, json and stream hold each stage's result and are reset at
 * the start of every call. Each failure is logged or printed, and control moves on to the next
 * stage rather than leaving the method.
 */
package cat.triiui.loterias.database;

import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHttpClient {
    private static String body = "";
    private static JSONObject json = null;
    public static String method = "GET";
    private static InputStream stream = null;

    public static JSONObject request(String url, String method, List data) {
        // A request that gets no answer must not hand back the previous request's answer.
        body = "";
        json = null;
        stream = null;
        try {
            DefaultHttpClient clienteHTTPEst;
            // Any method other than "POST" or "GET" sends nothing: stream stays null, reading it
            // fails, body stays empty and null is returned.
            if ("POST".equals(method)) {
                clienteHTTPEst = new DefaultHttpClient();

                HttpPost requestPost = new HttpPost(url);
                requestPost.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
                stream = clienteHTTPEst.execute(requestPost).getEntity().getContent();
            } else if ("GET".equals(method)) {
                clienteHTTPEst = new DefaultHttpClient();
                // For example, the pairs a=1 and b=x y become url?a=1&b=x+y.
                url = url + "?" + URLEncodedUtils.format(data, "UTF-8");

                HttpGet requestGet = new HttpGet(url);
                stream = clienteHTTPEst.execute(requestGet).getEntity().getContent();
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (ClientProtocolException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        try {
            // The body is decoded as ISO-8859-1 whatever charset the server declares, and each
            // line gets a newline appended.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line + "\n");
            }
            stream.close();
            body = sb.toString();
        } catch (Exception e2) {
            Log.e("Buffer Error", "Error converting result " + e2.toString());
        }
        try {
            // An empty body throws JSONException here, which is how every earlier failure ends as
            // a null return.
            json = new JSONObject(body);
        } catch (JSONException jsonException) {
            Log.e("JSON Parser", "Error parsing data " + jsonException.toString());
        }
        return json;
    }
}
