/*
 * After logging eventId with the row's type, opens UserPostListActivity for the broker's posts in
 * category 7 and the row's subcategory, titled with the row name.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.datamodel.ShopCategory;

/**
 * A category row of a broker shop: counts the click and lists the broker's house posts
 * (category 7) of the row's type.
 */
final class ShopCategoryClickListener implements View.OnClickListener {
    final HouseShopActivity activity;
    final ShopCategory category;
    final int eventId;

    ShopCategoryClickListener(HouseShopActivity activity, ShopCategory category, int eventId) {
        this.activity = activity;
        this.category = category;
        this.eventId = eventId;
    }

    @Override
    public final void onClick(View v) {
        GJApplication.getTracker().trackEvent(eventId, category.type);
        Intent intent = new Intent(activity, UserPostListActivity.class);
        intent.putExtra("extra_user_id", activity.brokerUid);
        // shopInfo is set by ShopLoadListener before ShopHandler shows the rows, so it is present
        // whenever a row can be clicked.
        intent.putExtra("extra_phone_number", activity.shopInfo.phone);
        intent.putExtra("extra_category_id", 7);
        // The row's type string serves as the subcategory id; a non-numeric type throws
        // NumberFormatException here, after the event was already logged.
        intent.putExtra("extra_subcategory_id", Integer.parseInt(category.type));
        intent.putExtra("extra_title", category.name);
        activity.startActivity(intent);
    }
}
