/*
 * Opens the company's other-comments list (JobsActivityCompanyCommentList) for the post shown by
 * the shared PostContentAdapter, passing its category id, company id and subcategory name. When
 * the adapter's mSelectedIndex is 1, it first records a statistics event chosen by category id.
 * Both branches cast the adapter's mActivity to JobsPostContentActivity, so the adapter must be
 * hosted by that activity.
 */
package com.oblalor.android.jobs.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.jobs.control.JobsActivityCompanyCommentList;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.lib.util.ImageUrlUtils;

import java.util.HashMap;

final class CompanyCommentClickListener implements View.OnClickListener {
    final PostContentAdapter outer;

    CompanyCommentClickListener(PostContentAdapter aAdapter) {
        outer = aAdapter;
    }

    @Override
    public final void onClick(View v) {
        if (outer.mSelectedIndex == 1) {
            // Only category ids 2 and 3 have an event id. Any other category records nothing.
            if (outer.mPostData.getCategoryId() == 2) {
                GJApplication.getStatistics().onEvent(590);
            } else if (outer.mPostData.getCategoryId() == 3) {
                GJApplication.getStatistics().onEvent(593);
            }

            HashMap<String, String> map = new HashMap<String, String>();
            FilterItem category = DataCore.getSubCategory(DataCore.getCategoryVersions(), outer.mPostData.getCategoryId());
            String subName = ((JobsPostContentActivity) outer.mActivity).getSubcategoryName();
            String name = category == null ? "" : category.getName();
            map.put("大类名称", name);
            map.put("小类名称", subName);
        }

        // 公司其他评论列表
        Intent intent = new Intent(outer.mActivity, JobsActivityCompanyCommentList.class);
        intent.putExtra("cate_id", outer.mPostData.getCategoryId());
        // company_id is parsed to an int with 0 as the default, so a missing or non-numeric field
        // sends company id 0.
        intent.putExtra("extra_company_id", ImageUrlUtils.parseInt(outer.mPostData
                .getField("company_id"), 0));
        intent.putExtra("extra_subcategory_name", ((JobsPostContentActivity) outer.mActivity)
                .getSubcategoryName());
        outer.mActivity.startActivity(intent);
    }
}
