/*
 * Shows saved HistoryFilter entries as rows of keywords, area path and category. The keywords are
 * the names of counted conditions other than district and street, joined with underscores. The
 * area text adds district and street names to the area. Items that are not HistoryFilter instances
 * keep whatever text the recycled row already had.
 */
package com.oblalor.android.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.lib.ui.ListAdapterBase;

import java.util.Set;
import java.util.Vector;

public final class HistoryFilterAdapter
		extends ListAdapterBase {
	public HistoryFilterAdapter(Context context, Vector content) {
		super(context, content);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		HistoryFilterViewHolder viewHolder = null;
		View itemView = convertView;
		// Unlike CallHistoryAdapter, any non-null convertView is reused and assumed to carry a
		// HistoryFilterViewHolder tag.
		if (itemView == null) {
			itemView = mInflater.inflate(R.layout.history_filter_item, parent, false);
			viewHolder = new HistoryFilterViewHolder(this);
			viewHolder.keywords = (TextView) itemView.findViewById(R.id.FHKeywords);
			viewHolder.areas = (TextView) itemView.findViewById(R.id.FHAreas);
			viewHolder.majorCategory = (TextView) itemView.findViewById(R.id.FHMajorCategory);
			itemView.setTag(viewHolder);
		}
		if (viewHolder == null) {
			viewHolder = (HistoryFilterViewHolder) itemView.getTag();
		}
		Object obj = getItem(position);
		if (obj instanceof HistoryFilter) {
			HistoryFilter filter = (HistoryFilter) obj;
			String keywords = "";
			if (filter.conditions != null) {
				for (String key : (Set<String>) filter.conditions.keySet()) {
					// A condition counts when its option has a non-empty name and a value other
					// than -1. For example, options named A and B give A_B, in the map's iteration
					// order.
					if (key != null && !key.equals("district_id") && !key.equals("street_id")) {
						FilterOption filterOption = (FilterOption) filter.conditions.get(key);
						if (filterOption != null && filterOption.name != null && filterOption.name.length() > 0
								&& filterOption.value != null && !filterOption.value.equals("-1")) {
							if (keywords == null || keywords.length() <= 0) {
								keywords = filterOption.name;
							} else {
								keywords = keywords + "_" + filterOption.name;
							}
						}
					}
				}
			}

			// With no counted condition, a fixed placeholder label is shown.
			if (keywords == null || keywords.length() == 0) {
				keywords = "\u4e0d\u9650";
			}
			viewHolder.keywords.setText(keywords);

			String localStr = filter.area;
			if (filter.conditions != null) {
				FilterOption districtOption = (FilterOption) filter.conditions.get("district_id");
				// The street is added only under a chosen district: area X, district Y and street
				// Z give X-Y-Z. A district with value -1 leaves both district and street out.
				if (districtOption != null && !districtOption.value.equals("-1")) {
					localStr = localStr + "-" + districtOption.name;
					FilterOption streetOption = (FilterOption) filter.conditions.get("street_id");
					if (streetOption != null && !streetOption.value.equals("-1")) {
						localStr = localStr + "-" + streetOption.name;
					}
				}
			}
			viewHolder.areas.setText(localStr);
			viewHolder.majorCategory.setText(filter.category);
		}
		return itemView;
	}
}
