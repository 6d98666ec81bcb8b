/*
 * Opens the full-size picture viewer for a house's pictures, starting at the tapped picture.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.data.AppDataHelper;
import com.oblalor.im.activity.CheckBigPictureActivity;

import java.util.Vector;

/**
 * A house picture opens the pictures full size at that one.
 */
final class HouseImageClickListener implements View.OnClickListener {
    final ResponseActivity21 activity;
    final Vector urls;
    final int index;

    HouseImageClickListener(ResponseActivity21 activity, Vector urls, int index) {
        this.activity = activity;
        this.urls = urls;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        // The URL list is not put in the intent. It is cached in AppDataHelper under a fresh
        // timestamp key, and only that key travels to the viewer.
        String key = AppDataHelper.nextTimestamp();
        AppDataHelper.putCache(key, urls);
        Intent intent = new Intent(activity, CheckBigPictureActivity.class);
        intent.putExtra("key", key);
        // The picture's position in urls, so the viewer starts on the tapped picture.
        intent.putExtra("imageIndex", index);
        activity.startActivity(intent);
    }
}
