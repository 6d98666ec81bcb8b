/*
 * Turns download messages into UI on the thread that built the service: what=1 updates the shared
 * progress notification, using arg1 as the maximum and arg2 as the progress, and what=2 shows
 * msg.obj as a short toast. Other codes are ignored.
 */
package com.oblalor.android;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ApkInstallHandler extends Handler {

    final ApkInstallerService installer;

    ApkInstallHandler(ApkInstallerService apkInstallerService) {
        super();
        installer = apkInstallerService;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                installer.notificationBuilder.setProgress(msg.arg1, msg.arg2, false);
                installer.notificationManager.notify(717, installer.notificationBuilder.build());
                break;
            case 2:
                Toast.makeText(GJApplication.getInstance(), (CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

}
