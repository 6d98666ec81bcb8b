/*
 * Plain serializable record of one search; callers fill the public fields directly, and categoryId
 * starts at -1 until set.
 */
package com.oblalor.android.history;

import java.io.Serializable;

/**
 * 一条搜索历史：分类（-1 为全部分类）、关键词、标题与搜索时间。
 */
public class HistoryItem implements Serializable {

    /**
     * 最多保留的搜索历史条数，超出时删去最早的。
     */
    public static final int MAX_RECORDS = 10;

    public int categoryId = -1;

    public String keyword;

    public String title;

    public long time;
}
