/*
 * Click handler that clears the register screen's email field by setting its text to an empty
 * string.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterEmailClearListener implements View.OnClickListener {
    final GJLifeRegisterActivity activity;
    RegisterEmailClearListener(GJLifeRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.emailEditText.setText("");
    }
}
