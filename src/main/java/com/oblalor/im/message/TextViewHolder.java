/*
 * Caches the text row's message TextView as the inflated view's tag, so reused rows skip
 * findViewById.
 */
package com.oblalor.im.message;

import android.widget.TextView;

final class TextViewHolder {
        TextViewHolder() {}

        /**
         * 文本TextView
         */
        TextView textView;
    }
