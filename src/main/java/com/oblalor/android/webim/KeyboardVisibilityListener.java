/*
 * Reacts to the soft keyboard in IMChatRoomActivity. When the keyboard shows, it hides topLayout;
 * when it hides, topLayout comes back unless the device is in landscape or has a hardware keyboard
 * out. Either way the list jumps to the last adapter row so the newest message stays in view.
 * Viewer-only rooms are left untouched.
 */
package com.oblalor.android.webim;

import android.content.res.Configuration;
import android.view.View;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.SoftKeyboardListener;

final class KeyboardVisibilityListener implements SoftKeyboardListener {

    
    final IMChatRoomActivity activity;

    KeyboardVisibilityListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onKeyboardShown() {
        if (!activity.isViewerOnly) {
            activity.findViewById(R.id.topLayout).setVisibility(View.GONE);
            if (activity.chatAdapter != null) {
                activity.chatListView.setSelection(activity.chatAdapter.getCount() - 1);
            }
        }
    }

    @Override
    public final void onKeyboardHidden() {
        if (!activity.isViewerOnly) {
            Configuration configuration = activity.getResources().getConfiguration();
            // In landscape this is true even with no keyboard out, so topLayout stays hidden
            // there.
            boolean keyboardVisible = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                || configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
            if (keyboardVisible) {
                activity.findViewById(R.id.topLayout).setVisibility(View.GONE);
            } else {
                activity.findViewById(R.id.topLayout).setVisibility(View.VISIBLE);
            }
            if (activity.chatAdapter != null) {
                activity.chatListView.setSelection(activity.chatAdapter.getCount() - 1);
            }
        }
    }
}
