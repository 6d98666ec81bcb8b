package com.oblalor.android.broker.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.broker.adapter.TalkListAdapter;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.HouseAgentPostListActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.data.datamodel.VipUserInfo;
import com.oblalor.android.data.status.UserStatusItem;
import com.oblalor.android.data.status.UserStatusService;
import com.oblalor.android.data.status.UserStatusUtils;
import com.oblalor.android.exwebim.WebimConnection;
import com.oblalor.android.exwebim.WebimHelper;
import com.oblalor.android.exwebim.model.ImResult;
import com.oblalor.android.exwebim.model.ImTalk;
import com.oblalor.android.exwebim.model.ImUser;
import com.oblalor.android.exwebim.db.ChatDataProvider;
import com.oblalor.android.exwebim.db.MessageStore;
import com.oblalor.android.exwebim.model.db.TalkStore;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.im.message.ChatMessage;
import com.oblalor.im.receiver.MsgReceiver;
import com.oblalor.image.ChatItemBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import android.content.BroadcastReceiver;

/**
 * Home screen for the broker. A header shows the profile and post counts, and below it is the list
 * of IM talks. A static reference to the live instance is kept so finishMainActivity can close it
 * from outside.
 */
public class MainActivity extends GJLifeActivity implements View.OnClickListener {
    private View headerView;
    TalkListAdapter adapter;
    private ListView listView;
    protected static final int REQUEST_CODE_VIEWCHAT = 1;
    private static MainActivity instance;
    private TextView centerText;
    private ImageView rightButton;

    /**
     * true while this activity is in the foreground.
     */
    public static boolean resumed = false;

    private ImageView iconImage;
    private TextView nameView;
    TextView refreshCountView;
    private RatingBar starRating;
    TextView liveCountView;
    private TextView phoneView;
    private LinearLayout postLayout;

    private LinearLayout popularizingLayout, unpopularizeLayout;
    TextView popularizingCountView, unpopularizeCountView, newMessageCountView;
    private Bitmap loadingBitmap, noImageBitmap;

    /**
     * the notification type that opened this activity; 1 is a push message.
     */
    private int notificationType = 0;

    LinearLayout noChatLayout;
    /**
     * whether this activity was opened by an automatic login.
     */
    private boolean autoLogin = false;

    public final int mode = 1;

    private LinearLayout phoneLayout;
    VipUserInfo brokerInfo;
    String imUserId;
    ImTalk chatSession;
    private boolean skipNextRefresh = false;

    /**
     * if the service is bound
     */
    boolean serviceBound = false;

    UserStatusService statusService;
    ServiceConnection serviceConnection = new ChatServiceConnection(this);

    private UserStatusReceiver statusReceiver;
    Context context;

    Handler handler = new MainMessageHandler(this);

    private ChatAdapterObserver messageListener;

    /**
     * Removes a talk from the store and the list and updates the unread count.
     */
    static void removeTalk(MainActivity activity, ImTalk talk) {
        // The event is tracked before the guard, so it fires even when nothing is removed. A null
        // talk, null members or an empty session key change nothing else.
        ClientApplication.getTracker().trackEvent(263);
        if (talk != null && talk.talk != null) {
            String sessionKey = talk.getSessionKey(activity.context);
            if (!TextUtils.isEmpty(sessionKey)) {
                // Order matters. The talk leaves the local store and the adapter first, then the
                // unread total is re-read, and only then is the server asked to delete it.
                MessageStore.getInstance();
                MessageStore.deleteTalkWithMessages(activity.imUserId, sessionKey);
                activity.adapter.removeTalk(sessionKey);
                String uid = WebimHelper.getUserId(activity.context);
                MessageStore.getInstance();
                int totalUnread = MessageStore.deleteUserTalks(activity.context, uid);
                // Counts above 99 are capped for display: 120 shows "99+", 7 shows "7".
                String countString = totalUnread > 99 ? "99+" : "" + totalUnread;
                activity.newMessageCountView.setText(countString);
                if (totalUnread > 0) {
                    activity.newMessageCountView.setVisibility(View.VISIBLE);
                } else {
                    activity.newMessageCountView.setVisibility(View.GONE);
                }
                // The empty hint is only ever shown here, once the last talk is gone; this method
                // never hides it.
                if (activity.adapter.getCount() == 0) {
                    activity.noChatLayout.setVisibility(View.VISIBLE);
                }
                String[] memberIds = talk.getTalkIds();
                EmptyHttpListener callback = new EmptyHttpListener(activity);
                WebimConnection.getInstance();
                WebimConnection.deleteTalks(activity.context, memberIds, callback);
            }
        }
    }

    /**
     * Uses the same app name and LaunchActivity target that addShortcut installs.
     */
    static void removeShortcut(MainActivity activity) {
        Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        intent.putExtra("android.intent.extra.shortcut.NAME", activity.getString(R.string.app_name));
        Intent launchIntent = new Intent();
        launchIntent.setClassName(activity, "com.oblalor.android.broker.activity.LaunchActivity");
        launchIntent.setAction("android.intent.action.MAIN");
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        intent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
        activity.sendBroadcast(intent);
    }

    static void addShortcut(MainActivity activity) {
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra("android.intent.extra.shortcut.NAME", activity.getString(R.string.app_name));
        // With "duplicate" false, a second shortcut is not added if one already exists.
        intent.putExtra("duplicate", false);
        Intent launchIntent = new Intent("android.intent.action.MAIN");
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        launchIntent.setComponent(new ComponentName(activity.getPackageName(), LaunchActivity.class.getName()));
        intent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
        intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
                Intent.ShortcutIconResource.fromContext(activity, R.drawable.icon));
        activity.sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this flag is set, no field is initialised. onDestroy copes through its null checks
        // and serviceBound, and the MsgReceiver call there sits inside a try.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        instance = this;
        Intent ii = getIntent();
        // Broker info arrives as a cache key rather than as the object itself. Callers put the
        // object under a fresh timestamp key, as onClick does.
        String cacheKey = ii.getStringExtra("broker_info");
        if (cacheKey != null) {
            brokerInfo = (VipUserInfo) AppDataHelper.getCache(cacheKey, true);
        }
        // If the cache misses, the stored file is read instead. If that is also absent or of
        // another type, the activity finishes, because updateHeader and onClick dereference
        // brokerInfo without a check.
        if (brokerInfo == null) {
            // fall back to the copy stored on the device
            String path = GJApplication.getInstance()
                    .getDir("broker_info", Context.MODE_APPEND)
                    .getAbsolutePath();
            Object obj = Analytics.readObject(new File(path + File.separator
                    + "broker_post_info").getAbsolutePath());
            if (obj == null || !(obj instanceof VipUserInfo)) {
                finish();
                return;
            }
            brokerInfo = (VipUserInfo) obj;
        }
        notificationType = ii.getIntExtra("message_notification", 0);
        if (notificationType == 1) {
            Analytics.trackEvent("pushmessage_click");
        }
        autoLogin = ii.getBooleanExtra("is_auto_login", false);
        mShowBackButtonInTitleBar = false;
        context = getApplicationContext();
        loadingBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_thumb_loading);
        noImageBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_noimg);

        imUserId = WebimHelper.getUserId(context);
        // The list is loaded below in onCreate, so the first onResume skips its reload. The bind
        // result is kept so onDestroy unbinds only when binding succeeded.
        skipNextRefresh = true;
        // bind the user status service
        serviceBound = bindService(new Intent(MainActivity.this,
                UserStatusService.class), serviceConnection,
                BIND_AUTO_CREATE);
        // Receives IM status changes, the IM unread total and post-count changes. It is
        // unregistered in onDestroy.
        statusReceiver = new UserStatusReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.oblalor.android.webim.ACTION_WEB_IM_USER_STATUS_CHANGE");
        filter.addAction("com.oblalor.android.broker.ACTION_WEB_IM_TOTAL_COUNT");
        filter.addAction(BroadcastActions.popularizeCountAction);
        registerReceiver(statusReceiver, filter);

        // The layout must be set before any findViewById below.
        this.setContentView(R.layout.activity_main);

        centerText = (TextView) findViewById(R.id.center_text);
        centerText.setText("房产经纪人 ");
        rightButton = (ImageView) findViewById(R.id.right_image_btn);
        rightButton.setBackgroundResource(R.drawable.bg_back);
        rightButton.setImageDrawable(getResources().getDrawable(
                R.drawable.set_myinfo_right));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.list_view);
        // The header is inflated without a parent and added to the list. Its views are therefore
        // looked up on headerView, and list positions count the header as position 0.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_main_header, null);
        listView.addHeaderView(headerView);

        iconImage = (ImageView) headerView.findViewById(R.id.icon_image);
        nameView = (TextView) headerView.findViewById(R.id.name);
        starRating = (RatingBar) headerView.findViewById(R.id.item_star);
        refreshCountView = (TextView) headerView.findViewById(R.id.left_refresh_count);
        liveCountView = (TextView) headerView.findViewById(R.id.left_live_count);
        phoneLayout = (LinearLayout) headerView.findViewById(R.id.ganji_phone_layout);
        phoneLayout.setOnClickListener(this);

        phoneView = (TextView) headerView.findViewById(R.id.ganji_phone);
        postLayout = (LinearLayout) headerView.findViewById(R.id.post_layout);
        postLayout.setOnClickListener(this);

        popularizingLayout = (LinearLayout) headerView.findViewById(R.id.popularizing_layout);
        popularizingLayout.setOnClickListener(this);
        popularizingCountView = (TextView) headerView.findViewById(R.id.popularizing_count_view);

        unpopularizeLayout = (LinearLayout) headerView.findViewById(R.id.unpopularize_layout);
        unpopularizeLayout.setOnClickListener(this);
        unpopularizeCountView = (TextView) headerView.findViewById(R.id.unpopularize_count_view);
        newMessageCountView = (TextView) headerView.findViewById(R.id.new_message_text_count);
        noChatLayout = (LinearLayout) headerView.findViewById(R.id.no_chat_hint);

        adapter = new TalkListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MainBrokerItemClickListener(this));
        listView.setOnItemLongClickListener(new ConversationLongClickListener(this));

        // brokerInfo is non-null here: every path above either set it or returned.
        updateHeader();
        loadChatList();

        // The observer is registered after the first load and unregistered in onDestroy.
        messageListener = new ChatAdapterObserver(this);
        ChatDataProvider.getInstance().registerObserver(messageListener);

        MsgReceiver mR = MsgReceiver.getInstance(this);
        mR.register(this);
        // Only an automatic login fetches fresh broker info. Otherwise the cached or stored copy
        // is shown as is.
        if (autoLogin) {
            refreshBrokerInfo();
        }
        requestCheckVersion(true);
    }

    public final void updateHeader() {
        ImageLoadTask task = new ImageLoadTask();
        if (brokerInfo.baseInfo != null && brokerInfo.baseInfo.avatar != null
                && brokerInfo.baseInfo.avatar.length() > 0) {
            if (!brokerInfo.baseInfo.avatar.startsWith("http://") && !brokerInfo.baseInfo.avatar.startsWith("https://")) {
                if (GJApplication.testMode) {
                    brokerInfo.baseInfo.avatar = "http://img3.example/" + brokerInfo.baseInfo.avatar;
                } else {
                    brokerInfo.baseInfo.avatar = "http://img1.example/" + brokerInfo.baseInfo.avatar;
                }
            }
            task.url = ImageUrlUtils
                    .getThumbnailUrl(brokerInfo.baseInfo.avatar, 90, 120, true);
            task.folderName = "postImage";
            ImageManager.getInstance().display(task, iconImage,
                    loadingBitmap, noImageBitmap);
        } else {
            iconImage.setImageBitmap(noImageBitmap);
        }
        if (brokerInfo.baseInfo != null) {
            nameView.setText(brokerInfo.baseInfo.name);
            starRating.setRating(brokerInfo.baseInfo.creditScore);
        }
        if (brokerInfo.premierPrivilege != null) {
            refreshCountView.setText(brokerInfo.premierPrivilege.leftRefresh + "");
            // Remaining count: a maxLiveCount of 10 with a premieredCount of 3 shows 7.
            int left = brokerInfo.premierPrivilege.maxLiveCount
                    - brokerInfo.premierPrivilege.premieredCount;
            liveCountView.setText(left + "");

            // The phone and post counts are filled in only when premierPrivilege is present.
            phoneView.setText(brokerInfo.phone);
            popularizingCountView.setText(brokerInfo.premierPrivilege.premieredCount + "");
            unpopularizeCountView.setText(brokerInfo.premierPrivilege.unPremierCount + "");
        } 
    }

    private void refreshBrokerInfo() {
        // The result is handled by DataModelLoadListener. onActivityResult calls this again after
        // a return from PostActivity.
        VipUserInfo.fetchUserInfo(null, new DataModelLoadListener(this));
    }


    @Override
    public void onClick(View src) {
        if (src == rightButton) {
            // show setting activity
            Analytics.trackEvent("tab_bn_usercenter");
            Intent i = new Intent(this, MemberCenterActivity.class);
            // Each launch caches brokerInfo under a new timestamp key, which the target activity
            // reads back through getCache.
            String key = AppDataHelper.nextTimestamp();
            AppDataHelper.putCache(key, brokerInfo);
            i.putExtra("broker_info", key);
            startActivity(i);
        } else if (src == phoneLayout) {
            Analytics.trackEvent("bn_cellphonebutton");
            showConfirmDialog(getString(R.string.postContent_is_call),
                    brokerInfo.phone, new CallClickListener(this),
                    null);
        } else if (src == postLayout) {
            Analytics.trackEvent("homepage_bn_publish");
            if (brokerInfo != null) {
                Intent i = new Intent(this, PostActivity.class);
                String key = AppDataHelper.nextTimestamp();
                AppDataHelper.putCache(key, brokerInfo);
                i.putExtra("broker_info", key);
                // Request code 2 is what makes onActivityResult refresh the broker info.
                startActivityForResult(i, 2);
            } else {
                this.toast("您当前没有权限发布房源");
            }
        } else if (src == popularizingLayout) {
            Analytics.trackEvent("homepage_bn_premier");
            Intent i = new Intent(this, HouseAgentPostListActivity.class);
            // extra_type is 1 for the popularizing entry and 2 for the unpopularized entry.
            i.putExtra("extra_type", 1);
            startActivity(i);
        } else if (src == unpopularizeLayout) {
            Analytics.trackEvent("homepage_bn_notpremier");
            Intent i = new Intent(this, HouseAgentPostListActivity.class);
            i.putExtra("extra_type", 2);
            startActivity(i);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent m) {
        // Back is always consumed and only opens the exit confirmation. Other keys return false
        // without reaching super.onKeyDown.
        boolean stopPropagation = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopPropagation = true;
            showConfirmDialog("确定要退出房产经纪人吗？",
                    new LogoutConfirmListener(this));
        }
        return stopPropagation;

    }

    /**
     * refresh the user status
     */
    public final void refreshStatus() {
        // statusService stays null until the service connection delivers it. Before that, this
        // call does nothing.
        if (statusService != null) {
            statusService.refresh();
        }
    }

    /**
     * Loads the chat list from local storage
     */
    final synchronized void loadChatList() {
        // Synchronized, like showChatList, so list loads do not interleave. A null vector from the
        // store leaves the list, the unread count and the hint untouched.
        Vector talks = TalkStore.loadTalks(context, imUserId);
        if (talks != null) {
            Vector peerUsers = new Vector(0);
            Iterator it = talks.iterator();
            while (it.hasNext()) {
                ImTalk talk = (ImTalk) it.next();
                MessageStore.getInstance();
                // A talk takes a new last message only if one is stored. The old message type is
                // carried over, so talk.lastMsg must already be non-null. Only these talks' peers
                // are checked for status.
                ChatMessage msg = MessageStore.loadLastMessage(context, imUserId,
                        talk.getSessionKey(context));
                if (msg != null) {
                    msg.msgType = talk.lastMsg.msgType;
                    talk.lastMsg = msg;
                    UserStatusItem usi = new UserStatusItem();
                    ImUser usr = talk.getPeerUser(context);
                    usi.userId = usr.userId;
                    usi.status = usr.status;
                    peerUsers.add(usi);
                }
            }
            // Sorted by ImTalk's own ordering before display.
            Collections.sort(talks);
            showChatList(talks);
            String uid = WebimHelper.getUserId(context);
            MessageStore.getInstance();
            int totalUnread = MessageStore.deleteUserTalks(context, uid);
            if (totalUnread > 99) {
                newMessageCountView.setText("99+");
            } else {
                newMessageCountView.setText(totalUnread + "");
            }
            if (totalUnread > 0) {
                newMessageCountView.setVisibility(View.VISIBLE);
            } else {
                newMessageCountView.setVisibility(View.GONE);
            }
            // Hidden whenever the store returns a vector, whether or not it holds talks.
            noChatLayout.setVisibility(View.GONE);
            // check the status for these peers
            if (UserStatusUtils.shouldRefresh(context, peerUsers)) {
                refreshStatus();
            }
        }
    }

    protected final void saveMessages(ImResult result) {
        // A null result or null talks returns early, and observers are not notified.
        if (result == null || result.talks == null) {
            return;
        }
        String uid = imUserId;
        Iterator it = result.talks.iterator();
        while (it.hasNext()) {
            ImTalk talk = (ImTalk) it.next();
            MessageStore.getInstance().saveTalk(context, uid, talk);

        }
        // Observers are notified once, after all talks are saved, rather than once per talk.
        ChatDataProvider.getInstance().notifyDataChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the IM connection is down, a broadcast with the customer and login ids asks for the
        // chat status to change.
        if (!WebimConnection.getInstance().isConnected()) {
            Intent intent = new Intent(BroadcastActions.openSocketAction);
            intent.putExtra("customer_id", GJApplication.customerId);
            intent.putExtra("login_id", LoginManager.getLoginId());
            context.sendBroadcast(intent);
        }
        resumed = true;
        if (!skipNextRefresh) {
            loadChatList();
        } else {
            skipNextRefresh = false;
        }
        // Every resume broadcasts a request to cancel the notification.
        Intent i = new Intent(BroadcastActions.webImMsgToPostNotificationAction);
        i.putExtra("isCancelNotification", true);
        sendBroadcast(i);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    synchronized private void showChatList(Vector talks) {
        // A null or empty vector leaves the adapter's current items in place. The cast assumes
        // buildChatItems returns an ArrayList.
        if (talks != null && talks.size() > 0) {
            List chatItems = ChatItemBuilder.buildChatItems(this, talks, imUserId);
            ArrayList items = (ArrayList) chatItems;
            adapter.setItems(items);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder = null;
        ProgressDialog progress = null;
        // Ids 0 and 1 build the same retry/cancel dialog. Id 3 is a cancellable deleting-progress
        // wheel, and any other id goes to super.
        switch (id) {
            case 0: {
                builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.dialog_title_prompt)
                        .setMessage(R.string.networknoresponse)
                        .setPositiveButton(R.string.RETRY,
                                new MainDialogNoopClickListener(this))
                        .setNegativeButton(R.string.CANCEL,
                                new MainDialogClickListener(this));
                dialog = builder.create();
                break;
            }
            case 1: {
                builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.dialog_title_prompt)
                        .setMessage(R.string.networknoresponse)
                        .setPositiveButton(R.string.RETRY,
                                new MainDialogNoopClickListener(this))
                        .setNegativeButton(R.string.CANCEL,
                                new MainDialogClickListener(this));
                dialog = builder.create();
                break;
            }
            case 3: {
                progress = new ProgressDialog(MainActivity.this);
                progress.setMessage(getString(R.string.friends_dialog_deleting_msg));
                progress.setIndeterminate(true); // build a small progress wheel
                progress.setCancelable(true);
                progress.setOnDismissListener(new MainDismissListener(this));
                progress.setOnCancelListener(new MainCancelListener(this));
                dialog = progress;
                break;
            }
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_VIEWCHAT) {
            if (resultCode == RESULT_OK) {
                // Reloads talks for the id WebimHelper reports now, not the imUserId field. Unlike
                // loadChatList, it does not merge stored last messages. An empty store leaves the
                // list unchanged.
                String uid = WebimHelper.getUserId(context);
                Vector talks = TalkStore.loadTalks(context, uid);
                if (talks != null && talks.size() > 0) {
                    List chatItems = ChatItemBuilder.buildChatItems(
                            context, talks, uid);
                    ArrayList items = (ArrayList) chatItems;
                    adapter.setItems(items);
                }

            }
        } else if (requestCode == 2) {
            // back from PostActivity, reload the broker info
            refreshBrokerInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static void finishMainActivity() {
        if (instance != null) {
            // The static reference is cleared, so a second call does nothing.
            instance.finish();
            instance = null;
        }
    }

    @Override
    public void onDestroy() {
        Analytics.trackEvent("exit");
        // Teardown undoes onCreate's registrations, each behind the check that it happened.
        // super.onDestroy runs last.
        instance = null;
        if (messageListener != null) {
            ChatDataProvider.getInstance().unregisterObserver(messageListener);
        }
        if (statusReceiver != null) {
            unregisterReceiver(statusReceiver);
        }
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        // The IM connection is dropped only on the unexpected-stop path.
        if (mApplicationStopedUnexpectedly) {
            WebimConnection.getInstance().disconnect();
        }
        // Exceptions from unregistering are swallowed so that super.onDestroy still runs.
        try {
            MsgReceiver mR = MsgReceiver.getInstance(context);
            mR.unregister(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Handles the three actions MainActivity registers it for. Broadcasts that arrive while the
     * activity is finishing are ignored.
     */
    public static class UserStatusReceiver extends BroadcastReceiver {

        final MainActivity activity;

        public UserStatusReceiver(MainActivity mainAct) {
            super();
            activity = mainAct;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (activity.isFinishing()) {
                return;
            }
            String action = intent.getAction();
            if (action.equals("com.oblalor.android.webim.ACTION_WEB_IM_USER_STATUS_CHANGE")) {
                // A status change is passed to the activity's handler as message 4101.
                activity.handler.obtainMessage(4101).sendToTarget();
            } else if (action.equals("com.oblalor.android.broker.ACTION_WEB_IM_TOTAL_COUNT")) {
                // A missing extra counts as 0, which hides the badge. Totals above 99 show as "99+".
                int total = intent.getIntExtra(
                        "extra_web_im_total_count", 0);
                String growText = "";
                if (total > 99) {
                    growText = "99+";
                } else {
                    growText = total + "";
                }
                if (activity.newMessageCountView != null) {
                    activity.newMessageCountView.setText(growText);
                    if (total > 0) {
                        activity.newMessageCountView.setVisibility(View.VISIBLE);
                    } else {
                        activity.newMessageCountView.setVisibility(View.GONE);
                    }
                }

            } else if (action.equals(BroadcastActions.popularizeCountAction)) {
                // Missing extras display as 0. The live count shows premiered_count as sent, not
                // updateHeader's total minus popularize count.
                int refreshCount = intent.getIntExtra("left_refresh_count", 0);
                int premieredCount = intent.getIntExtra("premiered_count", 0);
                int popularizeCount = intent.getIntExtra("popularize_count", 0);
                int unpopularizeCount = intent.getIntExtra("unpopularize_count", 0);
                activity.refreshCountView.setText(refreshCount + "");
                activity.liveCountView.setText(premieredCount + "");
                activity.popularizingCountView.setText(popularizeCount + "");
                activity.unpopularizeCountView.setText(unpopularizeCount + "");
            }
        }

    }
}
