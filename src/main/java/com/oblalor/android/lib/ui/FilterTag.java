/*
 * Filter tag that adds an option group and a pick callback to the title and selected option kept
 * by BaseFilterTag; both fields are public and may be reassigned.
 */
package com.oblalor.android.lib.ui;

import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.ui.OnPickListener;

/**
 * 带选项组和选中回调的筛选标签；两者为 null 时由弹出框自己的设置补上
 */
public class FilterTag extends BaseFilterTag {
    public FilterGroup group;

    public OnPickListener listener;

    public FilterTag(String title, FilterGroup group, OnPickListener listener, FilterOption selected) {
        super(title, selected);
        this.group = group;
        this.listener = listener;
    }
}
