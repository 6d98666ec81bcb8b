/*
 * Handles taps on section grid tiles. The tapped tile's ItemData comes from its tag. Analytics
 * events are logged according to the tile's grid mode and the adapter's category. The item's data
 * source then decides what opens: GjOperateActivity with the item parked in DataCore, a
 * CategoryPostListActivity built from the item's query params, or a web page. Any other data
 * source only logs.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.GjOperateActivity;
import com.oblalor.android.data.datamodel.ItemData;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.Logger;

import org.json.JSONObject;

final class SectionItemClickListener implements
		android.widget.AdapterView.OnItemClickListener
{

	final SectionAdapter adapter;

	SectionItemClickListener(SectionAdapter sectionadapter)
	{
		adapter = sectionadapter;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l)
	{
		// GridIconAdapter sets this tag; a tile without one is ignored.
		ItemData itemdata = (ItemData) view.getTag();
		if (itemdata == null)
		{
			return;
		}
		int j = itemdata.getDataSource();
		// selectedIndex holds the grid mode that GridIconAdapter stamped: 1 for image grids, 3 for
		// text grids. Any other value logs nothing.
		if (itemdata.getSelectedIndex() == 1)
		{
			// Categories other than 5, 6 and 14 log nothing for image tiles.
			switch (adapter.mode)
			{
			default:
				break;

			case 6: // '\006'
				ClientApplication.getInstance().addStatEvent(810, itemdata.getTitle());
				Analytics.onEvent(adapter.activity, "Car_Operation_Click", "\u4E13\u533A\u540D\u79F0",
						itemdata.getTitle());
				break;

			case 5: // '\005'
				ClientApplication.getInstance().addStatEvent(812, itemdata.getTitle());
				Analytics.onEvent(adapter.activity, "Service_Operation_Click",
						"\u4E13\u533A\u540D\u79F0", itemdata.getTitle());
				break;

			// Category 14 logs event 533 for every source, preceded by 806 when the source is 2.
			case 14: // '\016'
				if (j == 2)
				{
					ClientApplication.getInstance().addStatEvent(806, itemdata.getTitle());
					Analytics.onEvent(adapter.activity, "Operation_Category_Click",
							"\u4E13\u533A\u540D\u79F0", itemdata.getTitle());
				}

				ClientApplication.getInstance().addStatEvent(533, itemdata.getTitle());
				Analytics.onEvent(adapter.activity, "Used_Operation_Click",
						"\u4E13\u533A\u540D\u79F0", itemdata.getTitle());
				break;
			}
		} else
		if (itemdata.getSelectedIndex() == 3)
		{
			// Text tiles log only in categories 6 and 5.
			switch (adapter.mode)
			{
			default:
				break;

			case 6: // '\006'
				ClientApplication.getInstance().addStatEvent(811, itemdata.getTitle());
				Analytics.onEvent(adapter.activity, "Car_Category_Click",
						"\u7C7B\u522B\u540D\u79F0", itemdata.getTitle());
				break;

			case 5: // '\005'
				ClientApplication.getInstance().addStatEvent(813, itemdata.getTitle());
				Analytics.onEvent(adapter.activity, "Service_Category_Click",
						"\u5C0F\u7C7B\u540D\u79F0", itemdata.getTitle());
				break;
			}
		}
		// Navigation follows the logging and depends only on the data source, not on the grid
		// mode.
		if (j == 1)
		{
			Intent intent = new Intent();
			intent.setClass(adapter.mContext, GjOperateActivity.class);
			// The intent carries only the timestamp key; the item itself waits in DataCore under
			// that key.
			String s = DataCore.nextTimestamp();
			DataCore.putCache(s, itemdata);
			intent.putExtra("obj", s);
			adapter.activity.startActivity(intent);
		} else
		if (j == 2)
		{
			String s1 = adapter.location;
			Activity activity = adapter.activity;
			// Unparsable query params or any other exception are logged and end the tap, with
			// nothing opened.
			try
			{
				Logger.debug("APPLACK", (new StringBuilder("entry: ")).append(itemdata.json.toString()).toString());
				// For example, a SearchPostsByJson2 object holding only categoryId 7 opens
				// category 7 with subcategory -1. Without that object, or without categoryId,
				// nothing opens.
				JSONObject jsonobject = new JSONObject(itemdata.getQueryParams());
				JSONObject jsonobject1 = jsonobject.optJSONObject("SearchPostsByJson2");
				if (jsonobject1 != null)
				{
					int k = jsonobject1.optInt("categoryId", -1);
					int l1 = jsonobject1.optInt("majorCategoryScriptIndex", -1);
					if (k != -1)
					{
						Intent intent1 = new Intent(activity, CategoryPostListActivity.class);
						intent1.putExtra("extra_category_id", k);
						intent1.putExtra("extra_subcategory_id", l1);
						intent1.putExtra("extra_subcategory_name", itemdata.getTitle());
						// Filter and query params pass through unchanged, and the support filter
						// flag becomes true only for the value 1.
						intent1.putExtra("extra_filter_params", itemdata.getFilterParams());
						intent1.putExtra("extra_query_params", itemdata.getQueryParams());
						intent1.putExtra("extra_display_style", itemdata.getShowType());
						intent1.putExtra("extra_support_filter", itemdata.getSupportFilter() == 1);
						// Location extras are added only when setLocation gave a non-empty string.
						if (!TextUtils.isEmpty(s1))
						{
							intent1.putExtra("extra_from", 3);
							intent1.putExtra("extra_latlng", s1);
						}
						activity.startActivity(intent1);
					}
				}
			}
			catch (Exception exception)
			{
				Logger.debug("APPLACK", (new StringBuilder("entry failed: ")).append(exception.toString()).toString());
			}
		} else
		if (j == 3)
		{
			Intent intent2 = new Intent(adapter.activity, WebViewActivity.class);
			intent2.putExtra("title", itemdata.getTitle());
			intent2.putExtra("URL", itemdata.getWapUrl());
			adapter.activity.startActivity(intent2);
			return;
		}
	}
}
