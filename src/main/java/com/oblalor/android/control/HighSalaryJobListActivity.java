/*
 * Lists high-salary job posts for one category and subcategory in the current city. onCreate reads
 * both ids, turns off pull-to-refresh and calls reloadData. That method sends
 * "getHighSalaryPostList" with JSON arguments and makes a JobListCallback the page's data loader
 * and response listener. onItemClick maps a tapped position to an adapter index and opens the jobs
 * detail screen by puid.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.JobsPostDetailActivity;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.ui.pullrefresh.PullRefreshMode;
import com.oblalor.android.lib.ui.waterfall.XListViewWrapper;
import com.oblalor.android.lib.util.CityHelper;
import com.oblalor.android.lib.util.DensityUtil2;

import org.json.JSONObject;

/**
 * 高薪急招的帖子列表
 *
 */
public class HighSalaryJobListActivity extends PostListBaseActivity {

    private int categoryId;

    private int subcategoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base onCreate may already have finished the activity; no view is touched in that
        // case.
        if (isFinishing()) {
            return;
        }

        // 标题
        ((TextView)findViewById(R.id.title_text)).setText("高薪急招");

        // Both ids default to -1 when the extra is absent, and that value is sent as is.
        categoryId = getIntent().getIntExtra("extra_category_id", -1);
        subcategoryId = getIntent().getIntExtra("extra_subcategory_id", -1);

        // 禁用下拉刷新
        pullListView.setMode(PullRefreshMode.DISABLED);
        // 拉取数据
        reloadData(true);
    }

    @Override
    protected final void reloadData(boolean refresh) {
        // 如果是顶端刷新
        if (refresh) {
            // Only a refresh from the top resets the page state; loading later pages leaves it
            // unchanged.
            setPageState(11);
        }

        ApiRequest params = new ApiRequest();
        params.interfaceName = "getHighSalaryPostList";
        // If building the JSON throws, the exception is ignored and the request goes out without
        // "jsonArgs".
        try {
            JSONObject json = new JSONObject();
            json.put("customerId", GJApplication.customerId);
            json.put("categoryId", categoryId);
            json.put("majorCategoryScriptIndex", subcategoryId);
            json.put("cityId", CityHelper.getCurrentCity(this).rowId);
            params.addParam("jsonArgs", json.toString());
        } catch (Exception e) {
        }

        // 设置回调
        JobListCallback callback = new JobListCallback(this);
        // The same callback is registered as the data loader and as the response listener, and
        // load() runs before the request is queued.
        setDataLoader(callback);
        params.listener = callback;
        callback.load();
        NetworkQueue.getInstance().enqueue(params);
    }

    @Override
    public final void onItemClick(int i) {
        int index = i;
        // 减去头部的数量
        if (listMode == 0) {
            index = index - ((ListView)getCurrentListView()).getHeaderViewsCount();
        } else if (listMode == 1) {
            index = index - ((XListViewWrapper)getCurrentListView()).getHeaderCount();
        }
        PostData2 post = (PostData2)postAdapter.getItem(index);
        // 打点统计
        DensityUtil2.onEvent(this, "Job_detail_GXJZ");
        Intent intent = new Intent(this, JobsPostDetailActivity.class);
        // 跳转
        intent.putExtra("puid", post.getPuid());
        // 从列表跳转到详情
        intent.putExtra("extra_from", 25);
        startActivity(intent);
    }
}
