/*
 * Turns incoming chat broadcasts into stored conversations and status-bar notifications, and
 * removes that notification on request. A broadcast with the expected action either carries a
 * cache key for a Talk or carries isCancelNotification. A Talk is saved and announced to
 * listeners; when the conversation list is not in front, it is also shown as a notification built
 * from its last message. A cancel request removes the notification. Both branches use the fixed id
 * 227474, so a new message replaces the previous notification and a cancel removes whichever one
 * is showing.
 */
package com.oblalor.android.webim;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.DataCore;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.data.model.NotificationSetting;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.webim.data.Message;
import com.oblalor.android.webim.model.Talk;
import com.oblalor.android.webim.storage.TalkStore;
import com.oblalor.android.webim.storage.WebimProvider;

public class IMPostDataReceiver extends BroadcastReceiver {
    /**
     * Set at the start of every onReceive and read by the rest of that call.
     */
    private Context context;

    /**
     * Fetched from the system on first need and then kept for later broadcasts handled by this
     * same receiver instance.
     */
    private NotificationManager notificationManager = null;

    @Override
    public void onReceive(final Context c, final Intent intent) {
        context = c;

        final String action = intent.getAction();
        // A null, empty or different action is ignored; nothing is saved, posted or cancelled.
        if (action == null || action.length() == 0
                || !action.equals(BroadcastActions.webImMsgToPostNotificationAction)) {
            return;
        }

        if (!intent.getBooleanExtra("isCancelNotification", false)) {
            final String key = intent.getStringExtra("recv_webim_result");
            if (!TextUtils.isEmpty(key)) {
                // The extra is only a key into the shared in-memory cache. Any cached value that
                // is not a Talk, including a missing one, ends handling without any effect.
                final Object obj = AppDataHelper.getCache(key, true);
                if (obj instanceof Talk) {
                    final Talk talk = (Talk) obj;

                    if (talk != null) {
                        // 保存聊天记录到数据库
                        final String uk = LoginIdProvider.getUserKey(context);
                        // The talk is saved under the logged-in user's key, the same key
                        // IMUserListActivity uses when it reads its list from the database.
                        TalkStore.getInstance().saveTalk(context, uk, talk);

                        // 通知消息总数更新
                        c.sendBroadcast(new Intent(
                                "com.oblalor.android.intent.action.WEBIM_NEW_MSG_TOTAL_NUM"));

                        // 通知WebimProvider数据已更新
                        WebimProvider.getInstance().notifyChanged();

                        Talk t = talk;
                        // Skipped while IMUserListActivity is between onResume and onPause; the
                        // save and the broadcasts above happen either way.
                        if (!IMUserListActivity.isForeground) {
                            if (notificationManager == null) {
                                notificationManager = (NotificationManager) context
                                        .getSystemService(Context.NOTIFICATION_SERVICE);
                            }

                            final NotificationManager nm = notificationManager;

                            Intent it = null;
                            String ticker = null;
                            String text = null;
                            String title = null;
                            if (t != null && t.messages != null) {

                                final int size = t.messages.size();
                                // Only the last element of messages drives the notification; a
                                // null or empty message vector posts nothing.
                                if (size > 0) {
                                    Message msg = (Message) t.messages
                                            .elementAt(size - 1);
                                    final String customerId = t
                                            .getCustomerId(GJApplication.getInstance());
                                    // A positive sysMsgType marks a system message. Each one
                                    // records event 704, and some types add a second event. For
                                    // example, type 4 records 704 then 760, types 2 and 3 add 758,
                                    // type 5 adds 762, and types 10 to 14 add 764; any other
                                    // positive type records 704 alone.
                                    if (msg.sysMsgType > 0) {
                                        //update 系统推送消息统计
                                        GJApplication.getAnalyticsTracker().trackEvent(704);
                                        if (msg.sysMsgType == 2 || msg.sysMsgType == 3) {
                                            GJApplication.getAnalyticsTracker().trackEvent(758);
                                        } else if (msg.sysMsgType == 4) {
                                            GJApplication.getAnalyticsTracker().trackEvent(760);
                                        } else if (msg.sysMsgType == 5) {
                                            GJApplication.getAnalyticsTracker().trackEvent(762);
                                        } else if (msg.sysMsgType == 11
                                                || msg.sysMsgType == 13
                                                || msg.sysMsgType == 10
                                                || msg.sysMsgType == 12
                                                || msg.sysMsgType == 14) {
                                            GJApplication.getAnalyticsTracker().trackEvent(764);
                                        }
                                        // 是系统消息
                                        it = new Intent(
                                                PollingAlarm.viewMessageAction);
                                        it.putExtra(
                                                "extra_sysMsgType",
                                                msg.sysMsgType);
                                        // The talk itself goes into the cache under a fresh
                                        // timestamp key, and only that key travels in the intent,
                                        // as extra_data.
                                        final String extraKey = AppDataHelper.nextTimestamp();
                                        AppDataHelper.putCache(extraKey, t);
                                        it.putExtra("extra_data",
                                                extraKey);
                                        ticker = "系统消息：" + msg.content;
                                        title = "系统消息";
                                        text = msg.content;
                                    } else {
                                        //update 聊天息推送消息统计
                                        GJApplication.getAnalyticsTracker().trackEvent(706);
                                        // 是普通聊天消息
                                        if (GJApplication.strictModeEnabled) {
                                            // With strictModeEnabled a tap opens the main activity
                                            // by class name. Otherwise it opens the conversation
                                            // list with imtalk_from_notify set, which that
                                            // activity's onCreate and onNewIntent check.
                                            it = new Intent();
                                            it.setClassName(
                                                    context
                                                            .getPackageName(),
                                                    "com.oblalor.android.broker.activity.MainActivity");
                                        } else {
                                            it = new Intent();
                                            it.setClassName(
                                                    context
                                                            .getPackageName(),
                                                    IMUserListActivity.class
                                                            .getName());
                                            it.putExtra(
                                                    "imtalk_from_notify",
                                                    true);
                                        }

                                        // For chat messages the ticker and the title are the same
                                        // sender line, and the text is the message body.
                                        ticker = t.getDisplayName(context) + "发来一条消息";

                                        text = msg.content;
                                        title = ticker;
                                    }
                                    final Notification notification = new Notification(
                                            com.oblalor.android.broker.R.drawable.icon_rss_notify, ticker, System
                                                    .currentTimeMillis());
                                    // The notification lights the LED and is removed once the user
                                    // taps it.
                                    notification.flags = (Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL);
                                    final PendingIntent pi = PendingIntent
                                            .getActivity(context, 0, it,
                                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                                    notification.setLatestEventInfo(context,
                                            title,
                                            text,
                                            pi);

                                    // Chooses the category passed to Analytics.applySettings: 2
                                    // when the peer's userType is non-zero, otherwise 3 when the
                                    // customer id is the string "0", and 1 in every other case.
                                    int type = 1;
                                    if (t.peer.userType != 0) {
                                        type = 2;
                                    } else {

                                        if ("0".equals(customerId)) {
                                            type = 3;
                                        }
                                    }

                                    final Notification temp = Analytics
                                            .applySettings(
                                                    type,
                                                    notification,
                                                    NotificationSetting
                                                            .getInstance());
                                    // A null result from applySettings posts nothing, but event
                                    // 256 below is still tracked.
                                    if (temp != null) {
                                        nm.notify(
                                                227474,
                                                temp);
                                    }
                                    GJApplication.getAnalyticsTracker().trackEvent(256);
                                }
                            }

                        }
                    }
                }
            }
        } else {
            // Cancel requests reach here without any cache lookup; the manager is fetched on
            // demand, as in the posting branch.
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notificationManager
                    .cancel(227474);
        }
    }
}
