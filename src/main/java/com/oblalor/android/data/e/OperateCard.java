/*
 * Serializable holder for a detail page's card, with its text, image and jump target; all fields
 * are public and set from outside.
 */
package com.oblalor.android.data.e;

import java.io.Serializable;

/**
 * 详情页的心动卡片 (operate_card)
 */
public final class OperateCard implements Serializable {
    public int id;
    public int bannerType;
    public String title;
    public String content;
    public String jumpUrl;
    public String jumpData;
    public String imgUrl;
    public int openMode;
    public String icon;
}
