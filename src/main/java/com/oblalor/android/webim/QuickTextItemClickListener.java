/*
 * Closes the quick-text list and clears the button's selected state before sending, so the panel
 * closes even when the adapter returns a null item, which sends nothing. The text goes through the
 * same sendTextMessage as typed input.
 */
package com.oblalor.android.webim;

import android.view.View;
import android.widget.AdapterView;

/**
 * A picked quick text is sent at once and the list closes.
 */
final class QuickTextItemClickListener implements AdapterView.OnItemClickListener {
    final IMChatRoomActivity activity;

    QuickTextItemClickListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String text = (String) activity.quickTextAdapter.getItem(position);
        activity.setQuickTextVisibility(View.GONE);
        activity.quickSendTextLayout.setSelected(false);
        if (text != null) {
            activity.sendTextMessage(text);
        }
    }
}
