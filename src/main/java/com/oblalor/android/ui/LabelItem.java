/*
 * Public fields only; text is shown as it is and type picks the background.
 */
package com.oblalor.android.ui;

/**
 * 组合控件(CombinationView)里的一个文字标签；type 1-10 选标签背景
 */
public class LabelItem {
	public String text;
	public int type;
}
