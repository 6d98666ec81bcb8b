/*
 * Full-time jobs home screen with two pager pages and matching tab views. The tab listeners, the
 * page-change listener and the pager adapter are each built with this activity. selectTab only
 * changes the tabs' selected states and does not move the pager, so callers move the pager
 * themselves.
 */
package com.oblalor.android.jobs.control;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.datamodel.FilterItem;

/**
 * 全职招聘首页：最热职位和全部职位两页，标题栏右侧搜索。
 */
public class JobsMainActivity extends GJLifeActivity {
    /**
     * 两页共用的类别（全职招聘，类别ID默认2）。
     */
    FilterItem categoryModel;

    ViewPager viewPager;

    private TextView hotTab;

    private TextView allTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jobs_activity_main);
        categoryModel = new FilterItem();
        // The category ID can come from extra_category_id, but the name stays 全职招聘 whatever the
        // ID.
        categoryModel.setId(getIntent().getIntExtra("extra_category_id", 2));
        categoryModel.setName("全职招聘");
        ((TextView) findViewById(R.id.center_text)).setText("全职招聘");
        ImageView searchBtn = (ImageView) findViewById(R.id.right_image_btn);
        searchBtn.setBackgroundResource(R.drawable.g_green_btn);
        searchBtn.setImageResource(R.drawable.item_title_search);
        searchBtn.setVisibility(View.VISIBLE);
        searchBtn.setOnClickListener(new SearchClickListener(this));

        hotTab = (TextView) findViewById(R.id.jobs_main_tab_hot);
        allTab = (TextView) findViewById(R.id.jobs_main_tab_all);
        hotTab.setOnClickListener(new HotPostClickListener(this));
        allTab.setOnClickListener(new AllPostClickListener(this));

        // The pager is created in code and given a fixed resource ID before its adapter is set;
        // FragmentPagerAdapter tags its fragments with the pager's ID, so a stable ID lets them be
        // found again after recreation.
        viewPager = new ViewPager(this);
        viewPager.setId(R.id.jobs_main_view_pager);
        ((FrameLayout) findViewById(R.id.jobs_main_content_layout)).addView(viewPager);
        viewPager.setOnPageChangeListener(new JobsPageChangeListener(this));
        viewPager.setAdapter(new JobsMainPagerAdapter(this, getSupportFragmentManager()));
        // Marks the first tab to match the pager's starting page.
        selectTab(0);
    }

    /**
     * 标出当前页对应的标签：0最热职位，1全部职位。
     */
    final void selectTab(int index) {
        hotTab.setSelected(index == 0);
        allTab.setSelected(index == 1);
    }
}
