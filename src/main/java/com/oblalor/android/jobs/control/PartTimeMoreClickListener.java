/*
 * Button handler on the part-time page that logs tracker event 558 and opens
 * CategoryPostListActivity with fixed extras: source 7 and category id 3. Unlike the item taps, it
 * passes no subcategory.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.CategoryPostListActivity;

final class PartTimeMoreClickListener implements View.OnClickListener {
    final JobsPartTimeActivity activity;

    PartTimeMoreClickListener(final JobsPartTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ClientApplication.getAnalyticsTracker().trackEvent(558);
        Intent intent = new Intent(activity, CategoryPostListActivity.class);
        intent.putExtra("extra_from", 7);
        intent.putExtra("extra_category_id", 3);
        activity.startActivity(intent);
    }
}
