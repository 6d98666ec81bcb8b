/*
 * Positive-button handler for the redownload confirmation dialog.
 */
package com.oblalor.im.message;

import android.content.DialogInterface;

final class RedownloadConfirmListener implements DialogInterface.OnClickListener {

        RedownloadConfirmListener(VoiceRedownloadClickListener clickListener) {
            this.clickListener = clickListener;
        }

        final VoiceRedownloadClickListener clickListener;

        /**
         * @see DialogInterface.OnClickListener#onClick(DialogInterface,
         *      int)
         */
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // prepare shows the spinner and starts a new background download, whose
            // SoundDownloadCallback updates this same item.
            clickListener.voiceItem.prepare(clickListener.activity);
        }
    }
