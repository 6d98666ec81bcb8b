/*
 * Applies toolbox events on this handler's thread; ToolTask, for one, posts to it through
 * DonkeyGalleryActivity.sendHandlerMessage. Every message is ignored once the activity is
 * finishing, so late replies never touch torn-down views. MSG_LOADED reads activity.toolsData,
 * which must be filled before it is sent. Both grid adapters are rebuilt from that data each time.
 */
package com.oblalor.android.control;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.oblalor.android.ui.RecommendAppAdapter;
import com.oblalor.android.ui.ToolsGridAdapter;

/**
 * UI side of the toolbox: 1 shows the loaded tools, 2 tells that loading failed, 3 shows an info
 * dialog (obj is the text), 4 asks for wifi, 5 opens the tool at arg1.
 */
final class ToolsHandler extends Handler {
    static final int MSG_LOADED = 1;
    static final int MSG_FAILED = 2;
    static final int MSG_INFO = 3;
    static final int MSG_WIFI = 4;
    static final int MSG_OPEN_TOOL = 5;

    final DonkeyGalleryActivity activity;

    ToolsHandler(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
        case MSG_LOADED:
            activity.loadingLayout.setVisibility(View.GONE);
            activity.searchLayout.setVisibility(View.VISIBLE);
            activity.versionText.setText("版本：" + activity.toolsData.getDataVersion());
            activity.toolsAdapter = new ToolsGridAdapter(activity, activity.toolsData.getTools());
            activity.toolsGrid.setAdapter(activity.toolsAdapter);
            activity.recommendAdapter = new RecommendAppAdapter(activity, activity.toolsData.getRecommendApps());
            activity.recommendGrid.setAdapter(activity.recommendAdapter);
            break;
        case MSG_FAILED:
            activity.loadingIcon.setVisibility(View.GONE);
            activity.loadingText.setText("加载失败，请稍后重试");
            break;
        case MSG_INFO:
            // An open dialog is dismissed first so the new one does not stack on it; the wifi case
            // does the same.
            if (activity.dialog != null && activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }
            DonkeyGalleryActivity.showInfoDialog(activity, (String) msg.obj);
            break;
        case MSG_WIFI:
            if (activity.dialog != null && activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }
            DonkeyGalleryActivity.showWifiDialog(activity);
            break;
        case MSG_OPEN_TOOL:
            // arg1 is the tool position that ToolTask put in the message.
            DonkeyGalleryActivity.openTool(activity, msg.arg1);
            break;
        }
    }
}
