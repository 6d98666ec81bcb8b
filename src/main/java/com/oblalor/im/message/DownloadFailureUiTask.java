/*
 * Runs on the UI thread after a voice download fails, showing the sound icon again, hiding the
 * spinner and turning the item's read icon into a retry button.
 */
package com.oblalor.im.message;

import android.view.View;

final class DownloadFailureUiTask implements Runnable {
        DownloadFailureUiTask(SoundDownloadCallback callback) {
            this.callback = callback;
        }

        final SoundDownloadCallback callback;

        /**
         * @see Runnable#run()
         */
        @Override
        public final void run() {
            if (callback.voiceItem.holder.soundIcon != null) {
                callback.voiceItem.holder.soundIcon.setVisibility(View.VISIBLE);
            }
            if (callback.voiceItem.holder.progressBar != null) {
                callback.voiceItem.holder.progressBar.setVisibility(View.GONE);
            }
            // 显示重新下载图标
            callback.voiceItem.showRedownload(callback.activity);
        }
    }
