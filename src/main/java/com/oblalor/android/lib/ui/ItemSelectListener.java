/*
 * Callbacks from ItemAdapter: a leaf or max-depth item was picked, or one level was entered.
 */
package com.oblalor.android.lib.ui;

/**
 * ItemAdapter的回调：选中了一项，或进入了下一级
 */
public interface ItemSelectListener {

	void onItemSelected(FilterItem item);

	void onEnterSubLevel();
}
