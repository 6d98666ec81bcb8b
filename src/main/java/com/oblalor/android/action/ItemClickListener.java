/*
 * Handles a tap on an ActionView by passing the item at currentIndex to the view's
 * actionClickListener, then recording a click event with the view's stat fields and the item's
 * advertId and positionId.
 */
package com.oblalor.android.action;

import android.view.View;

import com.oblalor.android.GJApplication;

import java.util.Vector;

final class ItemClickListener implements View.OnClickListener {
    final ActionView actionView;

    ItemClickListener(ActionView actionView) {
        this.actionView = actionView;
    }

    @Override
    public final void onClick(View v) {
        Vector actionItems = actionView.actionItems;
        if (actionItems != null && actionItems.size() > 0) {
            ActionItem actionItem = (ActionItem) actionItems.get(actionView.currentIndex);
            // Without an actionClickListener, the click is neither handled nor recorded; a null or
            // empty list does nothing either.
            if (actionItem != null && actionView.actionClickListener != null) {
                actionView.actionClickListener.onAction(actionItem);
                GJApplication.getAnalyticsTracker().trackAdEvent(actionView.clickStatType, actionView.statSource,
                        actionView.statCategoryId, actionView.statMajorCategoryId, actionItem.advertId,
                        actionItem.positionId, actionView.statExtra);
            }
        }
    }

}
