/*
 * Delayed step started by FooterDelayRunnable. It makes sure the PostContentFragment list has a
 * 40dp spacer footer tagged "bottom", then shows the credit layout with the activity's show
 * animation set to 200 ms.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.oblalor.android.lib.util.Analytics;

final class FooterAnimationRunnable implements Runnable {
    final FooterDelayRunnable owner;

    FooterAnimationRunnable(FooterDelayRunnable footerdelayrunnable) {
        owner = footerdelayrunnable;
    }

    @Override
    public final void run() {
        // Uses the same fewer-than-two-footers guard as CommentUpdateRunnable, so once two footers
        // exist neither path adds another.
        if (owner.fragment.listView.getFooterViewsCount() < 2) {
            LinearLayout linearlayout = new LinearLayout(owner.fragment.activity);
            linearlayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Analytics.dpToPx(40F)));
            linearlayout.setTag("bottom");
            owner.fragment.listView.addFooterView(linearlayout);
        }
        // setDuration changes the activity's shared showAnimation object, so later users of it,
        // such as CommentUpdateRunnable, also run for 200 ms.
        owner.fragment.activity.showAnimation.setDuration(200L);
        owner.fragment.creditLayout.clearAnimation();
        owner.fragment.creditLayout.startAnimation(owner.fragment.activity.showAnimation);
        owner.fragment.creditLayout.setVisibility(View.VISIBLE);
    }
}
