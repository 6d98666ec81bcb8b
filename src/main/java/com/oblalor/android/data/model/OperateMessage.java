/*
 * Models one message read from JSON, with a display time derived from its receive timestamp, and
 * keeps the full list as a JSON array in the "OperateMsg" file of the app's "common" directory.
 * loadAll reads that file, and markAllRead clears every unread flag and writes the array back
 * through save.
 */
package com.oblalor.android.data.model;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OperateMessage {

    public boolean unread;

    public String time;
    public String json;
    public String title;
    public String content;
    public int id;
    public int type;

    public OperateMessage(JSONObject json) {
        unread = true;
        // Any failure, including a null json, is swallowed, leaving unread true and the unset
        // fields at their defaults.
        try {
            this.json = json.toString();
            id = json.optInt("id");
            type = json.optInt("type");
            title = json.optString("title");
            content = json.optString("content");
            long receiveTime = json.optLong("receiveTime");
            unread = json.optBoolean("unread", true);
            Calendar currentTime = Calendar.getInstance();
            Calendar receivedTime = (Calendar) currentTime.clone();
            receivedTime.setTimeInMillis(receiveTime);
            // A timestamp on the same calendar day as now shows the time, e.g. "09:05"; any other
            // day shows month and day as MM-dd. A missing receiveTime reads as 0.
            if (receivedTime.get(Calendar.YEAR) == currentTime.get(Calendar.YEAR)
                    && receivedTime.get(Calendar.MONTH) == currentTime.get(Calendar.MONTH)
                    && receivedTime.get(Calendar.DATE) == currentTime.get(Calendar.DATE)) {
                time = new SimpleDateFormat("HH:mm").format(new Date(receiveTime));
            } else {
                time = new SimpleDateFormat("MM-dd").format(new Date(receiveTime));
            }
        } catch (Exception e) {
            // do nothing
        }
    }
    
    public static JSONArray loadAll() {
        JSONArray array;
        try {
            File dir = GJApplication.getInstance().getDir("common", 0);
            File file = new File(dir, "OperateMsg");
            FileInputStream fisTargetFile = new FileInputStream(file);
            array = new JSONArray(StreamUtils.readString(fisTargetFile));
        } catch (Exception e) {
            array = new JSONArray();
        }
        return array;
    }
    
    public static void markAllRead() {
        try {
            JSONArray array = loadAll();
            // If any element is not a JSON object, optJSONObject returns null and the resulting
            // exception is swallowed before save, so nothing is written.
            for (int i = 0; i < array.length(); i++) {
                JSONObject oldOne = array.optJSONObject(i);
                oldOne.put("unread", false);
            }
            save(array);
        } catch (Exception e) {
            // do nothing
        }
    }

    public static void save(JSONArray array) {
        try {
            File dir = GJApplication.getInstance().getDir("common", 0);
            File file = new File(dir, "OperateMsg");
            // The array's text is written as UTF-8 bytes through StreamUtils.writeToFile; failures
            // are ignored.
            ByteArrayInputStream bais = new ByteArrayInputStream(
                    array.toString().getBytes("UTF-8"));
            StreamUtils.writeToFile(bais, file.getAbsolutePath());
        } catch (Exception e) {
            // do nothing
        }
    }
}
