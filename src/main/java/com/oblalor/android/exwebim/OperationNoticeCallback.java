package com.oblalor.android.exwebim;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.model.NotificationSetting;
import com.oblalor.android.data.model.OperateMessage;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores new operation notices, raises a notification for them, and updates the unread count in
 * preferences.
 */
final class OperationNoticeCallback implements HttpCompleteListener {
    OperationNoticeCallback(PollingAlarm alarm, Context context) {
        this.alarm = alarm;
        this.context = context;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry entry) {
        int newCount = 0;
        if (entry != null && entry.state == 0) {
            String response = StreamUtils.readString(((InputStream) entry.extra));
            try {
                JSONObject json = new JSONObject(response).optJSONObject("GetOperationNotice");
                // If the reply has no GetOperationNotice object, json is null and the catch below
                // handles it. In that case nothing is saved and settings are not parsed.
                JSONArray data = json.optJSONArray("data");
                if (data != null && data.length() > 0) {
                    JSONArray messages = OperateMessage.loadAll();
                    OperateMessage lastMessage = null;
                    for (int index = 0; index < data.length(); index++) {
                        json = data.optJSONObject(index);
                        // Only entries with type 0 are stored and counted. An entry without a type
                        // reads as -1 and is skipped.
                        if (0 == json.optInt("type", -1)) {
                            // Each stored notice is stamped with its receive time and starts out
                            // unread.
                            json.put("receiveTime", System.currentTimeMillis());
                            json.put("unread", true);
                            lastMessage = new OperateMessage(json);
                            messages.put(json);
                            ++newCount;
                        }
                    }

                    OperateMessage.save(messages);
                    SharedPreferences preferences = this.context.getSharedPreferences("ganjilib-business", Context.MODE_PRIVATE);
                    // New notices are added to the count already stored. For example, a stored 2
                    // plus 3 new gives 5.
                    int unreadCount = preferences.getInt("unread_operate_msg_count", 0) + newCount;
                    String title;
                    String content;
                    Intent t;
                    if (unreadCount > 0) {
                        title = lastMessage.title;
                        content = lastMessage.content;
                        t = new Intent(PollingAlarm.VIEW_MESSAGE_ACTION);
                        t.putExtra("extra_data", json.toString());
                    }
                    else {
                        content = "您有" + unreadCount + "条消息，点击查看";
                        t = new Intent(PollingAlarm.VIEW_MESSAGE_LIST_ACTION);
                        title = "示例应用";
                    }

                    PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, t, PendingIntent.FLAG_ONE_SHOT);
                    Notification notification = new Notification(R.drawable.icon, title + " " + content, System.currentTimeMillis());
                    notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                    notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
                    notification.setLatestEventInfo(this.context, title, content, pendingIntent);
                    ((NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(717, notification);
                    GJApplication.getAnalyticsTracker().trackEvent(701);
                    // The count is written only after the notification is posted. An exception
                    // before this line leaves the stored count unchanged.
                    preferences.edit().putInt("unread_operate_msg_count", unreadCount).commit();
                    this.context.sendBroadcast(new Intent(PollingAlarm.VIEW_OPERATE_MESSAGE_ACTION));
                }

                // Runs whether or not any notices arrived, but is skipped when an earlier step
                // throws.
                NotificationSetting.parse(new JSONObject(response).optJSONObject("GetOperationNotice").toString());
            }
            catch (Exception exception) {
                Logger.error("PollingAlarm", exception);
            }
        }
    }

    final PollingAlarm alarm;
    final Context context;
}
