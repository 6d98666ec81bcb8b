/*
 * Shows the second-hand home screen: an auto-sliding promo banner with a row of page dots, a grid
 * of categories and a search button in the title bar. onCreate shows a spinner, then takes home
 * data from DataCore when it is non-null, or otherwise fetches it through SecondhandTagManager if
 * the network is available. Both data paths end in message 2 to ActivityHandler, which fills the
 * views. The handler, the listeners, the slide timer task and the slide thread all share this
 * activity's package fields. onPause pauses the slide task, onResume lets the slide thread resume
 * it, and onDestroy cancels the timer.
 */
package com.oblalor.android.secondhand.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.view.View;

import com.oblalor.android.DataCore;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.SecondhandTagManager;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.lib.util.FeatureUtil;
import com.oblalor.android.secondhand.model.HomeData;
import com.oblalor.android.secondhand.ui.GuideGallery;
import com.oblalor.android.secondhand.ui.SecondhandCustomGridView;

import java.util.Timer;
import java.util.Vector;

public class SecondHandActivity extends GJLifeActivity {
    private LinearLayout progressLayout;
    private LinearLayout noContentLayout;

    HomeData secondHandData;

    /**
     * These are promo blocks set by message 2, and message 3 casts each element to PromoBlock.
     */
    Vector items;

    // 显示分类
    Vector tags;

    SecondhandCustomGridView gridView;

    private TextView titleView;
    Context context;

    private ScrollView scrollView;

    // 当前停留图片页
    private int currentPage = 0;

    // 滑动图片线程
    Thread slideThread = null;

    /**
     * onResume sets this to false as a signal for SlideThread, which then re-enables a paused
     * slide task and sets it back to true.
     */
    public boolean visible = true;

    /**
     * This stays null until message 3 builds the banner, which is why onPause and onDestroy check
     * it.
     */
    public SlideTask slideTask = null;

    // 页面即时销毁标志
    boolean destroyed;

    // 定时器
    Timer timer = new Timer();

    /**
     * Built during field initialisation with no Looper argument, the handler runs on the thread
     * that creates the activity, the UI thread.
     */
    Handler handler = new ActivityHandler(this);

    LinearLayout pointLayout;

    RelativeLayout bannerContainer;

    GuideGallery banner;

    private FilterItem catalog;

    /**
     * Holds banner bitmaps in the order they arrive; message 3 compares its size with items to
     * decide when the banner can be built.
     */
    public Vector bitmaps = new Vector();

    Bitmap bitmap;

    ImageCallback bitmapCallback = new BitmapLoadListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class reports an unexpected stop, no views are set up at all.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        setContentView(R.layout.activity_secondhand);
        context = this.getApplicationContext();
        progressLayout = (LinearLayout) findViewById(R.id.item_progress_large);
        noContentLayout = (LinearLayout) findViewById(R.id.mNoContentLayout);
        scrollView = (ScrollView) findViewById(R.id.scrollview_tag);
        pointLayout = (LinearLayout) findViewById(R.id.gallery_point_linear);
        bannerContainer = (RelativeLayout) findViewById(R.id.guide_gallery_relative);
        banner = (GuideGallery) findViewById(R.id.secondhand_banner_gallery);
        banner.setActivity(this);
        gridView = (SecondhandCustomGridView) findViewById(R.id.secondhand_customGridview);
        Intent intent = this.getIntent();
        if (intent == null) {
            finish();
            return;
        }
        catalog = (FilterItem) intent.getExtras().get("catalogid");
        titleView = (TextView) findViewById(R.id.center_text);
        titleView.setText(this.getString(R.string.secondhand));
        ImageView img = (ImageView) this.findViewById(R.id.right_image_btn);
        img.setBackgroundResource(R.drawable.g_green_btn);
        img.setImageResource(R.drawable.item_title_search);
        img.setVisibility(View.VISIBLE);
        img.setOnClickListener(new SearchClickListener(this));
        progressLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        noContentLayout.setVisibility(View.GONE);
        // Home data that DataCore already holds goes straight to message 2; otherwise it is
        // fetched, and the listener delivers it later through UiUpdateTask.
        secondHandData = DataCore.loadSecondhandTags();
        if (secondHandData != null) {
            handler.sendEmptyMessage(2);
        } else {
            if (FeatureUtil.isNetworkAvailable(context)) {
                SecondhandTagManager.getInstance().addListener(new DataLoadCallback(this));
                SecondhandTagManager.getInstance().loadData();
            } else {
                // With no network the spinner is hidden and a no-response dialog is shown, so the
                // banner and grid stay empty.
                showContent();
                showAlertDialog(getResources().getString(R.string.networknoresponse));
            }
        }
    }

    // 隐藏加载进度，显示内容
    final void showContent() {
        progressLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is looked up again only if onCreate returned before finding it.
        if (titleView == null) {
            titleView = (TextView) findViewById(R.id.center_text);
            titleView.setText(this.getString(R.string.secondhand));
        }
        visible = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (slideTask != null) {
            // With enabled false, the task's next timer run waits inside SlideTask.run until it is
            // enabled again.
            slideTask.enabled = false;
        }
    }

    // 滑动 点击 事件 通知方法
    public final void selectPoint(int position) {
        LinearLayout pointLayout = (LinearLayout) findViewById(R.id.gallery_point_linear);
        View view1 = pointLayout.getChildAt(currentPage);
        View view2 = pointLayout.getChildAt(position);
        // If position has no dot, getChildAt returns null and nothing changes. Otherwise, with
        // currentPage 0 and position 2, dot 0 becomes unselected, dot 2 becomes selected and
        // currentPage becomes 2.
        if (view1 != null && view2 != null) {
            ImageView point1 = (ImageView) view1;
            ImageView point2 = (ImageView) view2;
            point1.setBackgroundResource(R.drawable.page_unselected);
            point2.setBackgroundResource(R.drawable.page_selected);
            currentPage = position;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Cancelling the timer schedules no further slide ticks, and ActivityHandler already
        // ignores messages once destroyed is set.
        timer.cancel();
        // A slide task left waiting by onPause is woken, so the cancelled timer's thread can end.
        if (slideTask != null) {
            synchronized (slideTask) {
                slideTask.enabled = true;
                slideTask.notifyAll();
            }
        }
    }
}
