/*
 * Turns a record map into a one-line JSON string and appends such lines to gat_statis_temp in the
 * app's files directory. It also reads a named file there back as one string for sending.
 */
package com.oblalor.gatsdk.record;

import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Map;

import com.oblalor.android.lib.util.StreamUtils;

/**
 * 同步记录的存放：记录写成一行 JSON 存进应用目录下的临时文件，发送时整份读出。
 */
public class RecordStorage {

    private static final String STATIS_FILE = "gat_statis_temp";

    /**
     * 记录表转成 JSON；字节数组（截图）按 Base64 写。
     */
    public static String mapRecord2JSON(Map record) throws Exception {
        JSONObject json = new JSONObject();
        Iterator it = record.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object value = entry.getValue();
            // Byte arrays become Base64 without line breaks, and null values become
            // JSONObject.NULL so their keys stay in the JSON.
            if (value instanceof byte[]) {
                value = Base64.encodeToString((byte[]) value, Base64.NO_WRAP);
            }
            json.put(String.valueOf(entry.getKey()), value == null ? JSONObject.NULL : value);
        }
        return json.toString();
    }

    public static void storeStatisRecord(Context context, String record) throws Exception {
        // The file is opened in append mode and each record is one line; JSON from mapRecord2JSON
        // has its newlines escaped, so it never spans lines.
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), STATIS_FILE), true);
        try {
            out.write((record + "\n").getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    public static String readSyncRecordFile(Context context, String name) {
        return StreamUtils.readFile(new File(context.getFilesDir(), name).getAbsolutePath());
    }
}
