/*
 * A single callback with no arguments; the implementer decides what expanding triggers.
 */
package com.oblalor.android.ui;

/**
 * FoldTextView展开全文时
 */
public interface ExpandListener {

    void onExpand();
}
