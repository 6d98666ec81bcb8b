/*
 * Handles the collect button on a post page. It logs analytics events that depend on the category
 * and the source, then either opens a login screen or submits the resume delivery on
 * JobsPostContentActivity. Both login routes start for a result with request code 2, so the
 * activity's result handling decides what follows a login.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.Analytics;

import java.util.HashMap;

final class CollectClickListener implements View.OnClickListener {
    final JobsPostContentActivity activity;

    CollectClickListener(final JobsPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Tracked only for category 3 with a non-empty subcategory; a null or empty name skips the
        // event.
        if (activity.categoryId == 3
                && activity.subcategoryName != null
                && !activity.subcategoryName.equals("")) {
            GJApplication.getAnalyticsTracker().trackEvent(570,
                    activity.subcategoryName);
        }
        // The details-collect event needs fromType 1 and both names non-empty; a missing name
        // skips only this event, not the login check below.
        if (activity.fromType == 1 && activity.categoryName != null
                && !activity.categoryName.equals("")) {
            if (activity.subcategoryName != null
                    && !activity.subcategoryName.equals("")) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("大类名称", activity.categoryName);
                map.put("小类名称",
                        activity.subcategoryName);
                Analytics.logEvent(activity,
                        "bn_classify_details_collect", map);
            }
        }
        activity.getApplicationContext();
        // A null or empty login id means no user is signed in; the flag picks which login activity
        // opens, one by class name and one by class reference.
        if (TextUtils.isEmpty(LoginManager.getLoginId())) {
            if (GJApplication.crashReportingEnabled) {
                Intent intent = new Intent();
                intent.setClassName(activity,
                        "com.oblalor.android.jobs.activity.LoginActivity");
                activity.startActivityForResult(intent, 2);
            } else {
                Intent intent = new Intent(activity,
                        GJLifeLoginActivity.class);
                activity.startActivityForResult(intent, 2);
            }
        } else {
            activity.submitResumeDelivery();
        }
    }
}
