/*
 * Handles a pick in a cascading filter popup for a post list. It closes the popup, decides whether
 * the pick differs from the current one, and then applies it in one of three ways. A district pick
 * rewrites the district condition, saves city state and notifies the activity. A major pick in
 * category 14 outside search mode builds an option and selects it. Any other pick goes to
 * selectFilterOptionAt, with a list reload after a search-mode major change. Finally the button
 * text is updated and the pick is kept for the next comparison.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.city.AreaNode;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.city.ChildItem;
import com.oblalor.android.data.datamodel.FilterCondition;
import com.oblalor.android.data.datamodel.Option;
import com.oblalor.android.data.datamodel.SearchFilter;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.lib.ui.FilterItem;
import com.oblalor.android.lib.ui.FilterNode;
import com.oblalor.android.secondhand.model.BaseItem;
import com.oblalor.android.secondhand.model.CategoryList;
import com.oblalor.android.ui.OnColumnItemClickListener;

final class FilterSelectListener implements OnColumnItemClickListener {
    /**
     * Compared by reference with the data of BaseItem or CategoryList picks while nothing is
     * selected yet.
     */
    private FilterItem defaultItem;
    private FilterCondition condition;
    private TextView textView;
    final PostTitleListActivity activity;
    /**
     * The last applied pick; picking it again is ignored.
     */
    private FilterItem selectedItem;

    public FilterSelectListener(PostTitleListActivity activity, TextView textView, FilterCondition condition) {
        this.activity = activity;
        this.textView = textView;
        this.condition = condition;
    }

    public void setSelectedItem(FilterItem item) {
        selectedItem = item;
    }

    public FilterItem getSelectedItem() {
        return selectedItem;
    }

    public void setDefaultItem(FilterItem item) {
        defaultItem = item;
    }

    public FilterItem getDefaultItem() {
        return defaultItem;
    }

    @Override
    public void onColumnItemClick(FilterItem item, int column) {
        String num;
        String key;
        AreaNode areaNode;
        ChildItem children;

        // The popup closes even for a null pick. updateViewsVisibility(true) runs for any non-null
        // pick, whether it changed or not.
        activity.cascadePopup.dismiss();
        if (item == null) return;
        activity.updateViewsVisibility(true);
        // Only react when the selection actually changes
        boolean changed = (selectedItem != null || !(item.getData() instanceof CityNode)
                && (!(item.getData() instanceof BaseItem) && !(item.getData() instanceof CategoryList)
                ? !(item instanceof FilterNode) || !item.getText().equals("不限")
                : defaultItem != item.getData()))
                && !item.equals(selectedItem);
        // With no earlier pick, a CityNode item never counts as a change. A BaseItem or
        // CategoryList item counts only if its data is not defaultItem. A FilterNode whose text is
        // 不限 does not count. In every case, picking the item already selected is ignored.
        if (!changed) {
            return;
        }
        boolean isInCategoryMode = activity.isSearchMode();
        // A ChildItem is taken with its parent as the area. An item whose text starts with 全
        // selects the AreaNode in its data, or no area when the data is not an AreaNode. Any other
        // item returns early and leaves the button text unchanged.
        if (condition.getKey().equals("district_id")) {
            if (item instanceof ChildItem) {
                children = (ChildItem) item;
                areaNode = (AreaNode) children.getParent();
            } else if (item.getText().startsWith("全")) {
                if (item.getData() instanceof AreaNode) {
                    areaNode = (AreaNode) item.getData();
                    children = null;
                } else {
                    children = null;
                    areaNode = null;
                }
            }
            else {
                return;
            }
            // Any latlng condition is removed from the parent conditions before the district
            // condition is rebuilt.
            SearchFilter.removeConditionByName("latlng", activity.filterData.parent.getConditions());
            activity.noDataContainer.setVisibility(View.GONE);
            activity.initSearchState();
            // The condition is found by key, or else created with this condition's name, key and
            // type and appended, so that one exists to hold the options.
            FilterCondition valueHolderCondition2 = SearchFilter.findConditionByName(condition.getKey(),
                    activity.filterData.parent.getConditions());
            if (valueHolderCondition2 == null) {
                valueHolderCondition2 = new FilterCondition();
                valueHolderCondition2.setName(condition.getName());
                valueHolderCondition2.setKey(condition.getKey());
                valueHolderCondition2.setType(condition.getType());
                activity.filterData.parent.getConditions().add(valueHolderCondition2);
            }
            // Both options and both saved indexes are cleared first, so a 全 pick with no area
            // leaves them null and -1.
            valueHolderCondition2.setSelectedOption(null);
            valueHolderCondition2.setSecondarySelectedOption(null);
            activity.appState.selectedIndex = -1;
            activity.appState.lastSelectedIndex = -1;
            int tag;
            if (areaNode != null) {
                Option option = new Option();
                option.setValue(String.valueOf(areaNode.id));
                valueHolderCondition2.setSelectedOption(option);
                valueHolderCondition2.setSecondarySelectedOption(null);
                // selectedValues stores list positions as strings: an area at position 3 of
                // appState.children is saved as district "3". A position that is not found is
                // saved as "-1".
                tag = activity.appState.children.indexOf(areaNode);
                activity.filterData.parent.selectedValues.put("district", String.valueOf(tag));
                activity.appState.selectedIndex = tag;
            }
            if (children != null) {
                Option option2 = new Option();
                option2.setValue(String.valueOf(children.id));
                valueHolderCondition2.setSecondarySelectedOption(option2);
                tag = areaNode.children.indexOf(children);
                activity.filterData.parent.selectedValues.put("street", String.valueOf(tag));
                activity.appState.lastSelectedIndex = tag;
            }
            // The label prefers the street name, then the area name, then appState.name when
            // neither was chosen.
            String name = children != null ? children.name : areaNode != null ? areaNode.name : activity.appState.name;
            activity.districtTextView.setText(name);
            activity.initSortRelatedViews(true);
            // City info is saved with the new indexes before the activity is told that the filter
            // changed.
            DataCore.saveCityInfo(activity.getApplicationContext(), activity.appState);
            activity.onFilterChanged(condition.getName());
        } else if (activity.categoryId == 14 && !isInCategoryMode && condition.getKey().equals("majorScriptIndex")) {
            if (!(item.getData() instanceof BaseItem) && !(item.getData() instanceof CategoryList)) return;
            if (item.getData() instanceof BaseItem) {
                BaseItem baseItem = (BaseItem) item.getData();
                num = baseItem.getName();
                key = baseItem.getId();
            } else if (item.getData() instanceof CategoryList) {
                num = "物品";
                key = "-1";
            } else {
                num = "";
                key = "";
            }
            Option option3 = new Option();
            option3.setName(num);
            option3.setValue(key);
            activity.selectFilterOption(condition, option3);
            activity.majorTextView.setText(num);
        } else {
            boolean flag = false;
            // A search-mode major pick with Option data clears every parent condition and both
            // indexes. It then parses subCategoryId from the option value with fallback -1000, and
            // a parsed -1 also becomes -1000.
            if (activity.isSearchMode() && condition.getKey().equals("majorScriptIndex") && (item.getData() instanceof Option)) {
                if (!(activity.filterData == null || activity.filterData.parent == null)) {
                    activity.filterData.parent.getConditions().clear();
                }
                activity.appState.selectedIndex = -1;
                activity.appState.lastSelectedIndex = -1;
                Option option4 = (Option) item.getData();
                activity.subCategoryId = ImageUrlUtils.parseInt(option4.getValue(), -1000);
                if (activity.subCategoryId == -1) {
                    activity.subCategoryId = -1000;
                }
                flag = true;
            }
            activity.selectFilterOptionAt(condition, column, item.getText());
            // The list reloads only after such a major change, and only while suppressFilterUpdate
            // is false.
            if (flag && !activity.suppressFilterUpdate) {
                activity.loadList(true);
            }
        }
        key = item.getText();
        // A leading 全部 or 全 is stripped, so 全部X shows X; 全部 is tested first so that both
        // characters go. The text 不限 shows the condition name instead.
        num = key.startsWith("全部") ? key.substring(2) : key.startsWith("全") ? key.substring(1) : key.equals("不限") ? condition.getName() : key;
        textView.setText(num);
        selectedItem = item;
    }
}
