/*
 * Opens the comment detail through the hosting activity when the credit area is tapped.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

final class CreditClickListener implements View.OnClickListener {
    final PostContentFragment owner;

    CreditClickListener(PostContentFragment postContentFragment) {
        owner = postContentFragment;
    }

    @Override
    public final void onClick(View view) {
        owner.activity.openCommentDetail();
    }
}
