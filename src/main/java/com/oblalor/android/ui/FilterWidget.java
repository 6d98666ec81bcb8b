/*
 * The calls a filter page makes on each widget; onActivityResult hands a widget the host
 * activity's results.
 */
package com.oblalor.android.ui;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * “更多筛选”页上的一个筛选项：绑定筛选组、回填已选的值、检查输入、取出选中的值
 */
public interface FilterWidget {

	void bind(ArrayList filters);

	void fillValues(HashMap selectedValues);

	boolean validate();

	ArrayList getValues();

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
