/*
 * Handles a click by putting the owner's postData in the DataCore cache under a new timestamp key.
 * It then starts HouseListActivity with that key in "extra_post" and 16 in "extra_from".
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.DataCore;
import com.oblalor.android.control.HouseListActivity;
import com.oblalor.android.data.datamodel.Result;

/**
 * Opens the houses related to this post; the post travels through DataCore under a fresh key.
 */
final class ItemEntryClickListener implements View.OnClickListener {
    final PostContentScrollView owner;
    final Result result;

    ItemEntryClickListener(PostContentScrollView owner, Result result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(owner.activity, HouseListActivity.class);
        String key = DataCore.nextTimestamp();
        DataCore.putCache(key, owner.postData);
        intent.putExtra("extra_from", 16);
        intent.putExtra("extra_post", key);
        // Started without asking for a result, unlike the image viewer, which is started with
        // request code 1.
        owner.activity.startActivity(intent);
    }
}
