/*
 * Gets the picked item and its row position; PopupActionListener passes -1 for a custom range that
 * is no row.
 */
package com.oblalor.android.ui;

import com.oblalor.android.lib.ui.FilterItem;

/**
 * 筛选弹框中选中了一项
 */
public interface OnPickListener {

	void onPick(FilterItem item, int position);
}
