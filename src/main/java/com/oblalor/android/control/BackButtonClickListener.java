/*
 * Back button handler for GJLifeActivity: it performs the normal back navigation, then hides the
 * soft keyboard using the back button's window token.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class BackButtonClickListener implements View.OnClickListener {
    final GJLifeActivity activity;

    BackButtonClickListener(GJLifeActivity paramGJLifeActivity) {
      this.activity = paramGJLifeActivity;
    }

    @Override
    public final void onClick(View paramView) {
        this.activity.onBackPressed();
        InputMethodManager ime=(InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // Flags 0 hide the keyboard even if it was shown explicitly, not only implicitly.
        ime.hideSoftInputFromWindow(this.activity.backBtn.getApplicationWindowToken(),0);
    }
}
