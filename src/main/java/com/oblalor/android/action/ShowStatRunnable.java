/*
 * Records that the current item of an ActionView was shown, through the analytics tracker with the
 * view's show stat fields and through an Analytics event keyed by the item title. It then starts
 * the view's GIFs.
 */
package com.oblalor.android.action;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.Analytics;

import java.util.HashMap;
import java.util.Vector;

// 运行ShowStatRunnable，统计AD展示情况
final class ShowStatRunnable implements Runnable {
    final ActionView actionView;

    ShowStatRunnable(ActionView actionView) {
        this.actionView = actionView;
    }

    @Override
    public final void run() {
        Vector actionItems = actionView.actionItems;
        if (actionItems != null && actionItems.size() > 0) {
            ActionItem actionItem = (ActionItem) actionItems.get(actionView.currentIndex);
            if (actionItem != null) {
                GJApplication.getAnalyticsTracker().trackAdEvent(actionView.showStatType, actionView.statSource,
                        actionView.statCategoryId, actionView.statMajorCategoryId, actionItem.advertId,
                        actionItem.positionId, actionView.statExtra);
                HashMap params = new HashMap();
                params.put("专题名", actionItem.title);
                Analytics.onEvent(actionView.context, "classify_activity_show", params);
            }
            // playGifs runs even when the current item is null, but only when the list has at
            // least one entry.
            actionView.playGifs(); // 播放GIF动画
        }
    }
}
