package com.zalvevel.MahaBTE.Connection;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Calls the web service and returns the JSON object it answers. When the request fails or the
 * answer is not JSON, it returns the service's own failed-connection answer,
 * {"response":"Connectionfailed","message":...}, so callers never get null. The system property
 * "mahabte.service" (for example http://127.0.0.1:8080), when set, replaces the scheme and host of
 * every URL; unset, the URL is used exactly as written.
 */
public class RestJsonClient {

    public static JSONObject connect(String url) {
        return connect(url, null);
    }

    /**
     * Posts form (application/x-www-form-urlencoded, such as "strParam=...") as the request body,
     * so that what it carries stays out of the URL; a null form sends a GET.
     */
    public static JSONObject connect(String url, String form) {
        String service = System.getProperty("mahabte.service");
        if (service != null) {
            url = service + url.substring(url.indexOf('/', url.indexOf("//") + 2));
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (form != null) {
                // Turning on output makes HttpURLConnection send a POST instead of a GET.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            // For an HTTP error status this throws, so error answers also end in the
            // failed-connection answer below.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            // A body that is not a JSON object throws JSONException and falls into the catch
            // below.
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> failed = new HashMap<>();
            failed.put("response", "Connectionfailed");
            failed.put("message", "Could not reach the server. Please check your connection and try again.");
            return new JSONObject(failed);
        }
    }
}
