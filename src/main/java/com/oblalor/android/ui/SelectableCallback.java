/*
 * Lets an item report whether it is selected and whether it can be selected.
 */
package com.oblalor.android.ui;

/**
 * 选项状态
 */
public interface SelectableCallback {
    public boolean isSelected();

    public boolean isSelectable();
}
