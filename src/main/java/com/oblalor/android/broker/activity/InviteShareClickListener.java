/*
 * Shares the invite through the system chooser. The text currently shown in noticeText is sent as
 * plain text, and the share button's own label titles the chooser.
 */
package com.oblalor.android.broker.activity;

import android.content.Intent;
import android.view.View;

/**
 * 邀请好友：用系统分享发出带邀请码的邀请文字
 */
final class InviteShareClickListener implements View.OnClickListener {
    final MyInviteCodeActivity activity;

    InviteShareClickListener(MyInviteCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.noticeText.getText().toString());
        activity.startActivity(Intent.createChooser(intent, activity.inviteShareButton.getText()));
    }
}
