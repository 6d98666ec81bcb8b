/*
 * Lists other recommended jobs passed in through the recommend_jobs extra. The source, category
 * and subcategory ids are read from the intent, and a click listener is attached to the list.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;

import java.util.ArrayList;

/**
 * 其他推荐职位页
 */

public class RecommendJobsActivity extends GJLifeActivity {
    private BaseAdapter adapter;
    int categoryId;
    private ListView listView;
    int from;

    public ArrayList recommendJobs;

    protected TextView titleView;

    int subcategoryId;

    /**
     * 构造函数
     */
    public RecommendJobsActivity() {
    }

    @Override
    protected void onCreate(Bundle savedinstancestate) {
        // Assigned ahead of super.onCreate, so the base class already sees open_in as the opening
        // animation if it uses it during onCreate.
        mDefaultOpenAnimationIn = R.anim.open_in;
        super.onCreate(savedinstancestate);
        setContentView(R.layout.activity_recommend_jobs);
        Intent intent = getIntent();
        from = intent.getIntExtra("extra_from", 1);
        // Both ids default to -1 when the caller omits them.
        categoryId = intent.getIntExtra("extra_category_id", -1);
        subcategoryId = intent.getIntExtra(
                "extra_subcategory_id", -1);
        recommendJobs = intent
                .getParcelableArrayListExtra("recommend_jobs");
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText("其他推荐职位");
        listView = (ListView) findViewById(R.id.recommend_jobs_list);
        // Without the extra no adapter is set and the list stays empty, though the item click
        // listener is still attached.
        if (recommendJobs != null) {
            adapter = new RecommendJobsAdapter(this,
                    mContext, recommendJobs);
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new RecommendJobsItemClickListener(this)
        );
    }
}
