/*
 * setItems takes the first FilterGroup of the list, wraps it in a root FilterOption and rebuilds
 * the views through buildUI. The chosen option is kept in selectedOption. restoreOptions sets it
 * from a map keyed by group key, and getSelectedOptions returns it as a one-element or empty list.
 * onSelectionChanged pushes it to the spinner when there is one, otherwise to the button row, by
 * matching option values.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.lib.ui.FilterSpinnerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * “更多筛选”面板中的一个筛选组：左边是组名，右边是选项。选项少且短时是一排按钮，否则是下拉框。
 * 子类改写buildUI/restoreOptions/getSelectedOptions显示其它形式的选项
 */
public class FilterView extends LinearLayout implements FilterDataSource {

	protected FilterGroup filterGroup;
	/** 树形选项的根：名称是组名，value是组的key，子项是组的选项 */
	protected FilterOption filterItem;
	/**
	 * This is null until restoreOptions finds this group's key; the display then shows the first
	 * option.
	 */
	public FilterOption selectedOption;
	/** 在地图上筛选时不切换回列表 */
	public boolean stayOnMap;
	/** 地图/列表的切换按钮，没有时为null */
	public View mapListToggle;
	private ViewGroup buttonContainer;
	/**
	 * This is null in button mode, which is how onSelectionChanged picks the button branch.
	 */
	private CustomSpinner spinner;

	public FilterView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	/** 把2个、3个字的组名用空格补到4个字宽 */
	public static String formatTitle(String title) {
		if (title == null) {
			return "";
		}
		if (title.length() == 2) {
			// For example, a two-character title AB becomes A, a full-width space, four spaces,
			// then B.
			return title.charAt(0) + "　    " + title.charAt(1);
		} else if (title.length() == 3) {
			// A three-character title gets two spaces between each character.
			return title.charAt(0) + "  " + title.charAt(1) + "  " + title.charAt(2);
		}
		return title;
	}

	protected static String formatLabel(String label) {
		return formatTitle(label);
	}

	@Override
	public void setItems(ArrayList items) {
		// Only element 0 is used, so an empty list throws IndexOutOfBoundsException.
		filterGroup = (FilterGroup) items.get(0);
		filterItem = new FilterOption(filterGroup.title, filterGroup.key, filterGroup.key);
		filterItem.children = filterGroup.options;
		removeAllViews();
		// Cleared before the rebuild so that, in button mode, onSelectionChanged doesn't drive a
		// spinner from the previous build.
		spinner = null;
		buildUI();
	}

	@Override
	public ArrayList getItems() {
		return getSelectedOptions();
	}

	@Override
	public void restoreSelection(HashMap selection, boolean refresh) {
		restoreOptions(selection, refresh);
	}

	protected Button createButton() {
		Button button = new Button(getContext());
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		button.setBackgroundResource(R.drawable.spinner2_bg);
		return button;
	}

	/** 组名加一排按钮（选项少于4个且都短时）或一个下拉框 */
	protected void buildUI() {
		View root = LayoutInflater.from(getContext()).inflate(R.layout.item_filter, this, false);
		addView(root);
		((TextView) root.findViewById(R.id.label)).setText(formatLabel(filterGroup.title));
		buttonContainer = (ViewGroup) root.findViewById(R.id.buttons_container);
		ArrayList options = filterGroup.options != null ? filterGroup.options : new ArrayList();
		// Buttons need 2 or 3 options. With 2 options, each name must be under 5 characters; with
		// 3 options, under 4. For example, three 2-character options give buttons, while 1 or 4
		// options give a spinner.
		boolean useButtons = options.size() > 1 && options.size() < 4;
		for (int i = 0; useButtons && i < options.size(); i++) {
			useButtons = ((FilterOption) options.get(i)).name.length() < (options.size() == 2 ? 5 : 4);
		}
		if (useButtons) {
			FilterItemClickListener listener = new FilterItemClickListener(this);
			for (int i = 0; i < options.size(); i++) {
				FilterOption option = (FilterOption) options.get(i);
				Button button = createButton();
				// The first button gets the left background, the last the right, and any middle
				// one the centre; two options give just left and right.
				button.setBackgroundResource(i == 0 ? R.drawable.item_btn_left
						: i < options.size() - 1 ? R.drawable.item_btn_center : R.drawable.item_btn_right);
				button.setText(option.name);
				button.setTag(option);
				button.setOnClickListener(listener);
				// Width 0 with weight 1 gives every button an equal share of the row.
				buttonContainer.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
			}
		} else {
			spinner = new CustomSpinner(getContext());
			spinner.setPrompt(filterGroup.title);
			spinner.setBackgroundResource(R.drawable.spinner2_bg);
			FilterSpinnerAdapter adapter = new FilterSpinnerAdapter(getContext(), options);
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(new FilterSpinnerListener(this, adapter));
			buttonContainer.addView(spinner, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
		}
		// Shows the current selection, or the first option when there is none, right after the
		// views are built.
		onSelectionChanged(true);
	}

	/** 按组的key取出已选的选项并显示 */
	public void restoreOptions(HashMap options, boolean refresh) {
		// A map without this group's key leaves the current selection as it is.
		if (options != null && options.containsKey(filterGroup.key)) {
			selectedOption = (FilterOption) options.get(filterGroup.key);
			onSelectionChanged(refresh);
		}
	}

	public ArrayList getSelectedOptions() {
		ArrayList options = new ArrayList();
		if (selectedOption != null) {
			options.add(selectedOption);
		}
		return options;
	}

	/** 选中项变了：让按钮或下拉框显示selectedOption（没有时是第一项） */
	protected void onSelectionChanged(boolean refresh) {
		if (filterGroup == null || filterGroup.options == null || filterGroup.options.isEmpty()) {
			return;
		}
		int index = 0;
		// Only values are compared; the last match wins, and no match leaves index 0.
		for (int i = 0; selectedOption != null && i < filterGroup.options.size(); i++) {
			FilterOption option = (FilterOption) filterGroup.options.get(i);
			if (option.value != null && option.value.equals(selectedOption.value)) {
				index = i;
			}
		}
		if (spinner != null) {
			if (spinner.getSelectedItemPosition() != index) {
				spinner.setSelection(index);
			}
		} else if (buttonContainer != null) {
			for (int i = 0; i < buttonContainer.getChildCount(); i++) {
				// Exactly the button at index is selected and the others are cleared.
				buttonContainer.getChildAt(i).setSelected(i == index);
			}
		}
	}
}
