/*
 * Click handler for the register image code clear button; it empties the image code field by
 * passing null to setText.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterImageCodeClearListener implements View.OnClickListener {
    final GJLifeRegisterActivity activity;
    RegisterImageCodeClearListener(GJLifeRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.imageCodeEditText.setText(null);
    }
}
