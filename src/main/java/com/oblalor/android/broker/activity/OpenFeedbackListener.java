/*
 * View click handler for the member center that opens the feedback screen with an explicit intent.
 */
package com.oblalor.android.broker.activity;

import android.content.Intent;
import android.view.View;

final class OpenFeedbackListener implements View.OnClickListener {

    final MemberCenterActivity activity;
    
    OpenFeedbackListener(MemberCenterActivity activity){
        this.activity=activity;
    }

    public final void onClick(View arg0) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
    }

}
