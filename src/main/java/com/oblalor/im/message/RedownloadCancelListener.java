/*
 * Negative-button handler for the redownload confirmation dialog; it does nothing, so cancelling
 * leaves the item showing its retry icon.
 */
package com.oblalor.im.message;

import android.content.DialogInterface;

final class RedownloadCancelListener implements DialogInterface.OnClickListener {

        RedownloadCancelListener(VoiceRedownloadClickListener clickListener) {
            this.clickListener = clickListener;
        }

        final VoiceRedownloadClickListener clickListener;

        /**
         * @see DialogInterface.OnClickListener#onClick(DialogInterface,
         *      int)
         */
        @Override
        public final void onClick(DialogInterface dialog, int which) {}
    }
