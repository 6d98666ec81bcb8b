/*
 * View click handler for the member center that opens the about screen with an explicit intent.
 */
package com.oblalor.android.broker.activity;

import android.content.Intent;
import android.view.View;

final class OpenAboutListener implements View.OnClickListener {

    final MemberCenterActivity activity;

    OpenAboutListener(MemberCenterActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View arg0) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }

}
