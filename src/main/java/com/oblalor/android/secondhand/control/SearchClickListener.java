/*
 * Handles the title bar's search button: it logs analytics event 532 and opens
 * PostTitleListActivity with extra_from 8 and extra_category_id 14.
 */
package com.oblalor.android.secondhand.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.PostTitleListActivity;

final class SearchClickListener implements View.OnClickListener {

    private final SecondHandActivity activity;

    SearchClickListener(SecondHandActivity secondHandActivity) {
        activity = secondHandActivity;
    }

    @Override
    public final void onClick(View view) {
        ClientApplication.getAnalyticsTracker().trackEvent(532);
        final Intent intent = new Intent(activity.context, PostTitleListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // TagClickListener sends the same category id, 14, but with extra_from 4 and a subcategory
        // name.
        intent.putExtra("extra_from", 8);
        intent.putExtra("extra_category_id", 14);
        activity.startActivity(intent);
    }
}
