/*
 * Launches CameraPicker to choose one evidence photo.
 */
package com.oblalor.android.broker.activity;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.camera.CameraPicker;

/**
 * 点凭证图片：打开选图界面选一张成交凭证
 */
final class EvidenceClickListener implements View.OnClickListener {
    final SubmitDealActivity activity;

    EvidenceClickListener(SubmitDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CameraPicker.class);
        intent.putExtra("photoRemain", 1);
        intent.putExtra("photoCount", 0);
        // The request code comes from the activity, so the activity can match this result when it
        // returns.
        activity.startActivityForResult(intent, activity.photoRequestCode);
    }
}
