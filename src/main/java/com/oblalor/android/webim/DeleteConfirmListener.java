/*
 * Runs when the user confirms deleting the selected conversation. It removes the conversation
 * locally first, from the database and from the adapter. If nothing remains, it resets the list
 * screen to its empty, non-editing state. Only then does it ask the server to delete the same
 * talks.
 */
package com.oblalor.android.webim;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.webim.model.Talk;
import com.oblalor.android.webim.storage.TalkStore;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final IMUserListActivity activity;

    DeleteConfirmListener(final IMUserListActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        // 发送删除对话请求
        ClientApplication.getMessagePost()
                .post(263);
        // A null selectedChat, a null peer or an empty peer user id skips every deletion step; the
        // message post above is sent either way.
        final Talk talk = activity.selectedChat;
        if (talk != null && talk.peer != null) {
            final String customerId = talk.getUserId(activity.context);

            if (!TextUtils.isEmpty(customerId)) {
                // 删除数据库中对话
                TalkStore.getInstance()
                        .deleteTalk(activity.customerId, customerId);
                // 删除本地列表中对应项目
                activity.adapter.removeTalk(customerId);
                // 当所有消息被删除时恢复状态。
                if (activity.adapter.getCount() == 0) {
                    activity.editMode = false;
                    activity.adapter.setEditMode(false);
                    activity.setLoadingState(false, true);
                    activity.buttonLayout.setVisibility(View.GONE);
                    activity.editButton.setText("编辑");
                }

                // The server request comes after the local deletion, so the list and database are
                // already updated whatever the request's outcome.
                final HttpCompleteListener errorlistener = new PostCompleteListener(
                        activity);
                // 请求删除服务器上对应的聊天记录
                ImNetworkManager.getInstance()
                        .deleteTalks(activity.context, talk.getTalkIds(), errorlistener);
            }
        }
    }
}
