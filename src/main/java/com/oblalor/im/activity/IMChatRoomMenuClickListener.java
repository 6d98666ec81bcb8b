/*
 * Toggles the chat room's attachment popup, anchored under picButton. The network check comes
 * first and messageLimit second, so with no network the net-bad message is shown even when sending
 * is blocked.
 */
package com.oblalor.im.activity;

import android.view.View;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.util.FeatureUtil;
import com.oblalor.im.util.ToastUtils;

final class IMChatRoomMenuClickListener implements View.OnClickListener {
    final IMChatRoomActivity activity;

    IMChatRoomMenuClickListener(IMChatRoomActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onClick(View view) {
        if (!FeatureUtil.isNetworkAvailable(activity)) {
            ToastUtils.showLong(activity.getResources().getString(R.string.net_bad));
        } else if (activity.messageLimit == 1) {
            activity.toast(activity.sendBlockedTip);
        } else {
            if (!activity.popupWindow.isShowing()) {
                float fDensity = activity.getResources().getDisplayMetrics().density;
                // Offsets are in dp and scaled by density. At density 2.0 the popup sits 58 px
                // left of and 10 px below the button. wideMenu moves it 39 dp left instead, which
                // is 78 px at 2.0.
                int xOff = -((int) (29.0f * fDensity));
                int yOff = (int) (5.0f * fDensity);
                if (activity.wideMenu) {
                    xOff = -((int) (39.0f * fDensity));
                    yOff = (int) (5.0f * fDensity);
                }

                activity.popupWindow.showAsDropDown(
                        activity.picButton,
                        xOff,
                        yOff);
            } else {
                // A tap while the popup is already showing closes it.
                activity.popupWindow.dismiss();
            }
        }
    }
}
