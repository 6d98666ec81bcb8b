/*
 * Keeps the base adapter's row views and, for text rows, replaces the text with the item's name.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.lib.ui.FilterSpinnerAdapter;
import com.oblalor.android.template.data.GJStoreCategoryListItem;

import java.util.Vector;

/**
 * 服务类别下拉框：显示类别名称，行视图的 tag 为该类别
 */
public class ReadableSpinnerAdapter extends FilterSpinnerAdapter {

	public ReadableSpinnerAdapter(Context context, Vector<GJStoreCategoryListItem> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Rows that are not a TextView are returned as the superclass built them, with no name or
		// tag.
		if (view instanceof TextView) {
			// The cast requires every entry in mContent to be a GJStoreCategoryListItem; any other
			// type throws ClassCastException.
			GJStoreCategoryListItem item = (GJStoreCategoryListItem) mContent.get(position);
			((TextView) view).setText(item.getName());
			view.setTag(item);
		}
		return view;
	}
}
