/*
 * Handles a tap on the resume-delivery button of the company info view. It records event 569 with
 * the subcategory name for category 3, and event 450 with the post's category id. When
 * GJApplication.crashReportingEnabled is set, it calls a_2.a with "FullTimeDetail_bn_resume", plus
 * the post model's name when one exists. In display mode 1 with both names present, it tracks the
 * "bn_classify_details_resume" click. It ends by calling checkLoginThenPost on the hosting
 * JobsPostContentActivity.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.lib.util.Analytics;
import com.umeng.a.a_2;

import java.util.HashMap;

final class ResumeButtonListener implements View.OnClickListener {
    final CompanyInfoFragment owner;

    ResumeButtonListener(CompanyInfoFragment companyInfoFragment) {
        owner = companyInfoFragment;
    }

    @Override
    public final void onClick(View view) {
        // Event 569 is sent only for category 3 with a non-empty subcategory name.
        if (owner.activity.getCategoryId() == 3) {
            String name = owner.activity.getSubcategoryName();
            if (name != null && !name.equals("")) {
                ClientApplication.getAnalyticsTracker().trackEvent(569, name);
            }
        }
        ClientApplication.getAnalyticsTracker().trackEvent(450, String.valueOf(owner.post.getCategoryId()));
        FilterItem item = owner.activity.getPostModel();
        // The map form of a_2.a is used when the activity has a post model, and the plain form
        // otherwise.
        if (GJApplication.crashReportingEnabled) {
            if (item != null) {
                {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("小类", item.getName());
                    a_2.a(owner.activity, "FullTimeDetail_bn_resume", map);
                }

            } else {
                a_2.a(owner.activity, "FullTimeDetail_bn_resume");
            }
        }
        // This fragment's displayMode decides whether the classify-details click is tracked, and
        // only when both names are non-empty.
        if (owner.displayMode == 1) {
            String categoryName = owner.activity.getCategoryName();
            String subcategoryName = owner.activity.getSubcategoryName();
            if (categoryName != null && !categoryName.equals("") && subcategoryName != null && !subcategoryName.equals("")) {
                HashMap<String, String> map = new HashMap<>();
                map.put("大类名称", owner.activity.getCategoryName());
                map.put("小类名称", owner.activity.getSubcategoryName());
                Analytics.trackClick(owner.context, "bn_classify_details_resume", map);
            }
        }
        ((JobsPostContentActivity) owner.getActivity()).checkLoginThenPost();
    }
}
