/*
 * Keeps each subscription's periodic update alarm and starts GetDataService for its updates. A
 * broadcast carries a subscription URI and an int extra "RssFiterType": 0 schedules a repeating
 * RTC_WAKEUP alarm and updates at once, 1 (the alarm's own broadcast and the default) updates only
 * inside the subscription's time window, and -1 cancels the alarm. After boot it sends the update
 * notification broadcast and re-sends type 0 for each enabled subscription, so alarms are rebuilt.
 */
package com.oblalor.android.rss.control;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Time;

import com.oblalor.android.AppConstants;
import com.oblalor.android.rss.store.PostTable;
import com.oblalor.android.rss.store.SubscribeRecord;
import com.oblalor.android.rss.store.SubscriptionManager;

import java.util.ArrayList;

public class RssReceiver extends BroadcastReceiver {
    public final static String ACTION_RSS_UPDATE_1 = AppConstants.basePackage + ".intent.action.RSS_UPDATE_1";

    public final static String ACTION_RSS_UPDATE_2 = AppConstants.basePackage + ".intent.action.RSS_UPDATE_2";

    public final static String ACTION_RSS_UPDATE_3 = AppConstants.basePackage + ".intent.action.RSS_UPDATE_3";

    public final static String ACTION_RSS_UPDATE_4 = AppConstants.basePackage + ".intent.action.RSS_UPDATE_4";

    public final static String ACTION_RSS_UPDATE_5 = AppConstants.basePackage + ".intent.action.RSS_UPDATE_5";

    public final static String ACTION_RSS_UPDATE_6 = AppConstants.basePackage + ".intent.action.RSS_UPDATE_6";

    public final static String ACTION_RSS_UPDATE_7 = AppConstants.basePackage + ".intent.action.RSS_UPDATE_7";

    public final static String ACTION_RSS_UPDATE_8 = AppConstants.basePackage + ".intent.action.RSS_UPDATE_8";

    public final static String ACTION_RSS_UPDATE_9 = AppConstants.basePackage + ".intent.action.RSS_UPDATE_9";

    public final static String ACTION_RSS_UPDATE_10 = AppConstants.basePackage + ".intent.action.RSS_UPDATE_10";

    /**
     * Ten update actions; the array length, 10, is the subscription limit RssMainAddClickListener
     * checks.
     */
    public final static String[] RSS_UPDATE_ACTIONS = {
        ACTION_RSS_UPDATE_1, ACTION_RSS_UPDATE_2, ACTION_RSS_UPDATE_3, ACTION_RSS_UPDATE_4, ACTION_RSS_UPDATE_5,
        ACTION_RSS_UPDATE_6, ACTION_RSS_UPDATE_7, ACTION_RSS_UPDATE_8, ACTION_RSS_UPDATE_9, ACTION_RSS_UPDATE_10
    };

    private AlarmManager alarmManager;

    /**
     * Overwritten on every onReceive; dispatchIntent, handleUpdate and cancelUpdate all read it,
     * so they must run only after it is set.
     */
    private Context context;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        this.context = context;
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        final String action = intent.getAction();

        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            // 开机后通知 GetDataReceiver，并重新设置各订阅的定时更新
            final Intent notificationIntent = new Intent(GetDataReceiver.ACTION_UPDATE_NOTIFICATION);
            notificationIntent.addCategory(GetDataReceiver.CATEGORY_UPDATE_NOTIFICATION);
            context.sendBroadcast(notificationIntent);

            final ArrayList<SubscribeRecord> subscribers = SubscriptionManager.getEnabledSubscriptions(context);
            if (subscribers != null && !subscribers.isEmpty()) {
                for (final SubscribeRecord subscriber : subscribers) {
                    final Uri uri = subscriber.toUri();
                    // Records with an empty action or no URI are skipped, since the alarm intent
                    // needs both.
                    if (!TextUtils.isEmpty(subscriber.action) && uri != null) {
                        final Intent subscribeIntent = new Intent(subscriber.action);
                        subscribeIntent.setDataAndType(uri, "vnd.android.cursor.item/subscriber");
                        subscribeIntent.putExtra("RssFiterType", 0);
                        dispatchIntent(subscribeIntent);
                    }
                }
            }
        } else {
            dispatchIntent(intent);
        }
    }

    // RssFiterType：0 设置定时更新并立即更新；1 定时触发的更新；-1 取消定时更新
    private void dispatchIntent(final Intent intent) {
        // A missing extra counts as 1; values other than 0, 1 and -1 do nothing.
        switch (intent.getIntExtra("RssFiterType", 1)) {
            case 0:
                // The alarm re-broadcasts the same action and URI as type 1, so each firing only
                // updates, inside the time window, without rescheduling.
                final Intent startIntent = new Intent(intent.getAction());
                startIntent.setDataAndType(intent.getData(), "vnd.android.cursor.item/subscriber");
                startIntent.putExtra("RssFiterType", 1);

                long interval = SubscriptionManager.getInterval(context, intent.getData());
                Time time = new Time();
                time.set(System.currentTimeMillis() + interval);
                // First trigger is one interval from now, then every interval: with an interval of
                // 3600000 ms the alarm fires an hour from now and hourly after.
                final long timeTrigger = time.toMillis(true);

                // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the same intent, and
                // setRepeating replaces the alarm on it, so re-sending type 0 does not stack
                // alarms.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, startIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeTrigger, interval, pendingIntent);

                // The original intent still carries type 0, so handleUpdate skips the time window
                // check for this first run.
                handleUpdate(intent);
                break;
            case 1:
                handleUpdate(intent);
                break;
            case -1:
                cancelUpdate(intent);
                break;
        }
    }

    private void handleUpdate(final Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            final SubscribeRecord subscriber = PostTable.getSubscription(uri);
            // A URI with no record, or a disabled record, cancels its alarm instead; a null URI
            // does nothing.
            if (subscriber != null && subscriber.enabled) {
                int reqType = intent.getIntExtra("RssFiterType", 1);

                boolean inTimeWindow = SubscriptionManager.isInTimeRange(subscriber.startTime, subscriber.endTime);

                // Type 0 always updates; type 1 only when the current time is within the record's
                // start and end times.
                if (reqType == 0 || inTimeWindow) {
                    Intent serviceIntent = new Intent(context, GetDataService.class);
                    String action = intent.getAction();
                    serviceIntent.setData(uri);
                    // The service gets the broadcast action, the request type and the record's ttl
                    // as "update_time".
                    serviceIntent.putExtra("broadcast_action", action);
                    serviceIntent.putExtra("RssFiterType", reqType);
                    serviceIntent.putExtra("update_time", subscriber.ttl);
                    context.startService(serviceIntent);
                }
            } else {
                cancelUpdate(intent);
            }
        }
    }

    private void cancelUpdate(final Intent intent) {
        final String action = intent.getAction();
        // Rebuilds the intent scheduled in case 0 with the same action, data, type and request
        // code 0; extras are not part of PendingIntent matching, so this matches the live alarm.
        final Intent serviceIntent = new Intent(action);
        serviceIntent.setDataAndType(intent.getData(), "vnd.android.cursor.item/subscriber");
        serviceIntent.putExtra("RssFiterType", 1);

        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, serviceIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

}
