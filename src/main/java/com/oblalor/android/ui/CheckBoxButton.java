/*
 * Check box that keeps its own checked flag and shows its state only through a background
 * drawable, checked or normal; isChecked, setChecked and toggle all work on that field rather than
 * on the CheckBox state.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;

import com.oblalor.android.broker.R;

/**
 * 自定义里面只有一个图片的check box
 */
public class CheckBoxButton extends CheckBox implements Checkable {

    /**
     * Sole source of the checked state returned by isChecked.
     */
    boolean checked = false;

    public CheckBoxButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (this.checked) {
            setBackgroundResource(R.drawable.checkbox_checked);
        } else {
            setBackgroundResource(R.drawable.checkbox_normal);
        }
    }

    @Override
    public void toggle() {
        this.checked = !this.checked;
        if (this.checked) {
            setBackgroundResource(R.drawable.checkbox_checked);
        } else {
            setBackgroundResource(R.drawable.checkbox_normal);
        }
    }
}
