/*
 * Click handler that clears the register screen's password field by setting its text to an empty
 * string.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterPasswordClearListener implements View.OnClickListener {
    final GJLifeRegisterActivity activity;
    RegisterPasswordClearListener(GJLifeRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.passwordEditText.setText("");
    }
}
