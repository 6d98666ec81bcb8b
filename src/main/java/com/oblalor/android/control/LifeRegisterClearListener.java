/*
 * Click listener that empties the activity's inputEdit field, so the clear button resets the typed
 * text in one tap.
 */
package com.oblalor.android.control;

import android.view.View;

final class LifeRegisterClearListener implements View.OnClickListener {
    final GJLifeRegisterActivity activity;

    LifeRegisterClearListener(GJLifeRegisterActivity paramGJLifeRegisterActivity) {
        activity = paramGJLifeRegisterActivity;
    }

    @Override
    public void onClick(View paramView) {
        activity.inputEdit.setText("");
    }
}
