/*
 * Passes the tapped post by key rather than by value: the PostData2 goes into DataCore's cache
 * under a fresh timestamp key, and only that key and the SMS marker travel in the intent.
 */
package com.oblalor.android.myinfo.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.post.PostData2;

/**
 * Opens the tapped post in MemberCenterPostContentActivity's SMS mode, where it can be deleted by SMS.
 */
final class SmsItemClickListener implements AdapterView.OnItemClickListener {
    final SmsDeleteListActivity activity;

    SmsItemClickListener(SmsDeleteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object data = parent.getItemAtPosition(position);
        // A null row or an object of any other type opens nothing.
        if (!(data instanceof PostData2)) {
            return;
        }
        String key = DataCore.nextTimestamp();
        DataCore.putCache(key, data);
        Intent intent = new Intent(activity, MemberCenterPostContentActivity.class);
        intent.putExtra(MemberCenterPostContentActivity.EXTRA_FROM, MemberCenterPostContentActivity.EXTRA_FROM_SMS);
        intent.putExtra(MemberCenterPostContentActivity.EXTRA_POST_SMS, key);
        activity.startActivity(intent);
    }
}
