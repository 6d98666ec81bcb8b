/*
 * View click handler for the member center that opens the notification settings screen with an
 * explicit intent.
 */
package com.oblalor.android.broker.activity;

import android.content.Intent;
import android.view.View;

final class OpenNotifySetListener implements View.OnClickListener {
    final MemberCenterActivity activity;
    
    OpenNotifySetListener(MemberCenterActivity activity){
        this.activity=activity;
    }

    public final void onClick(View arg0) {
        Intent intent = new Intent(activity, NotifySetActivity.class);
        activity.startActivity(intent);
    }
}
