/*
 * Plain holder whose public fields are set by the constructor and may be changed afterwards.
 */
package com.oblalor.android.lib.ui;

import com.oblalor.android.data.datamodel.FilterOption;

/**
 * 筛选按钮上挂的标签：按钮的标题和当前选中的项
 */
public class BaseFilterTag {
    public String title;

    public FilterOption selected;

    public BaseFilterTag(String title, FilterOption selected) {
        this.title = title;
        this.selected = selected;
    }
}
