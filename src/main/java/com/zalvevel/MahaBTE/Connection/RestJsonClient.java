package com.zalvevel.MahaBTE.Connection;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Calls the web service with a GET and returns the JSON object it answers, or null when the
 * request fails. The system property "mahabte.service" (for example http://127.0.0.1:8080), when
 * set, replaces the scheme and host of every URL; unset, the URL is used exactly as written.
 */
public class RestJsonClient {

    public static JSONObject connect(String url) {
        String service = System.getProperty("mahabte.service");
        if (service != null) {
            url = service + url.substring(url.indexOf('/', url.indexOf("//") + 2));
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
