/*
 * Lists the categories of a search result so the user can pick one. The list arrives as a DataCore
 * cache key in the extra_result extra, and the current choice in extra_selected_category_id is
 * highlighted. Taps go to SearchCategoryItemClickListener, and the title bar's back button closes
 * the screen.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.ui.TagListAdapter;

import java.util.Vector;

public class SearchCategroyActivity extends GJLifeActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the application stopped unexpectedly, the screen is left without content or
        // tracking.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        GJApplication.getAnalyticsTracker().trackEvent(605);
        setContentView(R.layout.activity_search_summary);
        TextView title = (TextView) findViewById(R.id.center_text);
        title.setText("类别");
        mShowBackButtonInTitleBar = false;
        ImageView leftImageBtn = (ImageView) findViewById(R.id.left_image_btn);
        leftImageBtn.setVisibility(View.VISIBLE);
        leftImageBtn.setImageResource(R.drawable.ic_back);
        leftImageBtn.setBackgroundResource(R.drawable.g_green_btn);
        leftImageBtn.setOnClickListener(this);

        ListView categoryListView = (ListView) findViewById(R.id.listView);

        final TagListAdapter categoryAdapter = new TagListAdapter(getApplicationContext(), 5);
        // The current category is marked as selected before the contents are set, so the first
        // draw already highlights it.
        categoryAdapter.selectedId = getIntent().getIntExtra("extra_selected_category_id", -1);
        categoryListView.setOnItemClickListener(new SearchCategoryItemClickListener(this, categoryAdapter));

        String summary = getIntent().getStringExtra("extra_result");
        // The key written by the search screen is resolved here, passing false as the second
        // argument, unlike the true used when a picked summary is read back.
        Vector categories = (Vector) DataCore.getCache(summary, false);
        categoryAdapter.setContents(categories);
        categoryListView.setAdapter(categoryAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image_btn:
                // The screen is closed before the back event is tracked.
                finish();
                GJApplication.getAnalyticsTracker().trackEvent(530);
                return;
        }
    }
}
