/*
 * Plain holder for one search suggestion; its fields are set from outside.
 */
package com.oblalor.android.data.datamodel;

/**
 * 一条搜索建议：关键字、结果数、序号
 */
public class SuggestionItem {
    public String text;
    public int count;
    public int index;
    // 已在搜索历史中时显示历史图标
    public boolean visible;
}
