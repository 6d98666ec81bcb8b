/*
 * Full-time job category page. onCreate picks one of two title-bar setups from the extra_from
 * value, shows a loading view, and asks JobsDataManager for category data, sending a version taken
 * from SharedPreferences. When FulltimeDataCache already holds data, that data is drawn at once
 * and the request is still made. showFulltimeData fills the content container with an optional
 * image grid and one grid per category group, then swaps the loading view for the content. A
 * result from request code 1 is passed straight back to this activity's caller.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.FulltimeDataCache;
import com.oblalor.android.jobs.data.FulltimeData;
import com.oblalor.android.jobs.data.JobCategoryGroup;
import com.oblalor.android.jobs.data.JobsDataManager;
import com.oblalor.android.jobs.ui.FulltimeCustomGridView;
import com.oblalor.android.jobs.ui.ImageItemAdapter;
import com.oblalor.android.lib.util.AnimUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 全职工作页
 */
public class FulltimeActivity extends GJLifeActivity {
    /**
     * Shared list of the per-group grids. The same list object is handed to every grid's setup and
     * is filled as groups are built, so grids set up earlier later find grids added after them.
     */
    public ArrayList categoryViews;

    /**
     * 布局容器
     */
    private LinearLayout contentContainer;
    /**
     * Read from extra_from_resume_html5, default false, and only forwarded to each category grid.
     */
    public boolean fromResumeHtml5;
    /**
     * Read from extra_from, default 1. The value 2 selects the nearby title bar, reads
     * extra_latlng and allows the image header.
     */
    public int from;
    private ScrollView scrollView;
    private EditText searchBox;
    /**
     * Stays null unless from is 2, and is passed to every category grid.
     */
    public String latLng;
    LinearLayout loadingView;

    /**
     * 构造函数
     */
    public FulltimeActivity() {
        latLng = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate may already have finished the activity, in which case no layout is set
        // up.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_fulltime);
        Intent intent = getIntent();
        from = intent.getIntExtra("extra_from", 1);
        // A location is read only when from is 2; any other value leaves latLng null.
        if (from == 2) {
            latLng = intent.getStringExtra("extra_latlng");
        }
        fromResumeHtml5 = getIntent().getBooleanExtra("extra_from_resume_html5", false);
        if (from == 2) {
            TextView title = (TextView) findViewById(R.id.title_text);
            title.setText("全职工作");
            title.setVisibility(View.VISIBLE);
            findViewById(R.id.title_bar_button).setVisibility(View.GONE);
            findViewById(R.id.title_bar_icon).setVisibility(View.GONE);
            // The title-bar search box is made non-focusable so that a tap fires its click
            // listener instead of opening the keyboard.
            EditText editText = (EditText) findViewById(R.id.title_search_box);
            editText.setHint("搜索全职工作");
            editText.setCursorVisible(false);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setOnClickListener(new FulltimeSearchClickListener(this));
            TextView textView = (TextView) findViewById(R.id.right_text_btn);
            textView.setText("附近全部");
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(new FulltimeNearbyAllClickListener(this));
        } else {
            // Any from value other than 2 keeps the default title bar and only changes its text.
            TextView title = (TextView) findViewById(R.id.title_text);
            title.setText("请选择职位类别");
        }
        scrollView = (ScrollView) findViewById(R.id.fulltime_scroll);
        loadingView = (LinearLayout) findViewById(R.id.fulltime_loading);
        contentContainer = (LinearLayout) findViewById(R.id.fulltime_content);
        searchBox = (EditText) contentContainer.findViewById(R.id.fulltime_search_box);
        // This box gets the same treatment as the title-bar box, so taps go to
        // FulltimeSearchBoxClickListener instead of into text entry.
        searchBox.setCursorVisible(false);
        searchBox.setFocusable(false);
        searchBox.setFocusableInTouchMode(false);
        searchBox.setOnClickListener(new FulltimeSearchBoxClickListener(this));
        // Content stays hidden behind the loading view until showFulltimeData swaps them.
        contentContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        Map<String, String> paras = new HashMap<String, String>(2);
        // The new flag is always sent. version is added only after a non-empty value has been
        // stored under full_time_version, so a first run sends new=1 alone.
        paras.put("new",
                "1");
        SharedPreferences settings = getSharedPreferences(
                "jobs_version", Context.MODE_PRIVATE);
        String oldFulltimeVersion = settings.getString(
                "full_time_version", "");
        if (!TextUtils.isEmpty(oldFulltimeVersion)) {
            paras.put("version", oldFulltimeVersion);
        }
        FulltimeData fulltimeData = FulltimeDataCache.getFulltimeData(mContext);
        // With cached data the page renders at once and the request still goes out; the callback's
        // boolean records which of the two cases applied.
        if (fulltimeData != null) {
            showFulltimeData(fulltimeData);
            FulltimeDataCallback cb = new FulltimeDataCallback(this, true, paras);
            JobsDataManager.getInstance().requestFulltimeData(mContext, cb, paras);
        } else {
            FulltimeDataCallback cb = new FulltimeDataCallback(this, false, paras);
            JobsDataManager.getInstance().requestFulltimeData(mContext, cb, paras);
        }
    }

    final void showFulltimeData(FulltimeData fulltimeData) {
        View view;
        // The image header is added only when from is 2 and the data has at least one image.
        if (from == 2) {
            if ((fulltimeData.images != null)
                    && (fulltimeData.images.size() > 0)) {
                view = LayoutInflater.from(this).inflate(
                        R.layout.fulltime_image_header, null);
                GridView gridView = (GridView) view
                        .findViewById(R.id.fulltime_image_grid);
                ImageItemAdapter imageAdapter = new ImageItemAdapter(
                        this);
                gridView.setAdapter(imageAdapter);
                gridView.setOnItemClickListener(new FulltimeImageItemClickListener(this, imageAdapter)
                );
                gridView.setFocusable(false);
                imageAdapter.setContents(fulltimeData.images);
                AnimUtils.fitHeight(gridView, 3);
                contentContainer.addView(view);
            }
        }
        // A null or empty group list adds no grids and leaves categoryViews as it was, but the
        // loading view is still swapped for the content below.
        if ((fulltimeData.groups != null) && (fulltimeData.groups.size() > 0)) {
            categoryViews = new ArrayList(
                    fulltimeData.groups.size());
            for (int i = 0; i < fulltimeData.groups.size(); i++) {
                view = LayoutInflater.from(this).inflate(
                        R.layout.fulltime_kind_item, null);
                TextView kindNameView = (TextView) view
                        .findViewById(R.id.fulltime_kind_name);
                FulltimeCustomGridView customGridView = (FulltimeCustomGridView) view
                        .findViewById(R.id.fulltime_kind_grid);
                View dividerView = view.findViewById(R.id.fulltime_kind_divider);
                // Only the last group shows its divider: with three groups, indexes 0 and 1 hide
                // it and index 2 shows it.
                if (i == fulltimeData.groups.size() - 1) {
                    dividerView.setVisibility(View.VISIBLE);
                } else {
                    dividerView.setVisibility(View.GONE);
                }
                JobCategoryGroup category = (JobCategoryGroup) fulltimeData.groups
                        .get(i);
                // A null group is skipped: its inflated view is never added and no grid joins
                // categoryViews.
                if (category != null) {
                    kindNameView.setText(category.name);
                    customGridView
                            .setup(this, category.categories,
                                    categoryViews, latLng, fromResumeHtml5, from);
                    categoryViews.add(customGridView);
                    contentContainer.addView(view);
                }
            }
        }
        loadingView.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
        // Scrolls to y=20 after the content has been made visible.
        scrollView.smoothScrollTo(0, 20);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Request code 1 with data forwards that intent as RESULT_OK and closes this screen,
        // whatever resultCode the child returned. Without data, nothing happens here.
        if (1 == requestCode && resultData != null) {
            setResult(RESULT_OK, resultData);
            finish();
        }
    }
}
