/*
 * Keeps the greetings save button in step with the content field. After each edit the button is
 * enabled with the blue background when the text has non-blank characters, and disabled with the
 * grey one otherwise.
 */
package com.oblalor.android.broker.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.oblalor.android.broker.R;

/**
 * 招呼内容不为空白时才能保存
 */
final class ContentTextWatcher implements TextWatcher {
    final GreetingsActivity activity;

    ContentTextWatcher(GreetingsActivity activity) {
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
        // trim strips spaces and control characters, so text made only of spaces or line breaks
        // counts as empty.
        if (s.toString().trim().length() > 0) {
            activity.saveButton.setBackgroundResource(R.drawable.bg_blue_big);
            activity.saveButton.setEnabled(true);
        } else {
            activity.saveButton.setBackgroundResource(R.drawable.btn_bg_save_gary);
            activity.saveButton.setEnabled(false);
        }
    }
}
