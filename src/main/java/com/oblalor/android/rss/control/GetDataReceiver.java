/*
 * Broadcast receiver that turns an update broadcast into a status-bar notice plus two app
 * broadcasts, and a cancel broadcast into removal of that notice. On update it reads the total
 * unread count. If the count is positive, it posts a notification only while RssMainActivity is
 * not resumed and the notification setting allows it. Whenever the count is positive it broadcasts
 * the total and, if the incoming intent named a broadcastAction, relays it. Both paths use the
 * same notification id, so cancel removes what update posted.
 */
package com.oblalor.android.rss.control;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.AppConstants;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.model.NotificationSetting;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.rss.store.RssUnreadCounter;

public class GetDataReceiver extends BroadcastReceiver {
    public static final String ACTION_UPDATE_NOTIFICATION = AppConstants.basePackage + ".intent.ACTION_RSS_UPDATE_NOTIFICATION";
    public static final String ACTION_CANCEL_NOTIFICATION = AppConstants.basePackage + ".itnent.ACTION_RSS_CANCEL_NOTIFICATION";
    public static final String CATEGORY_UPDATE_NOTIFICATION = AppConstants.basePackage + ".itnent.CATEGORY_UPDATE_NOTIFICATION";
    private NotificationManager notificationManager = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The manager is fetched lazily and kept for later broadcasts delivered to this same
        // instance.
        if (notificationManager == null) {
            notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        String action = intent.getAction();
        String dataChangedBrocastAction = intent.getStringExtra("broadcastAction");
        // This event is logged for every broadcast, including cancels and unmatched actions.
        GJApplication.getAnalyticsTracker().trackEvent(826);
        if (TextUtils.equals(ACTION_UPDATE_NOTIFICATION, action)) {
            int totalNewCount = RssUnreadCounter.getUnreadCount(null);
            if (totalNewCount > 0) {
                // The notice is skipped while the main screen is resumed, but the count broadcast
                // below still goes out.
                if (!RssMainActivity.resumed) {
                    NotificationSetting ns = NotificationSetting.getInstance();
                    // A receivePostState of 1 enables posting, and any other value posts nothing.
                    if (ns.receivePostState == 1) {
                        PendingIntent contentIntent;
                        String contentText;
                        String contentTitle;
                        long when;
                        Notification notification;
                        when = System.currentTimeMillis();
                        notification = new Notification(R.drawable.icon_rss_notify, "新订阅信息", when);
                        notification = Analytics.applySettings(4, notification, ns);
                        // A null from applySettings means no notice is posted.
                        if (notification != null) {
                            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                            // The badge number is capped at 50, so 73 unread gives 50, while the
                            // title below still formats the full 73.
                            notification.number = totalNewCount > 50 ? 50 : totalNewCount;
                            Intent intent_temp = new Intent();
                            intent_temp.setClassName(context.getPackageName(), RssMainActivity.class.getName());
                            intent_temp.putExtra("from_notification", "notification");
                            // Request code 0 with FLAG_UPDATE_CURRENT makes repeat notices reuse
                            // one PendingIntent and replace its extras. Tapping it opens
                            // RssMainActivity marked as coming from the notification.
                            contentIntent = PendingIntent.getActivity(context, 0, intent_temp, PendingIntent.FLAG_UPDATE_CURRENT);
                            contentTitle = String.format(context.getString(R.string.youhavemessage), totalNewCount);
                            contentText = context.getString(R.string.subscrib_result);
                            notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
                            // The icon resource id doubles as the notification id, so a newer
                            // notice replaces the old one and cancel can find it.
                            notificationManager.notify(R.drawable.icon_rss_notify, notification);
                            ClientApplication.getTracker().trackEvent(709);
                        }
                    }
                }
                Intent intent_num = new Intent("com.oblalor.android.intent.action.RSS_NEW_MSG_TOTAL_NUM");
                // The total travels under the extra "key".
                intent_num.putExtra("key", totalNewCount);
                context.sendBroadcast(intent_num);

                if (!TextUtils.isEmpty(dataChangedBrocastAction)) {
                    // The relay passes the sender's action on under the same extra name,
                    // broadcastAction.
                    Intent dataChangedBrocastIntent = new Intent("com.oblalor.android.intent.action.RSS_UPDATE_NEW_MSG");
                    dataChangedBrocastIntent.putExtra("broadcastAction", dataChangedBrocastAction);
                    context.sendBroadcast(dataChangedBrocastIntent);
                }
            }
        } else if (TextUtils.equals(ACTION_CANCEL_NOTIFICATION, action)) {
            notificationManager.cancel(R.drawable.icon_rss_notify);
        }
    }
}
