/*
 * Handles the gallery entry of the chat room's popup menu. After closing the popup and checking
 * messageLimit, it requires mounted external storage. It then asks the system to pick one openable
 * image, which returns to the activity under request code 4.
 */
package com.oblalor.im.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.util.Logger;

final class IMChatRoomGalleryClickListener implements View.OnClickListener {
    final IMChatRoomActivity activity;

    IMChatRoomGalleryClickListener(IMChatRoomActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onClick(View view) {
        activity.popupWindow.dismiss();
        if (activity.messageLimit == 1) {
            activity.toast(activity.sendBlockedTip);
        } else {
            // Without mounted external storage the user sees the insert-sdcard message and no
            // picker is started.
            if (!Environment.getExternalStorageState().equals("mounted")) {
                activity.toast(activity.getResources().getString(R.string.insert_sdcard));
            } else {
                Intent intent2 = new Intent("android.intent.action.GET_CONTENT");
                intent2.addCategory("android.intent.category.OPENABLE");
                intent2.setType("image/*");
                // return-data is set to false, so the picker is asked not to return the image data
                // itself in the result.
                intent2.putExtra("return-data", false);
                // If no app can handle the picker intent, the exception is logged and a toast is
                // shown, so the exception does not escape the click handler.
                try {
                    activity.startActivityForResult(intent2, 4);
                } catch (ActivityNotFoundException e1) {
                    Logger.log("ganji", e1.getMessage());
                    activity.toast("未找到系统相册");
                }
            }
        }
    }
}
