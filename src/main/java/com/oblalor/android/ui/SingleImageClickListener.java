package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.DataCore;
import com.oblalor.android.control.DisplayContentImageActivity;

/**
 * Opens the post's photos full screen from the first one, as a gallery tap does.
 */
final class SingleImageClickListener implements View.OnClickListener {
    final PostContentScrollView owner;

    SingleImageClickListener(PostContentScrollView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.photoList == null || owner.photoList.size() == 0) {
            return;
        }
        Intent intent = new Intent(owner.getContext(), DisplayContentImageActivity.class);
        String key = DataCore.nextTimestamp();
        DataCore.putCache(key, owner.photoList);
        intent.putExtra("key", key);
        intent.putExtra("imageIndex", 0);
        owner.activity.startActivityForResult(intent, 1);
    }
}
