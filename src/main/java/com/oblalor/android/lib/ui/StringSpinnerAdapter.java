/*
 * Spinner adapter that shows only the name part of each entry.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字下拉框。每项的格式为 "标记 + 名称 + _ + 序号"，如 "0朝阳_2"，只显示名称
 */
public class StringSpinnerAdapter extends FilterSpinnerAdapter {

	public StringSpinnerAdapter(Context context) {
		super(context);
	}

	public void setItemType(int type) {
		setmItemType(type);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class first writes the whole entry; it is replaced only when the row's root
		// view is a TextView.
		View view = super.getView(position, convertView, parent);
		if (view instanceof TextView) {
			((TextView) view).setText(getName(String.valueOf(getItem(position))));
		}
		return view;
	}

	static String getName(String entry) {
		// For "0朝阳_2" the last '_' is at 3, giving substring(1, 3) = "朝阳"; with no '_', or one at
		// index 0, all but the first character is kept.
		int end = entry.lastIndexOf('_');
		return entry.length() > 0 ? entry.substring(1, end > 0 ? end : entry.length()) : entry;
	}
}
