/*
 * Shows the secondhand car types for a tag id taken from the launching intent and returns the
 * user's pick through the shared DataCore cache rather than intent extras. onCreate builds the
 * views and shows the loading panel, then submits an HTTP GET through HttpService. The response
 * handler parses the list, appends an extra "其他车型" row and hands the list to the adapter. Tapping
 * a row caches its id and name, sets RESULT_OK and finishes. Backing out removes both cache keys.
 */
package com.oblalor.android.template.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.api2.ApiRequestBuilder;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.template.data.OptionDataSecondhandCarList;
import com.oblalor.android.template.data.OptionDataSecondhandCarListItem;
import com.oblalor.android.template.ui.CarTypeListAdapter;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

import java.io.InputStream;

/**
 * 二手车车型列表
 * 
 */
public class OptionActivitySecondhandCarTypeList extends GJLifeActivity {
    /** 选中车型ID */
    public static final String KEY_CAR_TYPE_ID = "car_type_id";
    /** 选中车型名称 */
    public static final String KEY_CAR_TYPE_NAME = "car_type_name";
    
    /**
     * Hidden while loading; shown by closeProgressBarNormal once a successful response arrives.
     */
    private ListView mCarTypeIndexListView;
    /**
     * Type code passed to ResponseParser.readCarOptions to pick the car option format.
     */
    public static int TYPE_CAR_TYPE_LIST = 3;
    /**
     * Stays null until a response parses; the click listener indexes into its list by row
     * position.
     */
    OptionDataSecondhandCarList mCarTypeListData=null;
    private LinearLayout mLoadingContainer;
    private LinearLayout mNodataLayout;
    private CarTypeListAdapter mCarTypeListAdapter;
    /**
     * Stays -1 when the intent carries no "TagId"; the value is passed unchanged to the request
     * builder.
     */
    private int mCurTagId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // When the inherited flag is set, this returns before setContentView, so none of the view
        // fields are assigned.
        if (mApplicationStopedUnexpectedly)
            return;
        
        setContentView(R.layout.ganjilife_post_activity_car_type_optionlist);
        ((TextView) findViewById(R.id.center_text)).setText("车型选择");
        
        Intent intent = getIntent();
        if (intent != null) {
            mCurTagId = intent.getIntExtra("TagId", -1);
        }
        mLoadingContainer = (LinearLayout) findViewById(R.id.item_progress_large);
        mLoadingContainer.setVisibility(View.VISIBLE);
        mNodataLayout = (LinearLayout) findViewById(R.id.mNoContentLayout);
        mCarTypeIndexListView = (ListView) findViewById(R.id.list_view);
        // 显示进度条
        showProgressBar();
        
        mCarTypeListAdapter = new CarTypeListAdapter(OptionActivitySecondhandCarTypeList.this);
        mCarTypeIndexListView.setAdapter(mCarTypeListAdapter);
        
        mCarTypeIndexListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // The adapter was given this same list, so row positions match list
                        // indexes, and the appended "其他车型" item is always the last row.
                        OptionDataSecondhandCarListItem car = (OptionDataSecondhandCarListItem) mCarTypeListData.mCarOptionList
                                .elementAt(position);
                        // 检测车型选择
                        if (car != null) {
                            DataCore.putCache(KEY_CAR_TYPE_ID, car.Id);
                            DataCore.putCache(KEY_CAR_TYPE_NAME, car.mName);
                        }
                        // RESULT_OK is set even when the item is null; the caller must read the
                        // pick from the DataCore cache.
                        setResult(Activity.RESULT_OK);
                        finish();
                        
                    }
                });
        // Started last, so the adapter and click listener are in place before any response can
        // fill the list.
        downloadCarTypeOptionListData(mCurTagId);
    }
    
    /**
     * Runs after a parse; if the parse gave no list, nothing is appended and the adapter keeps no
     * contents.
     */
    final void initData() {
        if (mCarTypeListData != null && mCarTypeListData.mCarOptionList != null) {
            // 追加“其他车型”项
            OptionDataSecondhandCarListItem buyCar = new OptionDataSecondhandCarListItem(
                    "其他车型", false);
            // Appended at the end on every call, so calling this twice on the same data would add
            // a second "other" row.
            mCarTypeListData.mCarOptionList.add(buyCar);
            mCarTypeListAdapter.setContents(mCarTypeListData.mCarOptionList);
        }
    }
    
    private void downloadCarTypeOptionListData(int tagId) {
        ApiRequests api = ApiRequests.getInstance();
        HttpResponseHandler l = new HttpResponseHandler() {
            
            @Override
            public void onComplete(HttpRequestEntry entry) {
                // The response can arrive after the activity started finishing; returning early
                // leaves the views untouched.
                if (isFinishing()) {
                    return;
                }
                if (entry != null && entry.state == 0) {
                    // The list is shown before parsing, so a later parse failure hides it again
                    // through closeProgressBar in the catch.
                    closeProgressBarNormal();
                    InputStream iStream = (InputStream) entry.extra;
                    String str = StreamUtils.streamToString(iStream);
                    JSONObject jsonOjbect;
                    try {
                        jsonOjbect = new JSONObject(str);
                        // A non-null "Code" field marks a server-side error; its "Message" is
                        // toasted and the list stays visible but empty.
                        if (!jsonOjbect.isNull("Code")) {
                            String message = jsonOjbect.getString("Message");
                            toast(message);
                        } else {
                            // The body was already read into str for the Code check, so the stream
                            // is rewound before the parser reads it again. If reset fails, the
                            // catch hides the list and shows an alert.
                            iStream.reset();
                            mCarTypeListData = ResponseParser.readCarOptions(iStream, TYPE_CAR_TYPE_LIST);
                            initData();
                        }
                    } catch (Exception e) {
                        closeProgressBar();
                        showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                    }
                } else if (entry.state == -2
                        || entry.state == -3) {
                    closeProgressBar();
                    if (!isFinishing()) {
                        showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                    }
                } else {
                    closeProgressBar();
                    if (!isFinishing()) {
                        showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                    }
                }
            }
        };
        // The GET request is built from the tag id, which may be the default -1.
        HttpGet method = ApiRequestBuilder.buildErshouTagRequest(this, tagId);
    
		HttpRequestEntry enty = new HttpRequestEntry(0, method);
		enty.setListener(l);
		HttpService.getInstance().submit(enty);
    }
    
    @Override
    public void onBackPressed() {
        // Removes any earlier pick, so a caller reading the cache after a back press finds no id
        // or name.
        if (DataCore.hasCache(KEY_CAR_TYPE_ID)) {
            DataCore.removeCache(KEY_CAR_TYPE_ID);
        }
        if (DataCore.hasCache(KEY_CAR_TYPE_NAME)) {
            DataCore.removeCache(KEY_CAR_TYPE_NAME);
        }
        super.onBackPressed();
    }
    
    /** 显示进度条 */
    private void showProgressBar() {
        // Loading state: only the progress panel is visible.
        mLoadingContainer.setVisibility(View.VISIBLE);
        mCarTypeIndexListView.setVisibility(View.GONE);
        mNodataLayout.setVisibility(View.GONE);
    }
    
    /** 关闭正常进度条 */
    final void closeProgressBarNormal() {
        // Success state: progress hidden, list shown; the no-data layout keeps its current
        // visibility.
        mLoadingContainer.setVisibility(View.GONE);
        mCarTypeIndexListView.setVisibility(View.VISIBLE);
    }
    
    /** 关闭错误进度条 */
    final void closeProgressBar() {
        // Error state: both progress and list are hidden, so only the alert dialog shown by the
        // caller conveys the failure.
        mLoadingContainer.setVisibility(View.GONE);
        mCarTypeIndexListView.setVisibility(View.GONE);
    }
}
