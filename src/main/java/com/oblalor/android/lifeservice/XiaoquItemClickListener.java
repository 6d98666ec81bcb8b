/*
 * Drives the picker's drill-down by searchMode. In mode 0 an area row is stored, its children
 * become the list and the mode moves to 1. In mode 1 a child row is stored and its xiaoqu are
 * loaded. A Xiaoqu row in any mode is saved, and the activity finishes with RESULT_OK.
 */
package com.oblalor.android.lifeservice;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.city.AreaNode;
import com.oblalor.android.data.city.ChildItem;
import com.oblalor.android.data.datamodel.Xiaoqu;

/**
 * 按当前层级处理点击：区域进入其街道，街道加载其中的小区，小区保存为“我的小区”并关闭
 */
final class XiaoquItemClickListener implements AdapterView.OnItemClickListener {
	final XiaoQuListActivity activity;

	XiaoquItemClickListener(XiaoQuListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		// Both the mode and the item type must match a branch; a tap matching none does nothing.
		if (activity.searchMode == 0 && item instanceof AreaNode) {
			AreaNode area = (AreaNode) item;
			activity.selectedXiaoqu = area;
			activity.xiaoquId = area.id;
			activity.selectedList = area.children;
			activity.searchMode = 1;
			activity.centerTitle.setText(area.name);
			activity.restoreTitleBar(true);
			activity.refreshAdapter(true);
		} else if (activity.searchMode == 1 && item instanceof ChildItem) {
			ChildItem street = (ChildItem) item;
			activity.selectedArea = street;
			activity.areaId = street.id;
			XiaoQuListActivity.loadXiaoqu(activity, true, true, null, false, true);
		} else if (item instanceof Xiaoqu) {
			activity.selectedCategory = (Xiaoqu) item;
			// Saved before setResult and finish, so the xiaoqu is stored by the time RESULT_OK is
			// delivered.
			DataCore.saveXiaoqu(activity, activity.selectedCategory);
			activity.setResult(XiaoQuListActivity.RESULT_OK);
			activity.finish();
		}
	}
}
