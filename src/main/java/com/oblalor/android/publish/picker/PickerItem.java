package com.oblalor.android.publish.picker;

/**
 * 选择器中选中的一项（如职位类别CategoryItem）
 */
public interface PickerItem {
}
