/*
 * Public fields only; width and height are the picture's own pixel size.
 */
package com.oblalor.android.ui;

/**
 * 组合控件(CombinationView)里的一张图片，宽高为原始尺寸，用来按控件高度缩放
 */
public class ImageItem {
	public String url;
	public int width;
	public int height;
}
