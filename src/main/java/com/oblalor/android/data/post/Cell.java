/*
 * One display cell in a post list row; visible starts true, and flag holds display marks such as
 * highlighting.
 */
package com.oblalor.android.data.post;

/**
 * 帖子列表中一行的一个显示单元
 */
public class Cell {
    public String text;
    // 高亮等显示标记
    public int flag;
    public boolean visible = true;

    public Cell(String text, int flag) {
        this.text = text;
        this.flag = flag;
    }
}
