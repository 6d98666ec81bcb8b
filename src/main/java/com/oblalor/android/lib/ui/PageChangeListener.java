/*
 * Single callback carrying the index of the page a paged view moved to.
 */
package com.oblalor.android.lib.ui;

/**
 * 分页视图翻到了某一页
 */
public interface PageChangeListener {

    void onPageChanged(int toPage);
}
