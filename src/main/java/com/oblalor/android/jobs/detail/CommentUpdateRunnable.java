/*
 * Fills the company-comment header of a PostContentFragment from the activity's commentInfo once
 * the post detail has loaded, then reveals the credit layout with the activity's show animation.
 * CompanyInfoCallback.onComplete posts it to the UI thread, and it reaches each view through that
 * callback's fragment field. When no commentInfo was parsed, it calls unbindPhoneService on the
 * activity instead.
 */
package com.oblalor.android.jobs.detail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.oblalor.android.lib.util.Analytics;

final class CommentUpdateRunnable implements Runnable {
    final CompanyInfoCallback owner;

    CommentUpdateRunnable(CompanyInfoCallback companyinfocallback) {
        owner = companyinfocallback;
    }

    @Override
    public final void run() {
        if (owner.fragment.activity.commentInfo != null) {
            // An empty value, or the literal text "null" in any letter case, shows as an empty
            // string, so a missing server value never reaches the label; the company name below
            // follows the same rule.
            owner.fragment.contactText.setText(TextUtils.isEmpty(owner.fragment.activity.commentInfo.userName) ? "" : "null".equalsIgnoreCase(owner.fragment.activity.commentInfo.userName) ? "" : owner.fragment.activity.commentInfo.userName);
            owner.fragment.companyNameText.setText(TextUtils.isEmpty(owner.fragment.activity.commentInfo.companyName) ? "" : "null".equalsIgnoreCase(owner.fragment.activity.commentInfo.companyName) ? "" : owner.fragment.activity.commentInfo.companyName);
            // The star count is fixed at five, and creditRate is an int, so a credibility of 4
            // shows four full stars.
            owner.fragment.creditRatingBar.setNumStars(5);
            owner.fragment.creditRatingBar.setRating(owner.fragment.activity.commentInfo.creditRate);
            owner.fragment.creditText.setText(owner.fragment.activity.commentInfo.total + "\u4EBA\u8BC4\u4EF7");
            // Adds one 40dp spacer footer tagged "bottom" only while the list has fewer than two
            // footers, so running this again does not stack spacers once a second footer exists.
            if (owner.fragment.listView.getFooterViewsCount() < 2) {
                LinearLayout linearlayout = new LinearLayout(owner.fragment.activity);
                linearlayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Analytics.dpToPx(40F)));
                linearlayout.setTag("bottom");
                owner.fragment.listView.addFooterView(linearlayout);
            }
            // Animates only when the layout is GONE, so a layout that is already visible is not
            // animated again on a later run.
            if (owner.fragment.creditLayout.getVisibility() == View.GONE) {
                owner.fragment.creditLayout.clearAnimation();
                owner.fragment.creditLayout.startAnimation(owner.fragment.activity.showAnimation);
                owner.fragment.creditLayout.setVisibility(View.VISIBLE);
            }
        } else {
            owner.fragment.activity.unbindPhoneService();
        }
    }
}
