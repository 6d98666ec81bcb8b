package com.oblalor.android.broker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.oblalor.android.AppConstants;
import com.oblalor.android.broker.R;
import com.oblalor.android.broker.fragment.BrokerInfoLoadListener;
import com.oblalor.android.broker.fragment.CustomerFragment;
import com.oblalor.android.broker.fragment.HouseManageFragment;
import com.oblalor.android.broker.fragment.MessageListFragment;
import com.oblalor.android.broker.fragment.SettingFragment;
import com.oblalor.android.broker.service.MessageNotifier;
import com.oblalor.android.broker.service.VisitorCounter;
import com.oblalor.android.broker.service.VisitorListener;
import com.oblalor.android.broker.service.event.ConnectionEvent;
import com.oblalor.android.broker.statistics.StatisticsManager;
import com.oblalor.android.common.BaseListFragment;
import com.oblalor.android.data.datamodel.BrokerPostInfo;
import com.oblalor.android.data.datamodel.VipUserInfo;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.im.ImUtils;
import com.oblalor.im.activity.BaseActivity;
import com.oblalor.im.listener.ConversationListener;
import com.oblalor.im.model.Conversation;
import com.oblalor.im.model.db.ConversationDao;

import java.util.Vector;

/**
 * 经纪人端主界面
 */
public class TabMainActivity extends BaseActivity implements View.OnClickListener, VisitorListener,
    ConversationListener {

    public TabHelper tabHelper;

    public TabHost tabHost;

    public RelativeLayout tabLayout;

    public TabWidget tabWidget;
    
    public MessageListFragment messageListFragment;

    TextView messageCountView;

    TextView customerCountView;
    
    private TextView settingCountView;

    private int notificationType;

    boolean autoLoginFlag = false;

    private Intent launchIntent;

    private NetRecoverReceiver netRecoverReceiver = new NetRecoverReceiver(this);
    
    private BroadcastReceiver broadcastReceiver = new MessageReceiver(this);
    

    @Override
    public void onClick(View v) {
    }

    /**
     * Reads the notification type and auto-login flag from the launch intent, then builds the four
     * tabs and picks the first one to show. A push click while logged out finishes this screen and
     * opens login instead, so nothing further in this method runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_fragment_tabs);
        launchIntent = getIntent();
        if (launchIntent != null) {
            // With no extra the type stays 0, which falls through to the house tab below.
            notificationType = getIntent().getIntExtra("message_notification", 0);
            autoLoginFlag = launchIntent.getBooleanExtra("is_auto_login", false);
        }

        // 点击推送消息
        if (notificationType == 1
            || notificationType == 11) {
            DensityUtil2.recordEvent("pushmessage_click");
            if (!LoginManager.isLoggedIn(mContext)) {
                finish();
                startActivity(new Intent(mContext, LoginActivity.class));
                // Without this return the tabs would still be built on an activity that is already
                // finishing.
                return;
            }
        }
        // 每过一个小时记录一次地理位置
        SharedPreferences preferences = getSharedPreferences("life-generic", MODE_PRIVATE);
        // 0 means no location has been recorded yet, so one is recorded right away.
        long lastTime = preferences.getLong("save_broker_location_last_time", 0);
        int locationRecord =
            preferences.getInt("save_broker_location_switch", 0);
        // A stored switch value of 1001 turns location recording off. Any other value, including
        // the default 0, leaves it on.
        if (locationRecord != 1001) {
            long currentTime = SystemClock.elapsedRealtime();
            // 60 * 60 * 1000 = 3,600,000 ms, which is one hour. The time is measured with
            // elapsedRealtime, so stored and current values must both come from that clock.
            if (lastTime == 0 || currentTime - lastTime > 60 * 60 * 1000) {
                // The time is saved before the task is scheduled, so a second launch within the
                // hour schedules nothing.
                preferences.edit().putLong("save_broker_location_last_time", currentTime).commit();
                Handler handler = new Handler();
                handler.postDelayed(new LocationSaveTask(this, currentTime, preferences), 1000);
            }
        }

        tabHost = (TabHost) findViewById(R.id.tabhost);
        tabLayout = (RelativeLayout) findViewById(R.id.tabLayout);
        tabWidget = (TabWidget) findViewById(android.R.id.tabs);

        // TabHost needs setup() before tabs are added when it is not hosted by a TabActivity.
        tabHost.setup();
        tabHelper = new TabHelper(this, this, tabHost, R.id.realtabcontent);

        View tabHouseManageIndicator = LayoutInflater.from(this).inflate(R.layout.main_tab_indicator, null);
        View tabMessageListIndicator = LayoutInflater.from(this).inflate(R.layout.main_tab_indicator, null);
        View tabCustomerIndicator = LayoutInflater.from(this).inflate(R.layout.main_tab_indicator, null);
        View tabSettingIndicator = LayoutInflater.from(this).inflate(R.layout.main_tab_indicator, null);
        messageCountView = (TextView) tabMessageListIndicator.findViewById(R.id.count);
        customerCountView = (TextView) tabCustomerIndicator.findViewById(R.id.count);
        // The customer and setting badges show a dot icon instead of a background. Only the
        // message badge shows a number.
        customerCountView.setBackgroundResource(0);
        customerCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_club_event_indicator, 0, 0, 0);
        
        settingCountView = (TextView) tabSettingIndicator.findViewById(R.id.count);
        settingCountView.setBackgroundResource(0);
        settingCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_club_event_indicator, 0, 0, 0);

        ImageView tabHouseManageImgView = (ImageView) tabHouseManageIndicator.findViewById(R.id.icon);
        tabHouseManageImgView.setImageResource(R.drawable.tab_house_manage_bg);

        ImageView tabMessageListImgView = (ImageView) tabMessageListIndicator.findViewById(R.id.icon);
        tabMessageListImgView.setImageResource(R.drawable.tab_message_bg);

        ImageView tabCustomerImgView = (ImageView) tabCustomerIndicator.findViewById(R.id.icon);
        tabCustomerImgView.setImageResource(R.drawable.tab_customer_bg);

        ImageView tabSettingImgView = (ImageView) tabSettingIndicator.findViewById(R.id.icon);
        tabSettingImgView.setImageResource(R.drawable.tab_setting_bg);

        // These tags are the keys used by switchTab from onCreate, onNewIntent and
        // onActivityResult, so a tag renamed here must be renamed there too.
        tabHelper.addTab(tabHost.newTabSpec("house_manage").setIndicator(tabHouseManageIndicator),
            HouseManageFragment.class, 1, 495);
        tabHelper.addTab(tabHost.newTabSpec("message_list").setIndicator(tabMessageListIndicator),
            MessageListFragment.class, 2, 503);
        tabHelper.addTab(tabHost.newTabSpec("customer").setIndicator(tabCustomerIndicator),
            CustomerFragment.class, 3,
            505);
        tabHelper.addTab(tabHost.newTabSpec("setting").setIndicator(tabSettingIndicator),
            SettingFragment.class, 4, 504);

        // Type 1 opens messages, 11 opens customers, and anything else opens the house tab.
        // onNewIntent repeats the same mapping.
        if (notificationType == 1) {
            switchTab("message_list");
        } else if (notificationType == 11) {
            switchTab("customer");
        } else {
            switchTab("house_manage");
        }

        // 提示访客信息
        if (notificationType != 11) {
            // A visitor push already opens the customer tab, so the stored visitor count is not
            // turned into a badge then.
            SharedPreferences sharedPreferences =
                mContext.getSharedPreferences("background_visitor", MODE_PRIVATE);
            int count = sharedPreferences.getInt(VisitorCounter.VISITOR_COUNT_KEY, 0);
            if (count > 0) {
                setVisitorBadgeVisible(true);
            }
        }

        // These registrations are undone in onDestroy, which also sets paused back to true.
        StatisticsManager.getInstance().setState(1);
        MessageNotifier.getInstance().register(this);
        VisitorCounter.getInstance(this).addListener(this);
        VisitorCounter.getInstance(this).paused = false;
        IntentFilter filter = new IntentFilter(AppConstants.basePackage + ".action.NET_RECOVER");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(netRecoverReceiver, filter);
        
        IntentFilter shareFilter = new IntentFilter();
        shareFilter.addAction("ShareActivity_Msg");
        registerReceiver(broadcastReceiver, shareFilter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A reused instance only switches tabs here. The login check and location record in
        // onCreate do not run again.
        int notification = intent.getIntExtra("message_notification", 0);
        if (notification == 1) {
            switchTab("message_list");
        } else if (notification == 11) {
            switchTab("customer");
        } else {
            switchTab("house_manage");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        // The current list fragment sees the key first. Back reaches the exit dialog only when the
        // fragment does not consume it.
        TabInfo tabInfo = tabHelper.getCurrentTab();
        if (tabInfo != null && tabInfo.fragment instanceof BaseListFragment
            && ((BaseListFragment) tabInfo.fragment).handleKeyDown(keyCode, event)) {
            isHandled = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回退出程序

            // 二次确认
            Dialog alert =
                showConfirmDialog("退出", "确定退出房产经纪人吗?", new ExitConfirmListener(this), new ExitCancelListener(this));
            // The dialog cannot be dismissed with back, so the user must choose one of the two
            // buttons.
            alert.setCancelable(false);

            isHandled = true;
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 22 with RESULT_OK returns the user to the house tab.
        if (resultCode == Activity.RESULT_OK && requestCode == 22) {
            switchTab("house_manage");
        }
    }

    private void switchTab(String tableTag) {
        tabHost.setCurrentTabByTag(tableTag);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // An exception from any step is logged and super.onDestroy still runs. Steps after the
        // failing one are skipped.
        try {
            VisitorCounter.getInstance(this).removeListener(this);
            VisitorCounter.getInstance(this).paused = true;
            MessageNotifier.getInstance().unregister(this);
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(netRecoverReceiver);
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            Logger.d("ganji.broker", e.getMessage());
        }
        super.onDestroy();
    }

    /**
     * 更新消息冒泡
     */
    public final void updateUnreadCount() {
        // On the logged-out push path onCreate returns before this view is bound, so the null
        // check also covers that case.
        if (isFinishing() || messageCountView == null) {
            return;
        }

        int count;
        // The fragment's count is used when the fragment is present. Otherwise the count is all
        // unread messages minus those in the system conversation. For example, 7 unread with 2 of
        // them in the system conversation shows 5.
        if (messageListFragment != null) {
            count = messageListFragment.getUnreadCount();
        } else {
            // 全部未读数
            count =
                ConversationDao.getInstance().countUnread(this,
                    ImUtils.getCurrentUserId(this));
            // 减去系统消息的未读数
            String systemConversationId = "-871001-" + ImUtils.getCurrentUserId(this);
            count -=
                ConversationDao
                    .getInstance()
                    .countUnread(this, ImUtils.getCurrentUserId(this),
                        systemConversationId);
        }

        // Badge changes are posted to the UI thread, so this method and setVisitorBadgeVisible can
        // be called from listener threads.
        runOnUiThread(new UnreadCountUpdater(this, count));
    }

    public final void setVisitorBadgeVisible(boolean visible) {
        runOnUiThread(new VisitorBadgeUpdater(this, visible));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The back button is hidden every time this screen resumes.
        if (backBtn != null) {
            backBtn.setVisibility(View.GONE);
        }

        Handler handler = new Handler();
        handler.postDelayed(new ResumeRefresher(this), 500);

        Context context = this.mContext;
        BrokerPostInfo postInfo = BrokerPostInfo.getInstance();
        // 新版界面各页（端口、邀请码、店铺、俱乐部）的经纪人信息，未取到时取一次
        if (postInfo == null && LoginManager.isLoggedIn(context)) {
            VipUserInfo.fetchUserInfo(this, new BrokerInfoLoadListener());
        }
        if (postInfo != null) {
            SharedPreferences clubEventSp = getSharedPreferences("club_event_max_ids", Context.MODE_PRIVATE);
            int lastSeenId = clubEventSp.getInt(LoginManager.getUserId(), 0);
            // The last seen id is stored per user. Its default of 0 means any positive latestId
            // shows the badge. INVISIBLE keeps the badge's space in the layout.
            if (postInfo.latestId > lastSeenId) {
                settingCountView.setVisibility(View.VISIBLE);
            } else {
                settingCountView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final void onNotify(String message) {
    }

    @Override
    public final void onConversationUpdated(Conversation conversation) {
    }

    @Override
    public final void onConversationUpdated(Conversation conversation, Object... args) {
    }

    @Override
    public final void onConnectionChanged(ConnectionEvent connectionEvent) {
        // Any connection change turns the visitor badge on, whatever the event holds.
        setVisitorBadgeVisible(true);
    }

    @Override
    public final void onListChanged(Vector visitors) {
        setVisitorBadgeVisible(true);
    }

    @Override
    public Dialog showAlertDialog(final String message) {
        // Uses the fixed title "提示" and no button listener.
        return showAlertDialog("提示", message, null);
    }
}
