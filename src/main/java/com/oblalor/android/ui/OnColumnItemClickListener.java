/*
 * Receives the item clicked in CascadePopupWindow's last column, together with its row position.
 */
package com.oblalor.android.ui;

import com.oblalor.android.lib.ui.FilterItem;

public abstract interface OnColumnItemClickListener {
	//当前条目被选择的时候，应该出发的操作就是这个接口
    public abstract void onColumnItemClick(com.oblalor.android.lib.ui.FilterItem item, int selectedColumn);
}
