/*
 * Main-screen handler for chat messages posted to it. It ignores all messages once the activity is
 * finishing.
 */
package com.oblalor.android.broker.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblalor.android.broker.R;
import com.oblalor.android.exwebim.model.ImResult;

final class MainMessageHandler extends Handler {
    final MainActivity activity;

    MainMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        if (!activity.isFinishing()) {
            switch (msg.what) {
            // For what 0x1002, arg1 0 carries an ImResult in obj. Its talks are saved only when
            // the result, its talks and at least one talk are present.
            case 0x1002:
                switch (msg.arg1) {
                case 0:
                    ImResult result = (ImResult) msg.obj;
                    if (result != null && result.talks != null && !result.talks.isEmpty()) {
                        activity.saveMessages(result);
                    }
                    break;
                // Any non-zero arg1 for 0x1002 shows the no-chat-history toast instead.
                default:
                    Toast.makeText(activity.context,
                            activity.getResources().getString(R.string.webim_no_chat_history), Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                break;

            // For what 0x1005, the chat adapter is refreshed, but only if it has been created.
            case 0x1005:
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
                break;

            // Every other what value is ignored.
            default:
                break;
            }
        }
    }
}
