/*
 * Row callbacks for HouseListAdapter: create runs only when no recycled view is given, bind runs
 * on every getView.
 */
package com.oblalor.android.lib.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 由使用HouseListAdapter的页面实现：创建并绑定列表的每一行
 */
public interface FilterSelectListener {

	View onCreateItemView(int position, ViewGroup parent, LayoutInflater inflater);

	void onBindItemView(int position, Object item, View view);
}
