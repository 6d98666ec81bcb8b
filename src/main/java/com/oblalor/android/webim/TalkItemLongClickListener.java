/*
 * Stores the pressed Talk in selectedChat so the option dialog can act on it, and shows dialog 4
 * only for a real item.
 */
package com.oblalor.android.webim;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.webim.model.Talk;

/**
 * A long press offers the talk's options (dialog 4).
 */
final class TalkItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final IMUserListActivity activity;

    TalkItemLongClickListener(IMUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedChat = (Talk) activity.adapter.getItem(position);
        if (activity.selectedChat != null) {
            activity.showDialog(4);
        }
        // Returning true consumes the press, so no normal click follows, even for a null item.
        return true;
    }
}
