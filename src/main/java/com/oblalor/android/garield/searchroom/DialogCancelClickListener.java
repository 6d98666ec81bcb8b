/*
 * The price dialog's cancel button: it closes the activity's customDialog and keeps no choice.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

/**
 * "取消" of the price dialog.
 */
final class DialogCancelClickListener implements View.OnClickListener {
    final PublicRequestActivity activity;

    DialogCancelClickListener(PublicRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.customDialog.dismiss();
    }
}
