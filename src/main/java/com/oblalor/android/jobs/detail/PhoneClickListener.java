/*
 * Handles a tap on a job post's phone button. It records analytics events for the post's category,
 * subcategory and model name, then asks the hosting JobsPostContentActivity to show the call
 * dialog. Each event depends on the category, on flags or on non-empty names, but the dialog is
 * opened on each click.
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

final class PhoneClickListener implements View.OnClickListener {
    final PostContentFragment fragment;

    PhoneClickListener(PostContentFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void onClick(View view) {
        // The subcategory event is sent only for category 3, and only with a non-empty subcategory
        // name.
        if (fragment.activity.getCategoryId() == 3) {
            String subcategoryName = fragment.activity.getSubcategoryName();
            if (subcategoryName != null && !subcategoryName.equals(""))
                ClientApplication.getAnalyticsTracker().recordEvent(568, subcategoryName);
        }
        // This event is sent on each click, with the post's own category id converted to text.
        ClientApplication.getAnalyticsTracker().recordEvent(449, String.valueOf(fragment.post.getCategoryId()));
        FilterItem filteritem = fragment.activity.getPostModel();
        // Only when crashReportingEnabled is set: the model name goes in a map under a fixed key
        // when a model exists; otherwise the event name is passed without a map.
        if (GJApplication.crashReportingEnabled)
            if (filteritem != null) {
                HashMap hashmap = new HashMap();
                hashmap.put("\u5C0F\u7C7B", filteritem.getName());
                a_2.a(fragment.activity, "FullTimeDetail_bn_phone", hashmap);
            } else {
                a_2.a(fragment.activity, "FullTimeDetail_bn_phone");
            }
        // Only viewType 1 sends the classify event, and only when both the category name and the
        // subcategory name are non-empty.
        if (fragment.viewType == 1) {
            String categoryName = fragment.activity.getCategoryName();
            String subcategoryName = fragment.activity.getSubcategoryName();
            if (categoryName != null && !categoryName.equals("") && subcategoryName != null && !subcategoryName.equals("")) {
                HashMap hashmap = new HashMap();
                hashmap.put("\u5927\u7C7B\u540D\u79F0", categoryName);
                hashmap.put("\u5C0F\u7C7B\u540D\u79F0", subcategoryName);
                Analytics.trackEvent(fragment.context, "bn_classify_details_tel", hashmap);
            }
        }

        ((JobsPostContentActivity) fragment.getActivity()).showCallDialog();
    }
}
