/*
 * Hosts four history tabs (browse, filter, search and call) in a ViewPager, each backed by a
 * fragment field, with one shared clear button. selectTab stores the tab in tabIndex, marks its
 * header and shows the clear button only when that tab's fragment has records. confirmClear picks
 * the matching confirmation listener by tabIndex. Browse records live in the static browseRecords
 * list, which loadBrowseHistory loads, BrowseHistoryFragment and BrowseItemClickListener read, and
 * onDestroy releases.
 */
package com.oblalor.android.history;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostDataStore;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * 最近使用历史记录
 */
public class HistoryActivity extends GJLifeActivity {

    /**
     * Static and shared with the browse fragment and its click listener; null after onDestroy
     * until it is loaded again.
     */
    static Vector browseRecords;
    /**
     * Current tab, 0 to 3 in header order: browse, filter, search, call; confirmClear relies on
     * the same numbering.
     */
    int tabIndex;

    private TextView titleView;
    TextView clearButton;

    private RelativeLayout browseLayout;
    private RelativeLayout filterLayout;
    private RelativeLayout searchLayout;
    private RelativeLayout callLayout;

    ViewPager viewPager;

    BrowseHistoryFragment browseFragment;
    FilterHistoryFragment filterFragment;
    SearchHistoryFragment searchFragment;
    CallHistoryFragment callFragment;

    /**
     * Any tabIndex outside 0 to 3 shows no dialog.
     */
    static void confirmClear(HistoryActivity activity) {
        if (activity.tabIndex == 0) {
            activity.showConfirmDialog("确认清除浏览历史信息？",
                    new BrowseClearConfirmListener(activity));
        } else if (activity.tabIndex == 1) {
            activity.showConfirmDialog("确认清除筛选历史信息？",
                    new FilterClearConfirmListener(activity));
        } else if (activity.tabIndex == 2) {
            activity.showConfirmDialog("确认清除搜索历史信息？",
                    new SearchClearConfirmListener(activity));
        } else if (activity.tabIndex == 3) {
            activity.showConfirmDialog("确认清除拨打历史信息？",
                    new ClearConfirmClickListener(activity));
        }
    }

    /**
     * Same pattern as CallHistoryActivity.dialNumber, except that a 0-led prefix must be followed
     * by a hyphen. For example, 13812345678, 4001234567 and 010-62345678 pass, while 010-12345678
     * fails because the part after the prefix must start with 2 to 9.
     */
    static boolean isValidPhone(String phone) {
        return Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)")
                .matcher(phone).matches();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly)
            return;
        
        GJApplication.getTracker().track(519);
        setContentView(R.layout.activity_history_view);

        titleView = (TextView) findViewById(R.id.center_text);
        titleView.setText("最近使用历史");

        clearButton = (TextView) findViewById(R.id.right_text_btn);
        clearButton.setText("清空");
        clearButton.setVisibility(View.VISIBLE);
        clearButton.setOnClickListener(new HistoryActionClickListener(this));

        browseLayout = (RelativeLayout) findViewById(R.id.browseLayout);
        browseLayout.setOnClickListener(new BrowseTabClickListener(this));
        filterLayout = (RelativeLayout) findViewById(R.id.filterLayout);
        filterLayout.setOnClickListener(new FilterTabClickListener(this));
        searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
        searchLayout.setOnClickListener(new SearchTabClickListener(this));
        callLayout = (RelativeLayout) findViewById(R.id.callLayout);
        callLayout.setOnClickListener(new TelTabClickListener(this));

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        HistoryPagerAdapter adapter = new HistoryPagerAdapter(this, this.getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

        // Loaded before selectTab(0) so the browse tab's clear button reflects stored records from
        // the start.
        this.browseRecords = loadBrowseHistory();

        selectTab(0);
    }

    final void selectTab(int index) {
        switch (index) {
            case 0:
                this.tabIndex = 0;
                this.browseLayout.setSelected(true);
                this.filterLayout.setSelected(false);
                this.searchLayout.setSelected(false);
                this.callLayout.setSelected(false);

                // 有浏览记录时才显示清空按钮
                if (browseFragment.hasRecords()) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                break;
            case 1:
                this.tabIndex = 1;
                this.browseLayout.setSelected(false);
                this.filterLayout.setSelected(true);
                this.searchLayout.setSelected(false);
                this.callLayout.setSelected(false);

                // The other tabs call instance methods, so their fragment fields must be set
                // before these cases run.
                if (filterFragment.hasRecords()) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                break;
            case 2:
                this.tabIndex = 2;
                this.browseLayout.setSelected(false);
                this.filterLayout.setSelected(false);
                this.searchLayout.setSelected(true);
                this.callLayout.setSelected(false);

                if (searchFragment.hasRecords()) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                break;
            case 3:
                this.tabIndex = 3;
                this.browseLayout.setSelected(false);
                this.filterLayout.setSelected(false);
                this.searchLayout.setSelected(false);
                this.callLayout.setSelected(true);

                if (callFragment.hasRecords()) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Replaces the static list with a fresh one and returns it, so callers get an empty list,
     * never null, when the directory cannot be listed. File names are sorted ascending and read
     * from last to first: names 100, 300 and 200 load as 300, 200, 100. Empty names and posts that
     * fail to load are skipped.
     */
    static Vector loadBrowseHistory() {
        PostData2 pd = null;
        browseRecords = new Vector();

        File dir = ClientApplication.getInstance().getDir("browsehistory", Context.MODE_PRIVATE);

        String[] ids = dir.list();
        if (ids != null) {
            // 按文件名排序，倒序读取
            Arrays.sort(ids);
            int i = ids.length - 1;
            while (i >= 0) {
                String id = ids[i];
                if (id != null && id.length() > 0) {
                    pd = PostDataStore.load(ClientApplication.getInstance(), "browsehistory", id);
                    if (null != pd) {
                        browseRecords.add(pd);
                    }
                }
                i--;
            }
        }
        return browseRecords;
    }

    @Override
    public void onDestroy() {
        // Dropping the static list lets its posts be collected once the activity is gone; the next
        // onCreate loads it again.
        this.browseRecords = null;
        super.onDestroy();
    }

}
