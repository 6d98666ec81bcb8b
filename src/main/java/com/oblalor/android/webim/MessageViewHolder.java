/*
 * Holds a chat row's time and content views in the row's tag, plus the clickable container used
 * only by repost rows.
 */
package com.oblalor.android.webim;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class MessageViewHolder {

    TextView timeView;

    TextView contentView;

    RelativeLayout containerLayout;

    final ChatMessageAdapter adapter;

    MessageViewHolder(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }
}
