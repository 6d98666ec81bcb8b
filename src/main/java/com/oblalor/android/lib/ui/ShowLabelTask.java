/*
 * Runnable that sets a LabelTextView's text to a colored label, a space and plain text.
 */
package com.oblalor.android.lib.ui;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

/**
 * 在LabelTextView上显示“标签 文字”，标签用labelColor
 */
final class ShowLabelTask implements Runnable {
    final LabelTextView view;
    final String text;
    final String label;
    final int labelColor;

    ShowLabelTask(LabelTextView view, String text, String label, int labelColor) {
        this.view = view;
        this.text = text;
        this.label = label;
        this.labelColor = labelColor;
    }

    @Override
    public final void run() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (label != null) {
            builder.append(label).append(' ');
            // The span covers only the label characters, so the space and the text keep the
            // default color.
            builder.setSpan(new ForegroundColorSpan(labelColor), 0, label.length(), 33);
        }
        // A null label leaves just the text; a null text leaves the label and its space.
        if (text != null) {
            builder.append(text);
        }
        view.setText(builder);
    }
}
