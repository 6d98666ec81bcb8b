/*
 * On a click, logs the "bn_remark" event and opens RemarkNameActivity for a result with request
 * code 1 from the adapter's activity, passing the current remark. The ImTalk is not put in the
 * intent itself: it is stored in AppDataHelper's cache under a fresh timestamp key, and only that
 * key travels in the intent as "im_data".
 */
package com.oblalor.android.broker.adapter;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.broker.R;
import com.oblalor.android.broker.activity.RemarkNameActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.exwebim.model.ImTalk;
import com.oblalor.android.lib.util.Analytics;

final class RemarkClickListener implements View.OnClickListener {
    final TalkListAdapter adapter;
    final ImTalk talk;

    RemarkClickListener(TalkListAdapter TalkListAdapter, ImTalk ImTalk) {
        this.adapter = TalkListAdapter;
        this.talk = ImTalk;
    }

    public final void onClick(View v) {
        Analytics.onEvent("bn_remark");
        Intent intent = new Intent(adapter.activity, RemarkNameActivity.class);
        intent.putExtra("extra_open_anim_in", R.anim.activity_push_up_in);
        intent.putExtra("remark_name", talk.remark);
        String nextTimestamp = AppDataHelper.nextTimestamp();
        AppDataHelper.putCache(nextTimestamp, talk);
        intent.putExtra("im_data", nextTimestamp);
        adapter.activity.startActivityForResult(intent, 1);
    }
}
