/*
 * Opens the quotation screen for the owner's post, passing the post id and its category_id and
 * major_category_script_index fields read from the post data, and starts it from the owner's
 * activity.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.control.QuotationActivity;

/**
 * Opens the price quotation of the post.
 */
final class QuotationClickListener implements View.OnClickListener {
    final PostContentScrollView owner;

    QuotationClickListener(PostContentScrollView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(owner.activity, QuotationActivity.class);
        intent.putExtra("extra_post_id", owner.postData.getPuid());
        intent.putExtra("extra_category_id", owner.postData.getField("category_id"));
        intent.putExtra("extra_major_category_script_index", owner.postData.getField("major_category_script_index"));
        owner.activity.startActivity(intent);
    }
}
