/*
 * Dialog with the app's custom style that is marked not cancelable, yet closes itself when the
 * back key is pressed.
 */
package com.oblalor.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.oblalor.android.broker.R;

public final class NonCancelableDialog extends Dialog {
    private int contentLayoutId;

    public NonCancelableDialog(Context context, int contentLayoutId) {
        super(context, R.style.CustomDialogStyle);
        setCancelable(false);
    }

    @Override
    public final void setContentView(int layoutResId) {
        // Records the layout id; only this overload does so, and setting a View leaves it
        // unchanged.
        contentLayoutId = layoutResId;
        super.setContentView(layoutResId);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Dismisses directly, because a non-cancelable dialog otherwise ignores back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }

        return super.onKeyDown(keyCode, keyEvent);
    }
}
