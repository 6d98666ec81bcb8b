package com.oblalor.im.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.data.AppDataHelper;

import java.util.Vector;

/**
 * Tapping the peer's head image shows it full size; the URL list goes through AppDataHelper's
 * cache as for chat pictures.
 */
final class HeadImageClickListener implements View.OnClickListener {
    final IMChatRoomActivity activity;

    HeadImageClickListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.activity.peer == null || TextUtils.isEmpty(this.activity.peer.picUrl)) {
            return;
        }
        String cacheId = AppDataHelper.nextTimestamp();
        Vector cache = new Vector(1);
        cache.add(this.activity.peer.picUrl);
        AppDataHelper.putCache(cacheId, cache);
        Intent intent = new Intent(this.activity, CheckBigPictureActivity.class);
        intent.putExtra("key", cacheId);
        this.activity.startActivity(intent);
    }
}
