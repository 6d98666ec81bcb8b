/*
 * Posts one record string as UTF-8 JSON to syncUrl and reports success only for HTTP 200.
 */
package com.oblalor.gatsdk.sender;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把同步记录 POST 到同步服务器，返回是否收到 200。
 */
public class HttpSender {

    public static String syncUrl = "http://gat.example/sync";

    public static boolean sendSyncRecord(String record) throws Exception {
        // A null record is refused before any connection is opened.
        if (record == null) {
            return false;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(syncUrl).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        try {
            out.write(record.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        // Reading the status completes the request; any other code, e.g. 201, yields false, while
        // network errors propagate as exceptions.
        int code = connection.getResponseCode();
        connection.disconnect();
        return code == HttpURLConnection.HTTP_OK;
    }
}
