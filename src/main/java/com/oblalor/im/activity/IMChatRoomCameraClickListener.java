/*
 * Handles the camera entry of the chat room's popup menu. It closes the popup and shows the
 * send-blocked tip when messageLimit is 1. Otherwise it launches the system image-capture intent
 * with request code 3, so the photo returns through the activity's result handler.
 */
package com.oblalor.im.activity;

import android.content.Intent;
import android.view.View;

final class IMChatRoomCameraClickListener implements View.OnClickListener {
    final IMChatRoomActivity activity;

    IMChatRoomCameraClickListener(IMChatRoomActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onClick(View view) {
        activity.popupWindow.dismiss();
        if (activity.messageLimit == 1) {
            activity.toast(activity.sendBlockedTip);
        } else {
            Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
            activity.startActivityForResult(intent1, 3);
        }
    }
}
