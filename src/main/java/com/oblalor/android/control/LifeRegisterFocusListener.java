/*
 * Shows the clear button when the input gains focus and already holds text. Hides the button
 * whenever focus is lost, whatever the content.
 */
package com.oblalor.android.control;

import android.view.View;

final class LifeRegisterFocusListener implements View.OnFocusChangeListener {
    final GJLifeRegisterActivity activity;

    LifeRegisterFocusListener(GJLifeRegisterActivity paramGJLifeRegisterActivity) {
        activity = paramGJLifeRegisterActivity;
    }

    @Override
    public void onFocusChange(View paramView, boolean paramBoolean) {
        if (paramBoolean) {
            // Gaining focus on an empty field leaves the button as it was rather than hiding it.
            if (activity.inputEdit.getText().length() > 0) {
                activity.clearButton.setVisibility(View.VISIBLE);
            }
            return;
        }

        activity.clearButton.setVisibility(View.GONE);
    }
}
