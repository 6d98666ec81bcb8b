/*
 * Holds the views of one chat row (time label, left and right bubble containers, failed-send icon)
 * so getView can reuse recycled rows without looking them up again.
 */
package com.oblalor.im.chat;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

final class ChatViewHolder {
    ViewGroup leftItem;
    ViewGroup rightItem;
    TextView timeText;
    ImageView failedIcon;
    final ChatDetailAdapter adapter;

    ChatViewHolder(ChatDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
