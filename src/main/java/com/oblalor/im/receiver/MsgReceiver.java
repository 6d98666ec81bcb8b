/*
 * Process-wide broadcast receiver for incoming chat messages: register attaches the single
 * instance to a context for three actions, and onReceive routes the two message actions to
 * dispatchMessage. dispatchMessage takes the ImTalk left under the intent's key, stores it through
 * MessageStore and adjusts the peer's unread count. It then calls every NewMessageListener. When
 * offline mode is on and no chat is open, it also posts a status-bar notification with id 0, which
 * cancelNotification removes. The justStore flag chooses between two paths: storing every message
 * in the talk with a conversation-list update, or storing only the last message plus a talk row.
 */
package com.oblalor.im.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.model.NotificationSetting;
import com.oblalor.android.exwebim.WebimHelper;
import com.oblalor.android.exwebim.model.ImTalk;
import com.oblalor.android.exwebim.db.MessageStore;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.im.ImListenerRegistry;
import com.oblalor.im.message.ChatContent;
import com.oblalor.im.message.ChatMessage;
import com.oblalor.im.model.db.ConversationDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 新消息到达广播接收器
 */
public class MsgReceiver extends BroadcastReceiver {

    /**
     * 类的实例
     */
    private static MsgReceiver instance;

    /**
     * 回调处理类
     */
    private ReceiverState receiverState = new ReceiverState(this);

    /**
     * Raw list of NewMessageListener entries; addListener puts new entries at the front, so the
     * most recently added listener is called first.
     */
    public List listeners = new ArrayList();
    
    /**
     * Instances come only from getInstance, which keeps one per process.
     */
    private MsgReceiver() {}

    /**
     * Application context, used for the notification and, through receiverState, for the lookups
     * in dispatchMessage; it does not depend on any caller's context.
     */
    private Context context = GJApplication.getInstance();

    /**
     * 获取类的实例
     * 
     * @param context 上下文对象
     * @return MsgReceiver 实例
     */
    public synchronized static MsgReceiver getInstance(Context context) {
        // The context argument is not used; the first call creates the instance and later calls
        // return it, and synchronized stops two threads from each creating one.
        if (instance == null) {
            instance = new MsgReceiver();
        }
        return instance;
    }

    public final void addListener(NewMessageListener l) {
        // Adding the same listener twice makes it run twice per message; removeListener drops only
        // the first copy.
        this.listeners.add(0, l);
    }

    public final void removeListener(NewMessageListener l) {
        this.listeners.remove(l);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents without an action are ignored.
        if (action == null || action.length() == 0) {
            return;
        }

        // 用户状态变化,不做处理
        if (action.equals("com.oblalor.android.webim.ACTION_WEB_IM_USER_STATUS_CHANGE")) {
        }
        // 收到要显示的消息
        else if (action.equals("com.oblalor.receiver.newmsg")) {
            dispatchMessage(intent, false);
        }
        // 收到不显示的消息
        else if (action.equals("com.oblalor.receiver.not.receiver.newmsg")) {
            dispatchMessage(intent, true);
        }
    }

    /**
     * 消息分发处理
     * 
     * @param intent 数据体
     * @param justStore 是否直接存储
     */
    private void dispatchMessage(Intent intent, boolean justStore) {
        ImTalk talk = null;

        // 读取入口键值
        String key = intent.getStringExtra("recv_webim_result");

        // An empty key, a missing entry or an object that is not an ImTalk leaves talk null, and
        // the method then does nothing: no storage, no listeners, no notification.
        if (!TextUtils.isEmpty(key)) {
            Object obj = WebimHelper.takePending(key, true);

            if (obj != null && obj instanceof ImTalk) {
                talk = (ImTalk) obj;
            }
        }

        if (talk != null) {
            if (justStore) { // 仅仅底层存储
                ReceiverState state = this.receiverState;
                String myUserId = WebimHelper.getUserId(state.receiver.context);
                String peerId = talk.getSessionKey(state.receiver.context);
                int count;
                if (talk.msgs != null) {
                    // count includes null slots, which are skipped below but still add to the
                    // unread total.
                    count = talk.msgs.size();
                    for (int i = 0; i < count; i++) {
                        ChatMessage message = (ChatMessage) talk.msgs.elementAt(i);
                        if (message != null) {
                            MessageStore.getInstance();
                            Uri uri = MessageStore.insertMessage(myUserId, peerId, message);
                            if (uri != null) {
                                // The id of the new row, parsed from the returned Uri, goes into
                                // the first content's sendStatus.
                                message.getContent(0).sendStatus = (int) ContentUris.parseId(uri);
                            }
                        }
                    }
                } else {
                    count = 0;
                }
                // the conversation list gets the talk and its new messages too
                ImListenerRegistry.getInstance(state.receiver.context).notifyConversationReceived(
                        ConversationDao.getInstance().saveTalk(state.receiver.context, myUserId, talk, count));
                // 正在与对方聊天时不计未读数
                if (peerId.equals(WebimHelper.currentUserId)) {
                    // The peer's chat screen is open, so updateNewCount gets -1 instead of a
                    // message count.
                    MessageStore.getInstance();
                    MessageStore.updateNewCount(state.receiver.context, myUserId, peerId, -1);
                } else if (count != 0) {
                    MessageStore.getInstance();
                    // Unread is the number of new messages plus the value deleteTalk returns for
                    // this peer; with 3 new messages and a return of 2, updateNewCount receives 5.
                    // When count is 0, nothing is updated.
                    int unread = count + MessageStore.deleteTalk(state.receiver.context, myUserId, peerId);
                    MessageStore.getInstance();
                    MessageStore.updateNewCount(state.receiver.context, myUserId, peerId, unread);
                }
            } else {
                ReceiverState state = this.receiverState;
                String myUserId = WebimHelper.getUserId(state.receiver.context);
                String peerId = talk.getSessionKey(state.receiver.context);
                MessageStore.getInstance();
                // Only lastMsg is stored on this path, whatever else the talk carries.
                Uri uri = MessageStore.insertMessage(myUserId, peerId, talk.lastMsg);
                if (uri != null && talk.lastMsg.contents != null) {
                    // Every non-null content of the message gets the same row id in sendStatus.
                    for (int i = 0; i < talk.lastMsg.contents.size(); i++) {
                        ChatContent content = talk.lastMsg.getContent(i);
                        if (content != null) {
                            content.sendStatus = (int) ContentUris.parseId(uri);
                        }
                    }
                }
                MessageStore.getInstance();
                Uri talkUri = MessageStore.insertTalk(state.receiver.context, myUserId, talk);
                if (talkUri != null) {
                    // talkId is set only when insertTalk returns a Uri; otherwise it keeps its
                    // earlier value.
                    talk.talkId = (int) ContentUris.parseId(talkUri);
                }
                // 正在与对方聊天时不计未读数
                if (peerId.equals(WebimHelper.currentUserId)) {
                    MessageStore.getInstance();
                    MessageStore.updateNewCount(state.receiver.context, myUserId, peerId, -1);
                } else {
                    MessageStore.getInstance();
                    int unread = MessageStore.deleteTalk(state.receiver.context, myUserId, peerId);
                    MessageStore.getInstance();
                    // One more than the value deleteTalk returns: a return of 4 gives 5.
                    MessageStore.updateNewCount(state.receiver.context, myUserId, peerId, unread + 1);
                }
            }

            // 执行新消息给与的动作
            for (int i = 0; i < listeners.size(); i++) {
                // Listeners are called by index, after storage, on the thread running onReceive; a
                // listener that adds or removes listeners during its call shifts which entries the
                // loop still visits.
                NewMessageListener temp = (NewMessageListener) listeners.get(i);

                temp.onNewMessage(talk);
            }

            // 不在聊天界面时,在状态栏提示新消息
            if (GJApplication.offlineModeEnabled && TextUtils.isEmpty(WebimHelper.currentUserId) && talk != null) {
                // Posted only when offline mode is enabled and no chat is open, that is, when
                // currentUserId is empty.
                Notification notification = new Notification();
                // Lights plus the default sound; auto-cancel removes the notification once it is
                // tapped.
                notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
                notification.icon = R.drawable.icon;
                // The ticker is the peer's name followed by a fixed suffix, and the same text
                // serves as the notification title.
                String ticker = (String) (notification.tickerText = talk.getPeerName(this.context) + "\u53d1\u6765\u65b0\u6d88\u606f");
                notification.defaults = Notification.DEFAULT_SOUND;
                notification.when = System.currentTimeMillis();
                String contentText = WebimHelper.getMessagePreview(talk);
                Intent newMessageIntent = new Intent("com.oblalor.garield.action.newmessage");
                notification.setLatestEventInfo(this.context, ticker, contentText,
                        PendingIntent.getActivity(this.context, 0, newMessageIntent, 0));
                NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
                // A null result from the filter suppresses the notification.
                Notification filtered = Analytics.filterNotification(1, notification, NotificationSetting.getInstance());
                if (filtered != null) {
                    // The fixed id 0 replaces any earlier message notification instead of
                    // stacking, and it is the id cancelNotification clears.
                    notificationManager.notify(0, filtered);
                }
            }
        }
    }

    /**
     * 取消状态栏提示
     * 
     * @param cxt 上下文
     */
    public static void cancelNotification(Context cxt) {
        // 通知类型
        NotificationManager notificationManager = (NotificationManager) cxt.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 matches the id dispatchMessage posts with.
        notificationManager.cancel(0);
    }

    /**
     * 注册消息接收器
     * 
     * @param context 上下文对象
     */
    public final void register(Context context) {
        Log.i("test", " msgreceiver--   register=" + listeners.size());
        // 定义唤醒事件集合
        IntentFilter backFilter = new IntentFilter();

        // 新消息(有显示)
        backFilter.addAction("com.oblalor.receiver.newmsg");

        // 新消息(无显示)
        backFilter.addAction("com.oblalor.receiver.not.receiver.newmsg");

        // 用户状态
        backFilter.addAction("com.oblalor.android.webim.ACTION_WEB_IM_USER_STATUS_CHANGE");

        // 注册广播接收器
        context.registerReceiver(this, backFilter);
    }

    /**
     * 关闭消息接收器
     * 
     * @param context 上下文对象
     */
    public final void unregister(Context context) {
        // Throws IllegalArgumentException if this receiver is not registered with that context, so
        // register and unregister must be paired on the same context.
        context.unregisterReceiver(this);
    }
}
