/*
 * Opens CompanyJobListActivity for the company of the post shown by the shared PostContentAdapter.
 * It passes a fixed title meaning "the company's other job posts", the current post id and the
 * company id. When the adapter's mSelectedIndex is 1, it first records a statistics event for
 * category id 2 or 3. That branch also reads the category names, which needs mActivity to be a
 * JobsPostContentActivity.
 */
package com.oblalor.android.jobs.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.CompanyJobListActivity;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.lib.util.ImageUrlUtils;

import java.util.HashMap;

final class CompanyJobsClickListener implements View.OnClickListener {
    final PostContentAdapter outer;

    CompanyJobsClickListener(PostContentAdapter aAdapter) {
        outer = aAdapter;
    }

    @Override
    public final void onClick(View v) {
        if (outer.mSelectedIndex == 1) {
            if (outer.mPostData.getCategoryId() == 2) {
                GJApplication.getStatistics().onEvent(591);
            } else if (outer.mPostData.getCategoryId() == 3) {
                GJApplication.getStatistics().onEvent(594);
            }

            HashMap<String, String> map = new HashMap<String, String>();
            FilterItem category = DataCore.getSubCategory(DataCore.getCategoryVersions(), outer.mPostData.getCategoryId());
            String subName = ((JobsPostContentActivity) outer.mActivity).getSubcategoryName();
            String name = category == null ? "" : category.getName();
            map.put("大类名称", name);
            map.put("小类名称", subName);
        }

        // 公司其他职位列表
        Intent intent = new Intent(outer.mActivity, CompanyJobListActivity.class);
        // The post id is held as a string. A value that does not parse gives job id 0, and
        // company_id below follows the same rule.
        int jobId = ImageUrlUtils.parseInt(outer.mPostData.getId(), 0);
        intent.putExtra("extra_title", "公司其他职位信息");
        intent.putExtra("extra_job_post_id", jobId);
        intent.putExtra("extra_company_id", ImageUrlUtils.parseInt(outer.mPostData
                .getField("company_id"), 0));
        outer.mActivity.startActivity(intent);
    }
}
