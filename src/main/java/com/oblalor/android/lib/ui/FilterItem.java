/*
 * A node of a filter tree; getChildren may return null for a node without children.
 */
package com.oblalor.android.lib.ui;

import java.util.ArrayList;

/**
 * 筛选树中的一项：显示文字、父项、子项和所带的数据
 */
public interface FilterItem {

	String getText();

	FilterItem getParent();

	ArrayList getChildren();

	Object getData();
}
