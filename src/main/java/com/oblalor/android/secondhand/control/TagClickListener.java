/*
 * Handles a tap on a category in the grid. It logs analytics event 534 with the category's name
 * and opens PostTitleListActivity for that name, with extra_from 4 and extra_category_id 14.
 */
package com.oblalor.android.secondhand.control;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.control.PostTitleListActivity;
import com.oblalor.android.secondhand.model.Category;

final class TagClickListener implements AdapterView.OnItemClickListener {

    private final SecondHandActivity activity;

    TagClickListener(SecondHandActivity secondHandActivity) {
        activity = secondHandActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        final Object o = view.getTag();
        final Category category = (Category) o;
        // The category comes from the tapped view's tag, not from position i. A missing tag or an
        // empty name ignores the tap, so nothing is logged or opened.
        if (category == null || TextUtils.isEmpty(category.getName())) {
            return;
        }

        ClientApplication.getAnalyticsTracker().trackEventWithLabel(534, category.getName());
        final Intent intent = new Intent(activity.context, PostTitleListActivity.class);
        intent.putExtra("extra_from", 4);
        intent.putExtra("extra_category_id", 14);
        // The name travels as a plain extra, while the full category object goes through the
        // cached entry below.
        intent.putExtra("extra_subcategory_name", category.getName());
        // The category object is stored in the AppDataHelper cache under a fresh timestamp key, and only that key
        // travels in the intent as extra_tag.
        final String ts = AppDataHelper.nextTimestamp();
        AppDataHelper.putCache(ts, category);
        intent.putExtra("extra_tag", ts);
        activity.startActivity(intent);
    }
}
