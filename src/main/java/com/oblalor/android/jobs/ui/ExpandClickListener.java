/*
 * Expands the post's description row when it is tapped while truncated. It sets the adapter's
 * shared expanded flag, rebinds the whole list and logs an analytics event.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;

import com.oblalor.android.GJApplication;

/**
 * 查看全部文字描述点击监听
 *
 */
final class ExpandClickListener implements View.OnClickListener {

    final PostContentAdapter outer;

    final CompanyViewHolder holder;

    ExpandClickListener(PostContentAdapter outer, CompanyViewHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The holder's divider field holds the expand marker, which getView shows only while text
        // is cut, so taps on full text do nothing.
        if (holder.divider.getVisibility() == View.VISIBLE) {
            outer.mDescriptionExpanded = true;
            outer.notifyDataSetChanged();
            GJApplication.getAnalyticsTracker().trackEvent(551);
        }
    }
}
