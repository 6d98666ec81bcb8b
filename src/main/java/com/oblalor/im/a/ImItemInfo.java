/*
 * Plain data holder of three strings, all null until set.
 */
package com.oblalor.im.a;

/**
 * 会话所谈的帖子：缩略图、标题与价格栏。
 */
public class ImItemInfo {
    public String imageUrl;

    public String title;

    public String price;
}
