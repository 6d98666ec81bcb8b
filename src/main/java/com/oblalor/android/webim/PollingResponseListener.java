/*
 * Reads the poll reply, appends each new type-0 notice to the list loaded from OperateMessage,
 * raises the unread counter in shared preferences, broadcasts viewOperateMessageAction, then hands
 * the same GetOperationNotice object to NotificationSetting. An exception from reading, a missing
 * key or bad JSON ends the handling silently.
 */
package com.oblalor.android.webim;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.oblalor.android.data.model.NotificationSetting;
import com.oblalor.android.data.model.OperateMessage;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;

/**
 * Reply to the AndroidInterFace poll of the old web IM: type-0 operation notices are stored as
 * unread and counted, and the push settings in the same object are saved.
 */
final class PollingResponseListener implements HttpCompleteListener {
    final PollingAlarm alarm;
    final Context context;

    PollingResponseListener(PollingAlarm alarm, Context context) {
        this.alarm = alarm;
        this.context = context;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry entry) {
        // A null entry or a nonzero state means the request failed, so nothing is read.
        if (entry == null || entry.state != 0) {
            return;
        }
        try {
            String response = StreamUtils.readString((InputStream) entry.extra);
            JSONObject notice = new JSONObject(response).optJSONObject("GetOperationNotice");
            JSONArray data = notice.optJSONArray("data");
            int newCount = 0;
            // Only a non-empty data array loads and saves the stored list; with none, the settings
            // below are still parsed.
            if (data != null && data.length() > 0) {
                JSONArray messages = OperateMessage.loadAll();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject json = data.optJSONObject(i);
                    // An entry without a type reads as -1 and is skipped like every other type, so
                    // it is neither stored nor counted.
                    if (json.optInt("type", -1) == 0) {
                        json.put("receiveTime", System.currentTimeMillis());
                        json.put("unread", true);
                        messages.put(json);
                        newCount++;
                    }
                }
                OperateMessage.save(messages);
            }
            if (newCount > 0) {
                SharedPreferences preferences = context.getSharedPreferences("ganjilib-business", Context.MODE_PRIVATE);
                // Adds to the stored count: with 2 unread and 3 new notices the counter becomes 5.
                preferences.edit().putInt("unread_operate_msg_count",
                        preferences.getInt("unread_operate_msg_count", 0) + newCount).commit();
                // Sent only when something was added, so a poll with no new notices raises no
                // broadcast.
                context.sendBroadcast(new Intent(PollingAlarm.viewOperateMessageAction));
            }
            NotificationSetting.parse(notice.toString());
        } catch (Exception e) {
            // a reply without GetOperationNotice changes nothing
        }
    }
}
