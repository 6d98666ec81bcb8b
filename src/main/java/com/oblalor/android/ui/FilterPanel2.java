/*
 * Builds filter panels from lists of FilterGroup in two independent ways. bindFilters sorts groups
 * with groupKeys, picks one FilterDataSource view per group, restores its selection from the
 * caller's map and registers it in filterViews. collectParams later writes every view's items back
 * into that same map. setFilters instead adds one FilterWidget per group for the more-filters
 * page, which checkValid and getAppliedFilters then walk.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.oblalor.android.broker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FilterPanel2 extends LinearLayout {
	private ArrayList filters;

	private int pageType = -1;

	/**
	 * The caller's map, kept by reference; collectParams writes into it, so it needs a bindFilters
	 * call with a non-null list first.
	 */
	private HashMap paramMap;

	/**
	 * 所有过滤器View
	 */
	private ArrayList filterViews = new ArrayList();

	public FilterPanel2(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public final void bindFilters(ArrayList f, HashMap params) {
		// A null list returns before any field is set.
		if (f == null) {
			return;
		}

		filters = f;
		paramMap = params;

		ArrayList processors = new ArrayList();
		for (int i = 0, length = groupKeys.length; i < length; i++) {
			ArrayList list = new ArrayList();
			processors.add(list);
		}
		for (int i = 0, size = f.size(); i < size; i++) {
			com.oblalor.android.data.datamodel.FilterGroup fg = (com.oblalor.android.data.datamodel.FilterGroup) f.get(i);
			boolean found = false;

			for (int j = 0; j < groupKeys.length; j++) {
				// Same substring test as FilterPanel. With three entries here, processors.size() -
				// 2 is index 1, so an unmatched key joins the price group.
				if (groupKeys[j].indexOf(fg.key + ",") >= 0) {
					((ArrayList) processors.get(j)).add(fg);
					found = true;
					break;
				}
			}

			if (!found) {
				// add uncategorized to the second to last group
				((ArrayList) processors.get(processors.size() - 2)).add(fg);
			}
		}

		LinearLayout group;
		LayoutParams lp;
		int topMargin = getResources().getDimensionPixelSize(R.dimen.filterGroupMarginTop);

		for (Iterator itr = processors.iterator(); itr.hasNext();) {
			ArrayList g = (ArrayList) itr.next();
			if (g.size() > 0) {
				group = new LinearLayout(getContext());
				group.setOrientation(VERTICAL);
				lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lp.topMargin = topMargin;
				group.setLayoutParams(lp);
				// Every group gets the white background here, whatever its contents.
				group.setBackgroundResource(R.drawable.white_btn_bg);

				group.setPadding(2, 2, 2, 2);
				addView(group);

				for (int i = 0, size = g.size(); i < size; i++) {
					com.oblalor.android.data.datamodel.FilterGroup filterGroup = (com.oblalor.android.data.datamodel.FilterGroup) g.get(i);
					if (filterGroup == null) {
						continue;
					}

					if (filterGroup.key.equals("majorScriptIndex")) {
						// 不显示二级类目
						continue;
					}

					if (group.getChildCount() != 0) {
						// 过滤器之间添加灰色横线
						View line = new View(getContext());
						line.setBackgroundColor(0xfff0f0f0);
						lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
						line.setLayoutParams(lp);
						group.addView(line);
					}

					FilterDataSource view;
					// Order matters: district_id wins first, and image-option groups are tested
					// before base_tag, so a base_tag group with image options gets the car-brand
					// view.
					if (filterGroup.key.equals("district_id")) {
						view = new DistrictFilterView(getContext());
					} else if (filterGroup.options != null && filterGroup.options.size() > 0
							&& filterGroup.options.get(0) instanceof com.oblalor.android.data.datamodel.ImageFilterOption) {
						view = new CarBrandFilterView(getContext());
					} else if (filterGroup.key.equals("base_tag")) {
						view = new TreeListFilterView(getContext());
					} else {
						view = new FilterView(getContext());
					}
					// Each view receives a one-element list holding its own group.
					ArrayList af = new ArrayList();
					af.add(filterGroup);

					view.setItems(af);
					view.restoreSelection(params, true);
					filterViews.add(view);
					group.addView((View) view);
				}

				if (group.getChildCount() == 0) {
					// 分组组里没有过滤器 子View, 移除
					removeView(group);
				}
			}
		}
	}

	/**
	 * “更多筛选”页的筛选项：有选项的组用价格区间控件，其余用输入框
	 */
	public ArrayList filterWidgets = new ArrayList();

	/**
	 * Groups with options get a price-range widget, and the rest get an input box. Widgets are
	 * added straight to this panel without grouping, and repeated calls keep appending to
	 * filterWidgets.
	 */
	public final void setFilters(ArrayList groups, HashMap applied) {
		for (int i = 0; i < groups.size(); i++) {
			com.oblalor.android.data.datamodel.FilterGroup group = (com.oblalor.android.data.datamodel.FilterGroup) groups.get(i);
			FilterWidget widget = group.options != null && group.options.size() > 0
					? (FilterWidget) new PriceFilterView(getContext()) : new InputFilterView(getContext());
			ArrayList one = new ArrayList();
			one.add(group);
			widget.bind(one);
			widget.fillValues(applied);
			addView((View) widget);
			filterWidgets.add(widget);
		}
	}

	/**
	 * Stops at the first widget that fails validation; with no widgets it returns true.
	 */
	public final boolean checkValid() {
		for (int i = 0; i < filterWidgets.size(); i++) {
			if (!((FilterWidget) filterWidgets.get(i)).validate()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Keyed by option key, so a later widget's option with the same key replaces an earlier one;
	 * null value lists are skipped.
	 */
	public final HashMap getAppliedFilters() {
		HashMap applied = new HashMap();
		for (int i = 0; i < filterWidgets.size(); i++) {
			ArrayList values = ((FilterWidget) filterWidgets.get(i)).getValues();
			for (int j = 0; values != null && j < values.size(); j++) {
				com.oblalor.android.data.datamodel.FilterOption option = (com.oblalor.android.data.datamodel.FilterOption) values.get(j);
				applied.put(option.key, option);
			}
		}
		return applied;
	}

	/**
	 * 收集过滤器中选中的过滤条件, 存储到Map中
	 */
	public final HashMap collectParams() {
		// Returns the same map given to bindFilters; keys no view reports this time keep their
		// earlier values.
		for (Iterator itr = filterViews.iterator(); itr.hasNext();) {
			FilterDataSource view = (FilterDataSource) itr.next();
			ArrayList items = view.getItems();
			if (items != null) {
				for (Iterator sub = items.iterator(); sub.hasNext();) {
					com.oblalor.android.data.datamodel.FilterOption item = (com.oblalor.android.data.datamodel.FilterOption) sub.next();
					paramMap.put(item.key, item);
				}
			}
		}

		return paramMap;
	}

	/**
	 * Three groups here, with no separate searchKeyWord group.
	 */
	private static String[] groupKeys = { "latlng,district_id,minor_category,tag,", "price,agent,deal_type,",
			"anyOtherFilters," };
}
