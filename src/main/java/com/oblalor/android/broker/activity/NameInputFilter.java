/*
 * Caps the remark name at MAX_LENGTH characters by trimming incoming text to the space that is
 * left.
 */
package com.oblalor.android.broker.activity;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 备注名最多 MAX_LENGTH 个字符，超出部分不接受
 */
final class NameInputFilter implements InputFilter {
    static final int MAX_LENGTH = 10;

    final ChatManageActivity activity;

    NameInputFilter(ChatManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // With 8 characters present and 1 selected character being replaced, keep = 10 - (8 - 1) =
        // 3. Returning "" rejects the input, and null accepts it whole.
        int keep = MAX_LENGTH - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            return "";
        }
        if (keep >= end - start) {
            return null;
        }
        return source.subSequence(start, start + keep);
    }
}
