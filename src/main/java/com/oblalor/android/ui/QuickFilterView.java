/*
 * A filter-bar button that shows one filter group's title or its picked option and, on click,
 * opens a cascading popup over a tree of that group's options. setFilterGroups must run first: it
 * sets filterGroup and builds rootItem, and until then clicks do nothing and showOptions returns
 * early. A pick from the popup, or a direct onPick, sets selectedNode, updates the label and sends
 * the picked options to the DataCallback. selectedNode is also set from outside through
 * showOptions, and the next popup opens with that path selected.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.lib.ui.FilterItem;
import com.oblalor.android.lib.ui.FilterNode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 列表页顶部的快速筛选按钮：显示筛选组名或选中项，点击弹出（一列或两列的）选项，选中后把选项交给DataCallback。
 * 子类改写loadRootItem/toOptions/showOptions处理地区等树形选项
 */
public class QuickFilterView extends LinearLayout implements DataLoader, View.OnClickListener,
		OnColumnItemClickListener, OnPickListener {

	protected FilterGroup filterGroup;
	/** 弹框中选项树的根 */
	protected FilterItem rootItem;
	protected FilterItem selectedNode;
	protected final TextView label;
	/** 弹框指向的按钮 */
	protected View anchor;
	/** 本按钮在筛选栏中的序号 */
	protected int position;
	protected DataCallback filterListener;
	private final int columnCount;
	private CascadePopupWindow popup;

	public QuickFilterView(Context context, int columnCount) {
		super(context);
		this.columnCount = columnCount;
		setGravity(Gravity.CENTER);
		label = new TextView(context);
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		label.setSingleLine(true);
		addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// A zero width with weight 1 makes the buttons in a horizontal bar share its width
		// equally.
		setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		// Subclasses may point anchor at another view; by default the popup hangs under this
		// button.
		anchor = this;
		setOnClickListener(this);
	}

	@Override
	public void setDataCallback(DataCallback callback) {
		filterListener = callback;
	}

	@Override
	public boolean isLoaded() {
		return filterGroup != null;
	}

	/** 只用第一个筛选组 */
	@Override
	public void setFilterGroups(ArrayList filters) {
		// Groups after the first are ignored, and an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		filterGroup = (FilterGroup) filters.get(0);
		// filterGroup has to be set before this, because the default loadRootItem and refreshView
		// both read it.
		rootItem = loadRootItem();
		refreshView();
	}

	@Override
	public void setSelectedFilters(HashMap filters) {
		showOptions(filters);
	}

	@Override
	public boolean onBackKey() {
		return dismissPopup();
	}

	protected void refreshView() {
		setLabelText(filterGroup.title);
	}

	protected final void setLabelText(String text) {
		label.setText(text);
	}

	/** 弹框中选项树的根：默认为组中的选项 */
	protected FilterItem loadRootItem() {
		return new FilterNode(filterGroup.title, null, filterGroup.options, filterGroup);
	}

	/** 选中的树节点转成要提交的选项 */
	protected ArrayList toOptions(FilterItem item) {
		ArrayList options = new ArrayList();
		// An option goes out as itself, otherwise the node's data goes out if it is an option;
		// anything else yields an empty list.
		if (item instanceof FilterOption) {
			options.add(item);
		} else if (item.getData() instanceof FilterOption) {
			options.add(item.getData());
		}
		return options;
	}

	/** 按组的key显示已选的选项，没有或为“不限”时显示组名 */
	public void showOptions(HashMap options) {
		if (options == null || filterGroup == null) {
			return;
		}
		// The map holds the selection under each group's key, and a value under this key must be a
		// FilterOption or the cast throws.
		FilterOption option = (FilterOption) options.get(filterGroup.key);
		selectedNode = option;
		// For example an option named "不限", or one whose value is "-1", shows the group title just
		// as a missing entry does.
		setLabelText(option == null || isDefaultOption(option) ? filterGroup.title : option.name);
	}

	public boolean dismissPopup() {
		// Returns true only when a visible popup was closed, so onBackKey consumes the back key
		// only in that case.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
			return true;
		}
		return false;
	}

	/** “不限”或值为-1的选项 */
	protected final boolean isDefaultOption(FilterItem item) {
		if (!(item instanceof FilterOption)) {
			return false;
		}
		FilterOption option = (FilterOption) item;
		return "不限".equals(option.name) || "-1".equals(option.value);
	}

	/** 弹框打开后 */
	protected void onPopupOpened() {
	}

	@Override
	public void onClick(View v) {
		if (rootItem == null) {
			return;
		}
		// The popup is created once and reused, but its root is reset on every open, so a rootItem
		// rebuilt by setFilterGroups shows up.
		if (popup == null) {
			popup = new CascadePopupWindow(getContext());
			popup.setSelectionListener(this);
		}
		popup.setRootItem(rootItem, columnCount);
		if (selectedNode != null) {
			popup.selectPath(selectedNode);
		}
		popup.showAtAnchor(anchor);
		onPopupOpened();
	}

	@Override
	public void onColumnItemClick(FilterItem item, int selectedColumn) {
		// The popup is closed before the pick is handled, so the callback runs with no popup on
		// screen.
		dismissPopup();
		onPick(item, selectedColumn);
	}

	@Override
	public void onPick(FilterItem item, int position) {
		if (item == null) {
			return;
		}
		selectedNode = item;
		// A default option labels the button with the group title, but it is still sent to the
		// listener as the pick.
		setLabelText(isDefaultOption(item) ? filterGroup.title : item.getText());
		if (filterListener != null) {
			filterListener.onResult(toOptions(item));
		}
	}
}
