/*
 * Handles the broadcast that carries a received web IM message, or a request to clear its
 * notification. For a new message, it takes the pending ImTalk from WebimHelper, stores it for the
 * current user, broadcasts a talk count, refreshes ChatDataProvider and calls each registered
 * NewMessageListener. It then posts a system notification that opens MainActivity, but only while
 * MainActivity is not resumed. The cancel branch and the post share one fixed notification id, so
 * each new message replaces the previous notification and a cancel removes it.
 */
package com.oblalor.android.broker.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.broker.R;
import com.oblalor.android.broker.activity.MainActivity;
import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.exwebim.WebimHelper;
import com.oblalor.android.exwebim.model.ImTalk;
import com.oblalor.android.exwebim.db.ChatDataProvider;
import com.oblalor.android.data.model.NotificationSetting;
import com.oblalor.android.exwebim.db.MessageStore;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.im.receiver.MsgReceiver;
import com.oblalor.im.receiver.NewMessageListener;

import java.util.List;

public class IMPostDataReceiver extends BroadcastReceiver {

    /**
     * Set at the start of every onReceive, so the helper calls below use the context of the
     * current broadcast.
     */
    private Context context;
    /**
     * Fetched on first need in either branch and reused by later broadcasts to this same instance.
     */
    private NotificationManager notificationManager = null;

    @Override
    @SuppressWarnings({ "deprecation", "unchecked" })
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String action = intent.getAction();
        if (action != null && action.length() != 0) {
            if (action.equals(BroadcastActions.webImMsgToPostNotificationAction)) {
                // When isCancelNotification is true, all message handling is skipped and the
                // notification is only cleared.
                if (!intent.getBooleanExtra("isCancelNotification", false)) {
                    String result = intent.getStringExtra("recv_webim_result");
                    if (!TextUtils.isEmpty(result)) {
                        // Any result that is not an ImTalk, including null, is dropped without
                        // further action.
                        Object parsed = WebimHelper.takePending(result, true);
                        if (parsed instanceof ImTalk) {
                            ImTalk imTalk = (ImTalk) parsed;
                            if (imTalk != null) {
                                String userId = WebimHelper.getUserId(this.context);
                                MessageStore.getInstance().saveTalk(this.context, userId, imTalk);
                                // The incoming intent is no longer needed, so the variable is
                                // reused for the outgoing count broadcast.
                                intent = new Intent("com.oblalor.android.broker.ACTION_WEB_IM_TOTAL_COUNT");
                                MessageStore.getInstance();
                                // The count sent is the value MessageStore.deleteUserTalks returns
                                // for the user the talk was just saved under.
                                intent.putExtra("extra_web_im_total_count", MessageStore.deleteUserTalks(this.context, userId));
                                context.sendBroadcast(intent);
                                ChatDataProvider.getInstance().notifyDataChanged();
                                // Listeners are called one after another in list order before
                                // onReceive returns; a null list means nothing is called.
                                List list = MsgReceiver.getInstance(this.context).listeners;
                                if (list != null) {
                                    for (int i = 0; i < list.size(); i++) {
                                        ((NewMessageListener) list.get(i)).onNewMessage(imTalk);
                                    }
                                }
                                // While MainActivity is resumed, the message is only stored and
                                // dispatched, with no system notification.
                                if (!MainActivity.resumed) {
                                    if (this.notificationManager == null) {
                                        this.notificationManager = (NotificationManager) this.context.getSystemService("notification");
                                    }
                                    // A talk with no messages gets no notification.
                                    if (imTalk.msgs != null && imTalk.msgs.size() > 0) {
                                        imTalk.msgs.elementAt(imTalk.msgs.size() - 1);
                                        intent = new Intent();
                                        intent.setClassName(this.context.getPackageName(), MainActivity.class.getName());
                                        intent.putExtra("message_notification", 1);
                                        // notificationCount is static, so the count carries on
                                        // across receiver instances in the same process. For
                                        // example, the first message makes it 1, which is odd, so
                                        // that title ends with a space.
                                        int count = notificationCount + 1;
                                        notificationCount = count;
                                        // Every other notification gets a trailing space so consecutive titles differ
                                        String peerName;
                                        if (count % 2 == 0) {
                                            peerName = imTalk.getPeerName(this.context);
                                            peerName += "发来一条消息";
                                        } else {
                                            peerName = imTalk.getPeerName(this.context) + "发来一条消息 ";
                                        }
                                        String messagePreview = WebimHelper.getMessagePreview(imTalk);
                                        // FLAG_CANCEL_CURRENT replaces any earlier pending intent
                                        // with request code 0, so a tap carries this intent's
                                        // extras. FLAG_IMMUTABLE stops those extras from being
                                        // altered when the intent is sent.
                                        PendingIntent activity = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                        // The ticker and the title both use the alternating text,
                                        // and the body text is the preview from WebimHelper.
                                        Notification notification = new Notification.Builder(this.context).setSmallIcon(R.drawable.icon)
                                                .setTicker(peerName).setWhen(System.currentTimeMillis()).setContentTitle(peerName)
                                                .setContentText(messagePreview).setContentIntent(activity).build();
                                        notification.flags = 17;
                                        // filterNotification may return null. Then nothing is shown
                                        // and no show event is tracked.
                                        notification = Analytics.filterNotification(1, notification, NotificationSetting.getInstance());
                                        if (notification != null) {
                                            Analytics.trackEvent("pushmessage_show");
                                            // The fixed id 227474 is the same one the cancel
                                            // branch removes.
                                            this.notificationManager.notify(227474, notification);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (this.notificationManager == null) {
                        this.notificationManager = (NotificationManager) this.context.getSystemService("notification");
                    }

                    // cancel does nothing when no notification with this id is showing.
                    this.notificationManager.cancel(227474);
                }
            }
        }
    }

    /**
     * Starts at 0 and only grows; its parity decides which titles get the trailing space.
     */
    private static int notificationCount = 0;
}
