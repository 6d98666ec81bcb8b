/*
 * Hides the contact error line on any edit of the watched field, typing and deleting alike; only
 * afterTextChanged acts, the other two hooks are empty.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Hides the contact error hint as soon as the user edits the contact.
 */
final class ContactTextWatcher implements TextWatcher {
    final FeedbackNewActivity activity;

    ContactTextWatcher(FeedbackNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Setting GONE on an already hidden view changes nothing, so repeated edits are harmless.
        activity.contactError.setVisibility(View.GONE);
    }
}
