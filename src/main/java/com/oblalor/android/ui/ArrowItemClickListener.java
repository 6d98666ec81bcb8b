/*
 * Opens UserPostListActivity for the post's owner. It passes the user id, the first phone number,
 * category 7 and a subcategory chosen from result.title.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.control.UserPostListActivity;
import com.oblalor.android.data.datamodel.Result;

/**
 * Opens the broker's own houses of one kind; result.title holds the count's key (sell_num,
 * rent_num or share_num), which picks the major category 5, 1 or 3.
 */
final class ArrowItemClickListener implements View.OnClickListener {
    final PostContentScrollView owner;
    final Result result;

    ArrowItemClickListener(PostContentScrollView owner, Result result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void onClick(View v) {
        // If the title is none of the three keys, -1 stays and is passed on unchanged.
        int subcategoryId = -1;
        if ("sell_num".equals(result.title)) {
            subcategoryId = 5;
        } else if ("rent_num".equals(result.title)) {
            subcategoryId = 1;
        } else if ("share_num".equals(result.title)) {
            subcategoryId = 3;
        }
        String[] phones = owner.postData.getPhones();
        Intent intent = new Intent(owner.activity, UserPostListActivity.class);
        intent.putExtra("extra_user_id", owner.postData.getUserId());
        // Only the first phone number is sent. It is null when the post has no phones.
        intent.putExtra("extra_phone_number", phones != null && phones.length > 0 ? phones[0] : null);
        intent.putExtra("extra_category_id", 7);
        intent.putExtra("extra_subcategory_id", subcategoryId);
        owner.activity.startActivity(intent);
    }
}
