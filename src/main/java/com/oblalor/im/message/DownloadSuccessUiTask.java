/*
 * Runs on the UI thread after a voice file has been saved locally, binding playback to the item
 * and hiding the spinner and the retry icon.
 */
package com.oblalor.im.message;

import android.view.View;

final class DownloadSuccessUiTask implements Runnable {
        DownloadSuccessUiTask(SoundDownloadCallback callback) {
            this.callback = callback;
        }

        final SoundDownloadCallback callback;

        /**
         * @see Runnable#run()
         */
        @Override
        public final void run() {
            // holder is transient and is set only by createView, so it is null for an item that
            // has not been shown since it was created or deserialized; in that case nothing is
            // updated.
            if (callback.voiceItem.holder != null) {
                callback.voiceItem.bindPlayback();
                // 恢复图标
                if (callback.voiceItem.holder.progressBar != null) {
                    callback.voiceItem.holder.progressBar.setVisibility(View.GONE);
                }
                // 隐藏 read_icon
                if (callback.voiceItem.holder.readIcon != null) {
                    callback.voiceItem.holder.readIcon.setVisibility(View.GONE);
                }
            }
        }
    }
