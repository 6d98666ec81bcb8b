package com.oblalor.android.rss.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.MoreFilterActivity;
import com.oblalor.android.rss.adapter.RssSubscriptionAdapter;
import com.oblalor.android.rss.store.PostTable;
import com.oblalor.android.rss.store.RssUnreadCounter;
import com.oblalor.android.rss.store.SubscribeRecord;
import com.oblalor.android.rss.store.SubscriptionManager;

import java.util.Enumeration;
import java.util.Vector;
import android.content.BroadcastReceiver;

public class RssMainActivity extends GJLifeActivity {
    public static boolean resumed = false;
    Context context;
    private NewPostReceiver newPostReceiver;
    static Activity instance;

    Vector subscriptions;
    private ListView listView;
    private TextView titleText;
    private ImageView addButton;
    RssSubscriptionAdapter adapter;
    private LinearLayout emptyView;

    // Starts or stops a subscription and notifies its data source
    static void toggleSubscription(RssMainActivity activity, SubscribeRecord record) {
        if (record.enabled) {
            ClientApplication.getTracker().trackEvent(107);
            record.enabled = false;
            Uri uri = SubscriptionManager.updateSubscription(activity.context, record);
            if (uri != null) {
                Intent intent = new Intent(record.action);
                intent.setDataAndType(uri, "vnd.android.cursor.item/subscriber");
                intent.putExtra("RssFiterType", -1);
                activity.sendBroadcast(intent);
            }
            SubscriptionManager.setActive(record.timestamp, false);
            activity.updateUnreadCounts();
        } else {
            ClientApplication.getTracker().trackEvent(108);
            record.enabled = true;
            if (SubscriptionManager.updateSubscription(activity.context, record) != null) {
                Intent intent = new Intent(record.action);
                intent.setDataAndType(record.toUri(), "vnd.android.cursor.item/subscriber");
                intent.putExtra("RssFiterType", 0);
                activity.sendBroadcast(intent);
            }
        }
        activity.adapter.notifyDataSetChanged();
    }

    // Deletes a subscription, reloads the list and shows the result
    static void deleteSubscription(RssMainActivity activity, SubscribeRecord record) {
        if (SubscriptionManager.deleteSubscription(activity.context, record)) {
            Intent intent = new Intent(record.action);
            intent.setDataAndType(record.toUri(), "vnd.android.cursor.item/subscriber");
            intent.putExtra("RssFiterType", -1);
            activity.sendBroadcast(intent);
            activity.loadSubscriptions();
            SubscriptionManager.deleteStoredFile(activity.context, "rss", record.timestamp);
            ClientApplication.getTracker().trackEvent(111);
            DataCore.showToast(activity.context, instance.getString(R.string.rss_text_toast_delete_ok));
        } else {
            DataCore.showToast(activity.context, instance.getString(R.string.rss_text_toast_delete_faild));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!mApplicationStopedUnexpectedly) {
            GJApplication.getAnalyticsTracker().trackEvent(515);
            context = getApplicationContext();
            instance = this;
            setContentView(R.layout.activity_rss_main);
            // register receiver
            IntentFilter intentFilter = new IntentFilter("com.oblalor.android.intent.action.RSS_UPDATE_NEW_MSG");
            newPostReceiver = new NewPostReceiver(this);
            registerReceiver(newPostReceiver, intentFilter);

            String fromNotification = getIntent().getStringExtra("from_notification");
            if (fromNotification != null && fromNotification.length() > 0) {
                GJApplication.getAnalyticsTracker().trackEvent(710);
            }

            titleText = (TextView)findViewById(R.id.center_text);
            titleText.setText("订阅");

            addButton = (ImageView)findViewById(R.id.right_image_btn);
            addButton.setImageResource(R.drawable.rss_add_right_image);
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(new RssMainAddClickListener(this));

            emptyView = (LinearLayout) findViewById(R.id.no_rss_data);
            listView = (ListView) findViewById(R.id.rss_list_view);
            adapter = new RssSubscriptionAdapter(context, this);
            listView.setAdapter(adapter);
            adapter.setListView(listView);
            listView.setOnItemClickListener(new RssMainItemClickListener(this));
            loadSubscriptions();
        }
    }

    final void loadSubscriptions() {
        subscriptions = PostTable.querySubscriptions((String) null);
        // 获取各action未读计数
        updateUnreadCounts();
        // 刷新界面
        refreshView();
    }

    final void updateUnreadCounts() {
        if (subscriptions == null || subscriptions.isEmpty()) {
            return;
        }
        Object item;
        SubscribeRecord record;
        for (Enumeration e = subscriptions.elements(); e.hasMoreElements();) {
            item = e.nextElement();
            if (item == null) {
                continue;
            }
            record = (SubscribeRecord)item;
            record.status = RssUnreadCounter.getUnreadCount(record.timestamp);
        }
    }

    final void refreshView() {
        if (subscriptions == null || subscriptions.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.setSubscriptions(subscriptions);
        }
    }

    public final void confirmToggle(SubscribeRecord record) {
        if (record == null) {
            return;
        }
        // 在侦听器中执行反转操作

        showConfirmDialog("提示", record.enabled ? "是否停止此订阅？" : "是否开启此订阅？", new ToggleConfirmListener(this, record), new DismissClickListener(this));
    }

    public final void openFilter(SubscribeRecord record) {
        if (record==null)
            return;
        ClientApplication.getTracker().trackEvent(109);
        Intent intent = new Intent(this, MoreFilterActivity.class);
        intent.putExtra("extra_from", 1);
        String key = AppDataHelper.nextTimestamp();
        AppDataHelper.putCache(key, record);
        intent.putExtra("extra_subscriber", key);
        startActivity(intent);
    }

    public final void confirmDelete(SubscribeRecord record) {
        if (record == null) {
            return;
        }
        // 在侦听器中执行删除操作
        showConfirmDialog("删除订阅", "确定删除此订阅条件？", new DeleteConfirmListener(this, record), new DismissClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        Intent cancelIntent = new Intent(GetDataReceiver.ACTION_CANCEL_NOTIFICATION);
        cancelIntent.addCategory(GetDataReceiver.CATEGORY_UPDATE_NOTIFICATION);
        sendBroadcast(cancelIntent);
        refreshView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
   protected void onDestroy() {
        if(newPostReceiver!=null){
            unregisterReceiver(newPostReceiver);
        }
        instance=null;
        super.onDestroy();
   }

    public static void closeInstance() {
        if (instance != null) {
            instance.finish();
            instance = null;
        }
    }

    /**
     * 接收器，接收消息后更新对应订阅的最新消息数并刷新列表
     */
    public static class NewPostReceiver extends BroadcastReceiver {
        // final variables
        final RssMainActivity activity;

        public NewPostReceiver(RssMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (activity.isFinishing()) {
                return;
            }
            String action = intent.getAction();
            String broadcastAction = intent.getStringExtra("broadcastAction");

            if (action == null || broadcastAction == null || !action.equals("com.oblalor.android.intent.action.RSS_UPDATE_NEW_MSG")) {
                return;
            }
            if (activity.subscriptions == null || activity.subscriptions.size() <= 0) {
                return;
            }
            SubscribeRecord record = null;
            // 找到列表项中对应的记录
            for (int i = 0; i < activity.subscriptions.size(); i++) {
                record = (SubscribeRecord) activity.subscriptions.get(i);
                if (record != null && record.action != null && record.action.equals(broadcastAction)) {
                    record.status = RssUnreadCounter.getUnreadCount(record.timestamp);
                    break;
                }
            }
            activity.refreshView();
        }

    }
}
