/*
 * Handles taps on the tag cells of an expanded category grid. It reads the tapped TagItem from the
 * grid's ImageItemAdapter. When the category adapter has no filter controller, it logs analytics,
 * opens CategoryPostListActivity with the parent category and the tag preset as a filter, and
 * saves the tag in category history. When a controller exists, it only passes the selection to
 * that controller. Nothing happens if the tag is null or the adapter's category is unset.
 */
package com.oblalor.android.jobs.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.jobs.history.CategoryHistoryHelper;
import com.oblalor.android.jobs.category.CategoryItem;
import com.oblalor.android.jobs.category.TagItem;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.CityHelper;

import java.util.HashMap;

final class CategoryItemClickListener implements
		AdapterView.OnItemClickListener {
	final CategoryAdapter adapter;
	final CategoryItem item;
	final ImageItemAdapter subAdapter;

	CategoryItemClickListener(CategoryAdapter categoryAdapter,
			ImageItemAdapter imageItemAdapter,
			CategoryItem categoryItemParam) {
		this.adapter = categoryAdapter;
		this.subAdapter = imageItemAdapter;
		this.item = categoryItemParam;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// position is the tapped cell's index in the grid, so it indexes the sub-adapter's items
		// and not the outer category list.
		TagItem tagItem = (TagItem) this.subAdapter.getItem(position);
		if (null != tagItem && adapter.category != null) {
			if (adapter.controller == null) {
				String eventLabel = tagItem.getTagName() + ','
						+ CityHelper.getCityName()
						+ "全部职位";
				ClientApplication.getAnalyticsTracker().logEvent(439, eventLabel);
				HashMap map = new HashMap();
				map.put("小类名称", tagItem.getTagName());
				map.put("来源", "全部职位");
				Analytics.trackEvent(adapter.mContext, "FullTime_sort", map);
				Intent intent = new Intent(adapter.mContext,
						CategoryPostListActivity.class);
				intent.putExtra("extra_category_id", 2);
				intent.putExtra("extra_subcategory_id",
						Integer.valueOf(item.getScriptIndex()));
				intent.putExtra("extra_subcategory_name", item.getName());
				FilterOption filterOption = new FilterOption(
						tagItem.getTagName(),
						tagItem.getTagId(),
						tagItem.getKind());
				// The filter map is keyed by the option's own key. It is handed to
				// AppDataHelper.putCacheWithKey, and the intent carries that call's result instead
				// of the map itself.
				HashMap filters = new HashMap();
				filters.put(filterOption.key, filterOption);
				intent.putExtra("extra_preset_applied_filters",
						AppDataHelper.putCacheWithKey(filters));
				adapter.activity.startActivity(intent);
				// The weight is set before the history save below, so the stored tag carries the
				// parent's script index.
				tagItem.weight = Integer.valueOf(item
						.getScriptIndex());

				if (tagItem.getTagName() != null) {
					// The history key depends on the tag. "全部" uses the parent name. "其他职位" and
					// "其他语种" are prefixed with the parent, e.g. parent "销售" with "其他职位" gives
					// "销售-其他职位", so these shared names stay distinct per parent. Any other tag
					// uses its own name.
					String key;
					if (tagItem.getTagName().equals("全部")) {
						key = item.getName();
					} else {
						if ((tagItem.getTagName().equals("其他职位"))
								|| (tagItem.getTagName().equals(
										"其他语种"))) {
							key = item.getName()
									+ "-"
									+ tagItem.getTagName();
						} else {
							key = tagItem.getTagName();
						}
					}
					CategoryHistoryHelper.getInstance().saveCategory(
							key, tagItem);
				}
			} else {
				// This path passes the parent name and index plus the tag name and id, and skips
				// analytics, navigation and history.
				adapter.controller.selectCategory(
						item.getName(),
						item.getScriptIndex(),
						tagItem.getTagName(),
						tagItem.getTagId());
			}
		}
	}
}
