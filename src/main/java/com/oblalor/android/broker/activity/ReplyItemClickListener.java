/*
 * Opens FastReplyModifyActivity for the tapped reply, passing its list position and text. Because
 * position indexes replyItems directly, the list must have no header rows ahead of the items.
 */
package com.oblalor.android.broker.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the editor for the tapped quick reply.
 */
final class ReplyItemClickListener implements AdapterView.OnItemClickListener {
    final FastReplyActivity activity;

    ReplyItemClickListener(FastReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, FastReplyModifyActivity.class);
        intent.putExtra("fast_modify_position", position);
        intent.putExtra("content", (String) activity.replyItems.get(position));
        activity.startActivity(intent);
    }
}
