package com.oblalor.android.broker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.oblalor.android.data.config.BroadcastActions;

/**
 * Handles the three actions MainActivity registers it for. Broadcasts that arrive while the
 * activity is finishing are ignored.
 */
public class MainActivity$UserStatusReceiver extends BroadcastReceiver {

    final MainActivity activity;

    public MainActivity$UserStatusReceiver(MainActivity mainAct) {
        super();
        activity = mainAct;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.isFinishing()) {
            return;
        }
        String action = intent.getAction();
        if (action.equals("com.oblalor.android.webim.ACTION_WEB_IM_USER_STATUS_CHANGE")) {
            // A status change is passed to the activity's handler as message 4101.
            activity.handler.obtainMessage(4101).sendToTarget();
        } else if (action.equals("com.oblalor.android.broker.ACTION_WEB_IM_TOTAL_COUNT")) {
            // A missing extra counts as 0, which hides the badge. Totals above 99 show as "99+".
            int total = intent.getIntExtra(
                    "extra_web_im_total_count", 0);
            String growText = "";
            if (total > 99) {
                growText = "99+";
            } else {
                growText = total + "";
            }
            if (activity.newMessageCountView != null) {
                activity.newMessageCountView.setText(growText);
                if (total > 0) {
                    activity.newMessageCountView.setVisibility(View.VISIBLE);
                } else {
                    activity.newMessageCountView.setVisibility(View.GONE);
                }
            }

        } else if (action.equals(BroadcastActions.popularizeCountAction)) {
            // Missing extras display as 0. The live count shows premiered_count as sent, not
            // updateHeader's total minus popularize count.
            int refreshCount = intent.getIntExtra("left_refresh_count", 0);
            int premieredCount = intent.getIntExtra("premiered_count", 0);
            int popularizeCount = intent.getIntExtra("popularize_count", 0);
            int unpopularizeCount = intent.getIntExtra("unpopularize_count", 0);
            activity.refreshCountView.setText(refreshCount + "");
            activity.liveCountView.setText(premieredCount + "");
            activity.popularizingCountView.setText(popularizeCount + "");
            activity.unpopularizeCountView.setText(unpopularizeCount + "");
        }
    }

}
