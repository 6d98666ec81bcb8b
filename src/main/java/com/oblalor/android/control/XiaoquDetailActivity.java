/*
 * Shows a Xiaoqu detail page identified by city and pinyin from the intent. onCreate checks both
 * values, sets up the views and calls openCalledComment. openCalledComment shows the loading
 * layout and queues a XiaoquRequest whose XiaoquDetailCallback is given this activity.
 * onXiaoquDetailLoaded then either builds a XiaoquDetailView from the detail and the inherited
 * post, or shows the error view. onActivityResult passes a returned image index to that view.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.api.XiaoquRequest;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.api.XiaoquDetailResult;
import com.oblalor.android.ui.XiaoquDetailView;

public class XiaoquDetailActivity extends BaseDetailActivity {
    private LinearLayout detailLayout;

    XiaoquDetailView xiaoquDetailView;

    ScrollView scrollView;

    LinearLayout detailContainer;

    View bottomBar;

    LinearLayout loadingLayout;

    View errorView;

    View progressView;

    private String city;

    private String pinyin;

    /**
     * Read from extra_xiaoqu_other_show, true by default, and passed to XiaoquDetailView.
     */
    boolean showOtherInfo = true;

    public boolean refreshRequired = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        // Event 2055 is tracked before the intent is checked, so it is recorded even when the
        // screen then closes.
        GJApplication.getTracker().track(2055);

        Intent it = getIntent();
        // fromType is inherited and is -1 when the caller sent no extra_from.
        fromType = it.getIntExtra("extra_from", -1);

        city = it.getStringExtra("extra_xiaoqu_city");
        pinyin = it.getStringExtra("extra_xiaoqu_pinyin");
        showOtherInfo = it.getBooleanExtra("extra_xiaoqu_other_show",
                true);

        // Both values are needed for the request; without either the screen closes before any
        // layout is set.
        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(pinyin)) {
            finish();
            return;
        }

        // Layout
        setContentView(R.layout.activity_xiaoqu_detail);

        ((TextView) findViewById(R.id.center_text))
                .setText("小区详情"); // Title

        scrollView = (ScrollView) findViewById(R.id.xiaoqu_scroll);
        loadingLayout = (LinearLayout) findViewById(R.id.xiaoqu_loading);
        errorView = findViewById(R.id.xiaoqu_error);
        detailContainer = (LinearLayout) findViewById(R.id.detail_container);
        bottomBar = findViewById(R.id.bottom_bar);
        progressView = findViewById(R.id.xiaoqu_progress);

        detailLayout = (LinearLayout) findViewById(R.id.xiaoqu_detail);
        detailLayout.setOnClickListener(new DetailClickListener(this));

        openCalledComment();
    }

    final void openCalledComment() {
        // Only the loading layout is visible while the request is pending; the scroll and progress
        // views stay hidden until the answer arrives.
        scrollView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        XiaoquRequest request = new XiaoquRequest();
        request.city = city;
        request.pinyin = pinyin;
        // The callback gets this activity and the result class that the answer is parsed into.
        request.listener = new XiaoquDetailCallback(this, XiaoquDetailResult.class);
        NetworkQueue.getInstance().enqueue(request);
    }

    // Shows the loaded detail, or the error view when the post has no name
    void onXiaoquDetailLoaded(XiaoquDetailResult detail) {
        // Success depends on the inherited post having a non-empty name field; detail is then
        // passed to the view together with the post.
        if (post != null && !TextUtils.isEmpty(post.getField("name"))) {
            xiaoquDetailView = new XiaoquDetailView(this, detailContainer, bottomBar, scrollView, showOtherInfo);
            xiaoquDetailView.setXiaoquDetail(detail);
            xiaoquDetailView.bindPost(post);
            loadingLayout.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 with an OK result carries back the last shown image index, -1 when
        // absent, which sets the view's current image.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            int startIndex = data.getIntExtra(
                    "extra_last_shown_image_index", -1);
            xiaoquDetailView.setCurrentImageIndex(startIndex);
        }
        // The base class still sees every result, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
