/*
 * Runs the base application setup first, then sets static values that the broker app shares with
 * library code: strict mode, the base package name, the custom dialog layout, and the wheel color.
 * The wheel color is the signed ARGB int of 0xFF485B6C. It then initializes the audio player with
 * this application as context.
 */
package com.oblalor.android.broker;

import com.oblalor.android.AppConstants;
import com.oblalor.android.GJApplication;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.wheelview.WheelView;
import com.oblalor.audio.AudioPlayer;

public class ClientApplication extends com.oblalor.android.ClientApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        {
            GJApplication.strictModeEnabled = true;
        }

        {//配置
            AppConstants.basePackage = "com.oblalor.android.broker";
            GJActivity.customDialogLayoutResID = R.layout.dialog_custom;
        }

        {
            // 滚轮控件的颜色 #485B6C
            WheelView.themeColor = -12035220;
        }

        AudioPlayer.init(this);

    }
}
