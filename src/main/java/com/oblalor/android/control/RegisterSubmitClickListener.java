/*
 * Click handler that starts registration by calling the activity's submitForm.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterSubmitClickListener implements View.OnClickListener {
    final GJLifeRegisterActivity activity;
    RegisterSubmitClickListener(GJLifeRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.submitForm();
    }
}
