/*
 * Toggles a house's collected mark on its button and tells the user the new state with a toast.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;
import android.widget.TextView;

import com.oblalor.android.data.post.PostData2;

/**
 * Collects the house, or takes it out again.
 */
final class CollectClickListener implements View.OnClickListener {
    final ResponseActivity21 activity;
    final TextView button;
    final PostData2 post;

    CollectClickListener(ResponseActivity21 activity, TextView button, PostData2 post) {
        this.activity = activity;
        this.button = button;
        this.post = post;
    }

    @Override
    public final void onClick(View v) {
        // The button's selected flag is the state read here: unselected means this click collects,
        // selected means it uncollects.
        boolean collected = !button.isSelected();
        button.setSelected(collected);
        // The message follows the new state, so collecting shows collectSuccessMsg and
        // uncollecting shows uncollectSuccessMsg.
        ResponseActivity21.showToastIfAlive(activity, collected ? activity.collectSuccessMsg
                : activity.uncollectSuccessMsg);
    }
}
