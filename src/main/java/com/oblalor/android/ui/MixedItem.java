/*
 * Public fields only: a picture URL with its pixel size, and text with its colour as an int.
 */
package com.oblalor.android.ui;

/**
 * 组合控件(CombinationView)里图片加文字的一项
 */
public class MixedItem {
	public String imageUrl;
	public int imageWidth;
	public int imageHeight;
	public String text;
	public int textColor;
}
