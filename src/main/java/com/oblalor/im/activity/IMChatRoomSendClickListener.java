/*
 * Sends the typed text as a TextChatItem when the send button is tapped. The checks run in order:
 * network, messageLimit, the session's sender id, then emptiness. Only when all of them pass is
 * the item handed to IMChatRoomActivity.sendMessage and the input cleared. Both analytics calls
 * run before the id and text checks, so sends that are then rejected are still tracked.
 */
package com.oblalor.im.activity;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.broker.R;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.FeatureUtil;
import com.oblalor.im.message.TextChatItem;
import com.oblalor.im.util.ToastUtils;

final class IMChatRoomSendClickListener implements View.OnClickListener {
    final IMChatRoomActivity activity;

    IMChatRoomSendClickListener(IMChatRoomActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onClick(View view) {
        if (!FeatureUtil.isNetworkAvailable(activity)) {
            ToastUtils.showLong(activity.getResources().getString(R.string.net_bad));
        } else if (activity.messageLimit == 1) {
            activity.toast(activity.sendBlockedTip);
        } else {
            Analytics.trackEvent("chat_bn_sendvoice");
            ClientApplication.getInstance().trackAction(269);
            String message = activity.messageEdit.getText().toString();
            // fromUserId stays -1 when the sender's userId is empty or fails to parse, because the
            // exception is swallowed. Only an id of exactly 0 counts as a system sender that
            // cannot be replied to.
            int fromUserId = -1;
            try {
                if (activity.chatSession.fromUser.userId.length() > 0) {
                    fromUserId = Integer.valueOf(activity.chatSession.fromUser.userId);
                }
            } catch (Exception e) {
            }
            if (fromUserId == 0) {
                activity.toast("系统消息不可回复");
            } else if (TextUtils.isEmpty(message.replaceAll("\n", ""))) {
                activity.toast("发送内容不能为空。");
            } else {
                TextChatItem chatItem = new TextChatItem();
                // Newlines are stripped from the sent text; input made only of newlines was
                // already rejected as empty.
                chatItem.text = message.replaceAll("\n", "");
                IMChatRoomActivity.sendMessage(activity, chatItem);
                activity.messageEdit.setText("");
            }
        }
    }
}
