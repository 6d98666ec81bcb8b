/*
 * On click, hides the four register error texts, closes the soft keyboard for the clicked view's
 * window, and then calls the activity's resetInputState.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class RegisterClickHideListener implements View.OnClickListener {
    final GJLifeRegisterActivity activity;
    RegisterClickHideListener(GJLifeRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 隐藏各种错误提示
        activity.detailErrorText.setVisibility(View.GONE);
        activity.usernameErrorText.setVisibility(View.GONE);
        activity.passwordErrorText.setVisibility(View.GONE);
        activity.imageCodeErrorText.setVisibility(View.GONE);
        // INPUT_METHOD_SERVICE yields the InputMethodManager. Passing 0 as flags requests the hide
        // with no extra conditions.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
        activity.resetInputState();
    }
}
