/*
 * Text watcher for the feedback screen that hides numberHint after any edit. Nothing here shows it
 * again.
 */
package com.oblalor.android.broker.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class FeedbackTextWatcher implements TextWatcher {
    final FeedbackActivity activity;

    FeedbackTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }

    public final void afterTextChanged(Editable s) {
        // Runs for deletions and for setting empty text as well as for typing.
        activity.numberHint.setVisibility(View.GONE);
    }
}
