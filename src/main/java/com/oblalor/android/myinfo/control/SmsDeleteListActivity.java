/*
 * Lists posts found for a phone key passed in the intent, fetching pages of pageSize items through
 * HttpService. onCreate creates the PostAdapter and starts the first load only when the key is
 * non-empty. SmsLoadCallback receives each reply, and showSmsList binds the adapter and appends a
 * page of posts. Item click and scroll listeners are attached to the list in onCreate.
 */
package com.oblalor.android.myinfo.control;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.oblalor.android.api2.ApiRequestBuilder;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.util.ClientParams;
import com.oblalor.android.myinfo.adapter.PostAdapter;

import java.util.Vector;

import org.apache.http.client.methods.HttpPost;

public class SmsDeleteListActivity extends GJLifeActivity {
    /**
     * Static and mutable, so one value serves every request from any instance of this screen.
     */
    public static int pageSize = 20;
    PostAdapter adapter;
    private String phoneKey;
    GJCustomListView listView;
    protected boolean destroyed = false;
    /**
     * Set when onCreate creates the adapter and cleared by showSmsList once the adapter is bound.
     */
    boolean adapterReady = false;
    TextView noDataView = null;
    /**
     * Zero-based; the request sends pageIndex + 1, so index 0 asks for page 1.
     */
    int pageIndex = 0;
    boolean loading = false;
    Handler handler = new SmsDeleteHandler(this);

    /**
     * The adapter is bound before the posts are appended, so the new page shows in the list. The
     * adapter must already exist, and onCreate creates it only for a non-empty key.
     */
    static void showSmsList(SmsDeleteListActivity activity, Vector vector) {
        activity.adapterReady = false;
        activity.listView.setAdapter(activity.adapter);
        activity.adapter.appendPosts(vector);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_delete_list);
        TextView titleTv = (TextView) findViewById(R.id.center_text);
        titleTv.setText("短信列表");
        this.noDataView = (TextView) findViewById(R.id.noData);
        this.listView = (GJCustomListView) findViewById(R.id.listView);
        // The key comes from the extra_phone_kay extra. An empty key leaves the adapter unset and
        // starts no load.
        this.phoneKey = getIntent().getStringExtra("extra_phone_kay");
        if (this.phoneKey.length() > 0 && !this.adapterReady) {
            this.adapter = new PostAdapter(this);
            this.adapterReady = true;
            loadSmsList();
        }
        this.listView.setOnItemClickListener(new SmsItemClickListener(this));
        this.listView.setOnScrollListener(new SmsScrollListener(this));
    }

    final void loadSmsList() {
        // The progress dialog is shown before the request is built and sent.
        showProgressDialog("正在加载...");
        ApiRequests.getInstance();
        SmsLoadCallback callback = new SmsLoadCallback(this);
        String channelCode = ClientParams.getChannelCode();
        Context mContext = this.mContext;
        int pageIndex = this.pageIndex;
        int pageSize = SmsDeleteListActivity.pageSize;
        HttpPost post = ApiRequestBuilder.buildPostsByPhoneRequest(mContext, this.phoneKey, pageIndex + 1, pageSize, channelCode);
        // The entry wraps the built POST with SmsLoadCallback as its listener and goes to the
        // shared HttpService.
        HttpRequestEntry requestEntry = new HttpRequestEntry(0, post);
        requestEntry.setListener(callback);
        HttpService.getInstance().submit(requestEntry);
    }

    @Override
    public void onDestroy() {
        // The flag is set before the base class's onDestroy runs.
        this.destroyed = true;
        super.onDestroy();
    }
}
