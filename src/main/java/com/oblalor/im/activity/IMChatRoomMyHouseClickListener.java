/*
 * Handles the my-house entry of the chat room popup. It closes the popup and shows the tip when
 * messageLimit is 1. Otherwise it opens MyHouseListActivity by class name with request code 2, so
 * the choice returns through the activity's result handler.
 */
package com.oblalor.im.activity;

import android.content.Intent;
import android.view.View;

final class IMChatRoomMyHouseClickListener implements View.OnClickListener {
    final IMChatRoomActivity activity;

    IMChatRoomMyHouseClickListener(IMChatRoomActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onClick(View view) {
        activity.popupWindow.dismiss();
        if (activity.messageLimit == 1) {
            activity.toast(activity.sendBlockedTip);
        } else {
            Intent intent = new Intent();
            intent.setClassName(activity, "com.oblalor.android.broker.activity.MyHouseListActivity");
            activity.startActivityForResult(intent, 2);
        }
    }
}
