/*
 * Builds a vertical panel of search-filter inputs from a SearchFilter model and reads the user's
 * choices back into a new SearchFilter. bindFilters sorts the model's conditions into display
 * groups with groupByCategory. It then calls createFilterView for each condition, which makes a
 * keyword box, a district button, a major-script button, a row of toggle buttons or a spinner, and
 * registers that input view in filterViews. collectFilters and isBelowSelectionLimit walk
 * filterViews, branch on each view's class and read the FilterCondition kept in its tag. The
 * district and sub-district choice lives in fields seeded from the city info at construction, and
 * collectFilters needs bindFilters to have run first.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.city.AreaNode;
import com.oblalor.android.data.city.ChildItem;
import com.oblalor.android.lib.ui.FilterSpinnerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class FilterPanel extends LinearLayout {
	/**
	 * Public and set by the caller; createFilterView builds the major-script button for
	 * majorScriptIndex only when this equals 14.
	 */
	public int category;
	
	/**
	 * Written only by collectFilters when a sub_category spinner exists: "-2" when its chosen
	 * option has value "-1", otherwise the chosen item's scriptIndex.
	 */
	public String subCategoryId;

	/**
	 * Model last passed to bindFilters; collectFilters copies version, category and city from it
	 * and writes the keyword text back into it.
	 */
	private com.oblalor.android.data.datamodel.SearchFilter filterModel;

	/**
	 * Stays -1 until bindFilters; pages 2, 3 and 13 skip certain conditions, and pages 3 and 13
	 * also trigger the analytics event in collectFilters.
	 */
	private int pageType = -1;

	// 当前选中的发布分类索引
	private int subCategoryIndex = 0;

	/**
	 * Only cleared here, at the start of bindFilters.
	 */
	public HashMap paramMap = new HashMap();

	public com.oblalor.android.secondhand.model.BaseItem secondhandFilter;

	/**
	 * Initialised after the LinearLayout super constructor returns, so getContext() is already
	 * valid. Its selectedIndex and lastSelectedIndex seed the district choice, and collectFilters
	 * writes them back.
	 */
	com.oblalor.android.data.city.CityNode locationInfo = AppDataHelper.getCityInfo(getContext());

	// 当前选中的区域
	com.oblalor.android.data.city.AreaNode selectedDistrict;

	// 当前选中的商圈
	ChildItem selectedSubDistrict;

	/**
	 * 所有过滤器View，Spinner, MultiButton, EditText, District
	 */
	private Vector filterViews;

	/**
	 * Restores the district only when selectedIndex is inside the children list; for example,
	 * index 2 with five children picks the third area. The sub-district is looked up only inside a
	 * restored district, so both fields stay null when selectedIndex is out of range.
	 */
	public FilterPanel(Context context, AttributeSet attr) {
		super(context, attr);

		if (locationInfo.children != null && locationInfo.selectedIndex >= 0 && locationInfo.selectedIndex < locationInfo.children.size()) {
			selectedDistrict = (AreaNode) locationInfo.children.get(locationInfo.selectedIndex);
			if (locationInfo.lastSelectedIndex >= 0 && locationInfo.lastSelectedIndex < selectedDistrict.children.size()) {
				selectedSubDistrict = (ChildItem) selectedDistrict.children.get(locationInfo.lastSelectedIndex);
			}
		}

		filterViews = new Vector();
	}

	/**
	 * Only stores the reference: the district button's text is not updated here, but
	 * collectFilters reads this field.
	 */
	public final void setDistrict(AreaNode d) {
		selectedDistrict = d;
	}

	public final void setSubDistrict(ChildItem d) {
		selectedSubDistrict = d;
	}

	/**
	 * 清空参数, 创建过滤器View并添加到面板
	 */
	public final void bindFilters(com.oblalor.android.data.datamodel.SearchFilter model, int pt) {
		// Resets the parameter map, then remembers the page type and model that createFilterView
		// and collectFilters use.
		paramMap.clear();

		pageType = pt;
		filterModel = model;

		if (model != null) {
			Vector adConditions = model.getConditions() != null ? model.getConditions() : new Vector();

			adConditions = model.getConditionsWithKeyword();

			// 按groupKeys将过滤器分组，生成分组View, 为每个过滤器生成View, 并放到分组View中
			ArrayList groups = groupByCategory(adConditions);
			LinearLayout group;
			LayoutParams lp;
			// One top margin value, applied to every group container.
			int topMargin = getResources().getDimensionPixelSize(R.dimen.filterGroupMarginTop);

			for (Iterator itr = groups.iterator(); itr.hasNext();) {
				ArrayList g = (ArrayList) itr.next();
				if (g.size() > 0) {
					group = new LinearLayout(getContext());
					group.setOrientation(VERTICAL);
					lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					lp.topMargin = topMargin;
					group.setLayoutParams(lp);
					// A group holding a single keyword-input condition (type 3) gets no white
					// background. Any group with two or more conditions, or with one condition of
					// another type, gets it.
					if (g.size() > 1 || ((com.oblalor.android.data.datamodel.FilterCondition) g.get(0)).getType() != 3) {
						group.setBackgroundResource(R.drawable.white_btn_bg);
					}
					group.setPadding(2, 2, 2, 2);
					addView(group);

					for (int i = 0, size = g.size(); i < size; i++) {
						com.oblalor.android.data.datamodel.FilterCondition f = (com.oblalor.android.data.datamodel.FilterCondition) g.get(i);
						if (f == null) {
							continue;
						}

						// Pages 3 and 13 never show the district filter, and page 2 never shows
						// majorScriptIndex.
						if ((pageType == 3 || pageType == 13) && f.getKey().equals("district_id")) {
							continue;
						}

						if (pageType == 2 && f.getKey().equals("majorScriptIndex")) {
							continue;
						}
						// A divider goes in only before the second and later children, so three
						// visible filters are separated by two lines.
						if (group.getChildCount() != 0) {
							// 过滤器之间添加灰色横线
							View line = new View(getContext());
							line.setBackgroundColor(0xfff0f0f0);
							lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
							line.setLayoutParams(lp);
							group.addView(line);
						}
						createFilterView(model, f, group);
					}

					// Drops a group whose conditions were all skipped, so no empty white box is
					// left.
					if (group.getChildCount() == 0) {
						// 分组组里没有过滤器 子View, 移除
						removeView(group);
					}
				}

			}

		}

	}

	/**
	 * 收集过滤器中选中的过滤条件, 存储选中的索引到Map中
	 */
	public final com.oblalor.android.data.datamodel.SearchFilter collectFilters() {
		// Returns a fresh SearchFilter made of copies, built from the current state of every view
		// in filterViews, in the order they were registered.
		com.oblalor.android.data.datamodel.SearchFilter result = new com.oblalor.android.data.datamodel.SearchFilter();

		// Written first so that a sub_category spinner with a real selection later overwrites the
		// same key with its own position.
		result.selectedValues.put("sub_category", String.valueOf(subCategoryIndex));

		// 过滤器条件来自当前模型
		result.version = filterModel.version;
		result.categoryId = filterModel.categoryId;
		result.cityId = filterModel.parent.cityId;
		// Makes the page-3/13 event check look only at the first spinner met; the event is sent
		// when that spinner's position is anything but 2.
		boolean isAnalied = true;
		Vector conditions = new Vector();
		for (Iterator itr = filterViews.iterator(); itr.hasNext();) {
			View v = (View) itr.next();
			if (v instanceof Spinner) {
				// 过滤条件来自于Spinner
				Spinner s = (Spinner) v;
				com.oblalor.android.data.datamodel.FilterCondition f = (com.oblalor.android.data.datamodel.FilterCondition) s.getTag();
				Vector options = f.getOptions();

				int selectedIndex = s.getSelectedItemPosition();

				if ((pageType == 3 || pageType == 13) && isAnalied) {
					if (selectedIndex != 2) {
						ClientApplication.getAnalyticsTracker().sendEvent(69);
					}
					isAnalied = false;
				}

				// The condition is rebuilt from key, name and type, so the bound model's condition
				// keeps its own selection state.
				com.oblalor.android.data.datamodel.FilterCondition f2 = new com.oblalor.android.data.datamodel.FilterCondition();
				f2.setKey(f.getKey());
				f2.setName(f.getName());
				f2.setType(f.getType());
				com.oblalor.android.data.datamodel.Option o = (com.oblalor.android.data.datamodel.Option) options.get(selectedIndex);
				// An option whose value is "-1" means no choice. The copy is still added, but
				// without a selected option and without a selectedValues entry.
				if (!o.getValue().equals("-1")) {
					f2.setSelectedOption(o);
					result.selectedValues.put(f2.getKey(), "" + selectedIndex);
					f2.setSelectedIndex(selectedIndex);
				}

				// For sub_category, a "-1" option gives subCategoryId "-2"; otherwise it gives the
				// scriptIndex of a CategoryItem or HotCategoryItem. Any other option type leaves
				// the field unchanged.
				if (f2.getKey().equals("sub_category")) {
					if (o.getValue().equals("-1")) {
						subCategoryId = "-2";
					} else {
						if (o instanceof com.oblalor.android.jobs.category.CategoryItem) {
							subCategoryId = ((com.oblalor.android.jobs.category.CategoryItem) o).scriptIndex;
						} else if (o instanceof com.oblalor.android.jobs.category.HotCategoryItem) {
							subCategoryId = ((com.oblalor.android.jobs.category.HotCategoryItem) o).scriptIndex;
						}
					}
				}

				conditions.add(f2);
			} else if (v instanceof LinearLayout) {
				// 按钮组过滤器来自于LinearLayout
				com.oblalor.android.data.datamodel.FilterCondition f = (com.oblalor.android.data.datamodel.FilterCondition) v.getTag();
				// Toggle-button row: only the first selected child is used, and its position is
				// recorded; for example, a selected second button stores "1". With no child
				// selected, this condition is left out.
				LinearLayout patternGroup = (LinearLayout) v;
				for (int i = 0, count = patternGroup.getChildCount(); i < count; i++) {
					View child = patternGroup.getChildAt(i);
					if (child.isSelected()) {
						com.oblalor.android.data.datamodel.FilterCondition f2 = new com.oblalor.android.data.datamodel.FilterCondition();
						f2.setKey(f.getKey());
						f2.setName(f.getName());
						f2.setType(f.getType());
						com.oblalor.android.data.datamodel.Option o = (com.oblalor.android.data.datamodel.Option) child.getTag();
						if (!o.getValue().equals("-1")) {
							f2.setSelectedOption(o);
							result.selectedValues.put(f2.getKey(), "" + i);
							f2.setSelectedIndex(i);
						}
						conditions.add(f2);
						break; // just 1 clicked
					}
				}
			} else if (v instanceof EditText) {
				// 关键字: 过滤器: 出发地, 目的地, 来自于EditText
				com.oblalor.android.data.datamodel.FilterCondition f = (com.oblalor.android.data.datamodel.FilterCondition) v.getTag();
				// Trimmed text; when it is empty nothing is put into selectedValues, and no
				// condition is added for this view in either case.
				String s = ((EditText) v).getText().toString().trim();

				if (s.length() > 0) {
					if (f.getKey().equals("searchKeyWord")) {
						result.searchKeyWord = s;
					}
					result.selectedValues.put(f.getKey(), s);
				}
				// The keyword is copied back into the bound model even when empty, so a later
				// bindFilters shows the latest text.
				if (f.getKey().equals("searchKeyWord")) {
					filterModel.searchKeyWord = s;
				}
			} else if (v instanceof Button) {
				// 区域: Button
				com.oblalor.android.data.datamodel.FilterCondition f = (com.oblalor.android.data.datamodel.FilterCondition) v.getTag();
				// District button: the current choice is written back into the shared city info as
				// list positions, with -1 for none. For example, the third area gives
				// selectedIndex 2. The condition added is a copy carrying the selection.
				if (f.getKey().equals("district_id")) {
					if (locationInfo == null) {
						locationInfo = AppDataHelper.getCityInfo(getContext());
					}

					locationInfo.selectedIndex = (selectedDistrict == null ? -1 : locationInfo.children.indexOf(selectedDistrict));
					locationInfo.lastSelectedIndex = (selectedSubDistrict == null ? -1 : selectedDistrict.children.indexOf(selectedSubDistrict));
					com.oblalor.android.data.datamodel.FilterCondition copy = com.oblalor.android.data.datamodel.FilterCondition.copyWithSelection(f, selectedDistrict,
							selectedSubDistrict);
					conditions.add(copy);
				} else {
					// Any other button, such as the major-script one, adds the condition stored in
					// its tag as is, not a copy.
					conditions.add(f);
				}
			}
		}

		result.setConditions(conditions);

		return result;
	}

	/**
	 * 创建过滤器View
	 */
	private View createFilterView(com.oblalor.android.data.datamodel.SearchFilter model, com.oblalor.android.data.datamodel.FilterCondition f, ViewGroup group) {
		LayoutInflater li = LayoutInflater.from(getContext());
		LayoutParams lp;
		View view = null;
		if (f.getType() == 3) {
			// 关键字输入
			View v = view = (LinearLayout) li.inflate(R.layout.filter_edit_item, group, false);
			group.addView(v);

			String name = f.getName();

			EditText editText = (EditText) v.findViewById(R.id.FilterItemEditText);
			editText.setTag(f);

			// Only these two exact condition names get a placeholder hint.
			if (name.trim().equals("出发地")) {
				editText.setHint("请输入出发地");
			} else if (name.trim().equals("目的地")) {
				editText.setHint("请输入目的地");
			}

			filterViews.add(editText);
			// Mode 3 of resolveValue yields the stored text; for searchKeyWord that text is then
			// replaced by the model's own keyword.
			editText.setText(com.oblalor.android.data.datamodel.SearchFilter.resolveValue(f, model.parent, 3));
			if (f.getKey().equals("searchKeyWord")) {
				editText.setText(model.searchKeyWord);

			}

			View clearButton = v.findViewById(R.id.clear_btn);
			// The clear button shows only when the box has text at bind time; the watcher and
			// click listener are handed this button for later changes.
			clearButton.setVisibility((editText.getText().length() > 0 ? VISIBLE : GONE));
			editText.addTextChangedListener(new ClearButtonTextWatcher(this, clearButton));
			clearButton.setOnClickListener(new ClearTextClickListener(this, editText, clearButton));
		} else if (f.getKey().equals("district_id")) {
			// 区域选择框
			view = (LinearLayout) li.inflate(R.layout.item_filter, group, false);
			group.addView(view);

			TextView label = (TextView) view.findViewById(R.id.label);
			label.setText(formatLabel(f.getName()));

			ViewGroup buttonPanel = (ViewGroup) view.findViewById(R.id.buttons_container);

			Button b = new Button(getContext());
			b.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			b.setBackgroundResource(R.drawable.spinner2_bg);
			b.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			b.setTextSize(15);
			b.setTextColor(getResources().getColor(R.color.g_dark_grey));
			b.setPadding(getResources().getDimensionPixelSize(R.dimen.filterSpinnerPaddingLeft), 0,
					getResources().getDimensionPixelSize(R.dimen.filterSpinnerPaddingRight), 0);
			// Label fallback: the sub-district name, then the district name, then the city name.
			b.setText(selectedSubDistrict != null ? selectedSubDistrict.name : selectedDistrict != null ? selectedDistrict.name : locationInfo.name);
			b.setOnClickListener(new PickGeographyClickListener(this, b));
			b.setTag(f);

			buttonPanel.addView(b);

			filterViews.add(b);
		} else if (category == 14 && f.getKey().equals("majorScriptIndex")) {
			// No options means nothing is added to the group and null is returned.
			if (f.getOptions() == null || f.getOptions().size() <= 0) {
				// 没有二级类目时不显示
				return view;
			}

			view = (LinearLayout) li.inflate(R.layout.item_filter, group, false);
			group.addView(view);

			TextView label2 = (TextView) view.findViewById(R.id.label);
			label2.setText(formatLabel(f.getName()));

			ViewGroup buttonPanel = (ViewGroup) view.findViewById(R.id.buttons_container);
			Button b = new Button(getContext());
			b.setTag(f);
			b.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			b.setBackgroundResource(R.drawable.spinner2_bg);
			b.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			b.setTextSize(15);
			b.setTextColor(getResources().getColorStateList(R.color.text_color_gray_turn_white2));
			b.setPadding(getResources().getDimensionPixelSize(R.dimen.filterSpinnerPaddingLeft), 0,
					getResources().getDimensionPixelSize(R.dimen.filterSpinnerPaddingRight), 0);
			// When the parent model's majorScriptIndex condition already has a choice, the button
			// shows that option and its tag is replaced by that condition. In that case
			// collectFilters adds that condition instead of f.
			com.oblalor.android.data.datamodel.FilterCondition fc = com.oblalor.android.data.datamodel.SearchFilter.findConditionByName("majorScriptIndex", model.parent
					.getConditions());
			if (fc != null && fc.getSelectedOption() != null) {
				b.setText(fc.getSelectedOption().getName());
				b.setTag(fc);
			} else {
				// This default caption is the text isBelowSelectionLimit treats as unset.
				b.setText("类别");
			}
			b.setOnClickListener(new MajorScriptClickListener(this, b));
			buttonPanel.addView(b);
			filterViews.add(b);
		} else {
			// SPINNER FILTER
			Vector options = f.getOptions();
			String[] optionNames = new String[options.size()];
			for (int i = 0; i < options.size(); i++) {
				optionNames[i] = ((com.oblalor.android.data.datamodel.Option) options.get(i)).getName();
			}

			view = (LinearLayout) li.inflate(R.layout.item_filter, group, false);
			group.addView(view);

			TextView label = (TextView) view.findViewById(R.id.label);
			ViewGroup buttonPanel = (ViewGroup) view.findViewById(R.id.buttons_container);
			label.setText(formatLabel(f.getName()));

			// 选项少且短时用按钮组显示, 否则用Spinner
			boolean specialBtns = !f.getKey().equals("sub_category") && optionNames.length < 4;
			if (specialBtns) {
				// 判断选项的长度
				if (optionNames.length == 2) {
					if (optionNames[0].length() < 5 && optionNames[1].length() < 5) {
						specialBtns = true;
					} else {
						specialBtns = false;
					}
				} else if (optionNames.length == 3) {
					if (optionNames[0].length() < 4 && optionNames[1].length() < 4 && optionNames[2].length() < 4) {
						specialBtns = true;
					} else {
						specialBtns = false;
					}
				}
			}
			if (specialBtns) {
				View.OnClickListener listener = new FilterButtonClickListener(this, f);
				// Outer margins are converted from 7 dp and 5 dp into pixels for this screen.
				int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
				int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
				for (int i = 0, count = options.size(); i < count; i++) {
					com.oblalor.android.data.datamodel.Option o = (com.oblalor.android.data.datamodel.Option) options.get(i);
					Button b = new Button(getContext());
					// The first button takes the left drawable, the last the right one and the
					// ones between the centre one; a lone button counts as first and takes the
					// left one.
					b.setBackgroundResource(i == 0 ? R.drawable.item_btn_left : (i < count - 1 ? R.drawable.item_btn_center : R.drawable.item_btn_right));
					b.setText(o.getName());
					b.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					b.setTextColor(getResources().getColorStateList(R.color.text_color_gray_turn_white2));
					lp = new LinearLayout.LayoutParams(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics()));
					lp.weight = 1;
					// Adjacent buttons are separated by a 1-pixel gap; only the outer ends use the
					// dp margins.
					lp.leftMargin = i == 0 ? left : 1;
					lp.rightMargin = i == count - 1 ? right : 0;
					b.setLayoutParams(lp);

					b.setOnClickListener(listener);
					b.setTag(o);
					buttonPanel.addView(b);

				}
				// Mode 2 yields an option index as a string. -1 or an index outside the options
				// selects the first button.
				int selected = Integer.valueOf(com.oblalor.android.data.datamodel.SearchFilter.resolveValue(f, model.parent, 2));
				buttonPanel.getChildAt(selected >= 0 && selected < options.size() ? selected : 0).setSelected(true);
				// The row container itself is registered and tagged, which is why collectFilters'
				// LinearLayout branch reads the selection from its children.
				buttonPanel.setTag(f);
				filterViews.add(buttonPanel);
			} else {
				Spinner spinner = new CustomSpinner(getContext());
				spinner.setPrompt(f.getName());
				spinner.setBackgroundResource(R.drawable.spinner2_bg);
				spinner.setPadding(getResources().getDimensionPixelSize(R.dimen.filterSpinnerPaddingLeft), 0,
						getResources().getDimensionPixelSize(R.dimen.filterSpinnerPaddingRight), 0);
				lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				spinner.setLayoutParams(lp);
				buttonPanel.addView(spinner);
				spinner.setPrompt(f.getName());

				FilterSpinnerAdapter adapter = new FilterSpinnerAdapter(getContext(), optionNames);
				spinner.setAdapter(adapter);
				// Mode 2 gives an option index as text. An in-range index is selected directly and
				// an out-of-range one falls back to 0; for example, 5 with three options gives 0.
				int seleectedIndex = Integer.valueOf(com.oblalor.android.data.datamodel.SearchFilter.resolveValue(f, model.parent, 2));
				if (seleectedIndex != -1) {
					if (seleectedIndex >= 0 && seleectedIndex < optionNames.length) {
						spinner.setSelection(seleectedIndex);
					} else {
						spinner.setSelection(0);
					}
				} else {
					// With no stored choice, latlng is set to its third entry, and every other
					// spinner keeps the spinner's own default.
					if (f.getKey().equals("latlng")) {
						// 附近选项, 默认选中第三项
						spinner.setSelection(2);
					}

				}
				spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, f, adapter));
				spinner.setTag(f);
				filterViews.add(spinner);
			}
		}

		return view;

	}

	/**
	 * Puts spaces between the characters of two- and three-character labels; a two-character label
	 * gets one full-width space plus four normal spaces. Null or empty becomes empty, and other
	 * lengths come back unchanged.
	 */
	private static String formatLabel(String label) {
		if (label == null || label.length() == 0) {
			label = "";
		}

		if (label.length() == 2) {
			label = label.charAt(0) + "　    " + label.charAt(1);
		} else if (label.length() == 3) {
			label = label.charAt(0) + "  " + label.charAt(1) + "  " + label.charAt(2);
		}
		return label;
	}

	/**
	 * Each entry is a comma-terminated key list tested by substring against key plus ",". The
	 * fifth entry collects unmatched keys and the last holds only searchKeyWord.
	 */
	private static String[] groupKeys = { "latlng,district_id,minor_category,tag,", "price,agent,deal_type,", "pin_che_start,", "pin_che_end,",
			"anyOtherFilters,", "searchKeyWord," };

	/**
	 * 过滤器分组, 前5组可显示过滤器,按groupKeys里配置, 最后一组为searchKeyWord
	 */
	private static ArrayList groupByCategory(Vector initiators) {
		ArrayList processors = new ArrayList();
		for (int i = 0, length = groupKeys.length; i < length; i++) {
			ArrayList list = new ArrayList();
			processors.add(list);
		}
		for (int i = 0, size = initiators.size(); i < size; i++) {
			com.oblalor.android.data.datamodel.FilterCondition f = (com.oblalor.android.data.datamodel.FilterCondition) initiators.get(i);
			boolean found = false;

			for (int j = 0; j < groupKeys.length; j++) {
				if (groupKeys[j].indexOf(f.getKey() + ",") >= 0) {
					// group by group keys
					((ArrayList) processors.get(j)).add(f);
					found = true;
					break;
				}
			}

			if (!found) {
				// add uncategorized to the end before searchKeyWord
				((ArrayList) processors.get(processors.size() - 2)).add(f);
			}
		}

		return processors;
	}

	/**
	 * 已设置的过滤条件少于两个时返回true
	 */
	public final boolean isBelowSelectionLimit() {
		int count = 0;
		for (Iterator itr = filterViews.iterator(); itr.hasNext();) {
			View v = (View) itr.next();

			if (v instanceof Spinner) {
				Spinner spinner = (Spinner) v;
				String itemText = (String) spinner.getSelectedItem();

				com.oblalor.android.data.datamodel.FilterCondition f = (com.oblalor.android.data.datamodel.FilterCondition) v.getTag();
				// For sub_category the item text is cut to the part between its first character
				// and its last underscore before being compared with the no-limit text.
				if (f != null && f.getKey().equals("sub_category")) {
					int indexOf = itemText.lastIndexOf("_");
					if (indexOf >= 0) {
						itemText = itemText.substring(1, indexOf);
					}
				}

				if (!itemText.equals("不限")) {
					count++;
				}
			} else if (v instanceof Button) {
				Button b = (Button) v;
				String text = (String) b.getText();
				if (text != null && text.length() > 0) {
					// Counts a button showing the city name or any text other than the
					// major-script default caption. The district button therefore counts whenever
					// it has text.
					if (text.equals(locationInfo.name) || !text.equals("类别")) {
						count++;
					}
				}
			} else if (v instanceof LinearLayout) {
				LinearLayout buttonContainer = (LinearLayout) v;
				for (int i = 0, childCount = buttonContainer.getChildCount(); i < childCount; i++) {
					View child = buttonContainer.getChildAt(i);
					if (child instanceof Button) {
						Button b = (Button) child;
						b.getText();
						// In a button row, the selected child counts unless its caption is the
						// no-limit text; unselected children are skipped.
						if (!child.isSelected() || b.getText().equals("不限")) {
							continue;
						}
						count++;
					}
				}
			} else if (v instanceof EditText) {
				EditText editText = (EditText) v;
				// A keyword box counts only when its trimmed text is non-empty.
				String text = editText.getText().toString().trim();
				if (text != null && text.length() > 0) {
					count++;
				}
			}

		}
		return count < 2;
	}
}
