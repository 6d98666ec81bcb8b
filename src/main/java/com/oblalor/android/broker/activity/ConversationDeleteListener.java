/*
 * Confirm-button handler for deleting a conversation. It passes the main activity and its current
 * chatSession to MainActivity.removeTalk.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

final class ConversationDeleteListener implements DialogInterface.OnClickListener {
    final ConversationLongClickListener parent;

    ConversationDeleteListener(ConversationLongClickListener paramObject) {
        this.parent = paramObject;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The session is read when the button is clicked, so it is whichever session the most
        // recent long press stored.
        MainActivity.removeTalk(this.parent.activity, this.parent.activity.chatSession);
    }
}
