/*
 * Quick filter for district and street over the city tree that loadRootItem supplies. showOptions
 * finds the saved district and street in that tree by id and updates the label. toOptions converts
 * a picked node back into a district_id and street_id option pair, with -1 meaning no limit.
 */
package com.oblalor.android.ui;

import android.content.Context;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.city.AreaNode;
import com.oblalor.android.data.city.ChildItem;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.lib.ui.FilterItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 地区的 Quick filter view
 */
public class DistrictQuickFilterView extends QuickFilterView {

	public DistrictQuickFilterView(Context context) {
		super(context, 2);
	}

	@Override
	protected final FilterItem loadRootItem() {
		return AppDataHelper.getCityInfo(getContext());
	}

    @Override
    public final void showOptions(HashMap options) {
    	// The guard checks for district_id, but the district option is read under filterGroup.key,
    	// which must be that same key or districtOption is null.
    	if (options == null || !options.containsKey("district_id")) return;

        // 首先,取到地区
		FilterOption districtOption = (FilterOption) options.get(filterGroup.key);

		// 在原数组中找到选中项
		if (rootItem.getChildren() != null) {

            for (FilterItem item : (ArrayList<FilterItem>) rootItem.getChildren()) {
				// Only district nodes are compared; children of any other type are skipped.
				if (!(item.getData() instanceof AreaNode)) continue;

				AreaNode district = (AreaNode) item.getData();
				// Matching is by id text: district id 15 matches a saved value "15".
				if (districtOption.value.equals(String.valueOf(district.id ))) {
					// The district is selected first and then replaced by a matching street; if no
					// street matches, the district stays selected.
					selectedNode = item;

                    // 再取到街道
                    if (options.containsKey("street_id")) {
    					FilterOption streetOption = (FilterOption) options.get("street_id");

                        // 再找街道选中项
                        if (item.getChildren() != null) {
                            for (FilterItem child : (ArrayList<FilterItem>) item.getChildren()) {
                                if (!(child.getData() instanceof ChildItem)) continue;

                                ChildItem street = (ChildItem) child.getData();
                                if (streetOption.value.equals(String.valueOf(street.id ))) {
                                    selectedNode = child;
                                    break;
                                }
                            }
                        }
                    }

					// The label follows the deepest node found; if no district id matches, the
					// label and the selection stay as they were.
					setLabelText(selectedNode.getText());
					break;
				}
			}
		}
    }

    @Override
    protected final ArrayList toOptions(FilterItem filterItem) {
        // 将选中项转回成FilterOption数组
        ArrayList options = new ArrayList();
        if (filterItem.getData() instanceof AreaNode) {
            // 地区
            AreaNode districtNode = (AreaNode) filterItem.getData();
            options.add(new FilterOption(districtNode.name, String.valueOf(districtNode.id ), "district_id"));
        	// Picking a district sends the street as -1, clearing any earlier street.
        	options.add(new FilterOption("\u4e0d\u9650", "-1", "street_id"));
        } else if (filterItem.getData() instanceof ChildItem) {
            // 街道
            ChildItem streetNode = (ChildItem) filterItem.getData();
            // The district comes from the street's parent field, so both ids are sent together.
            AreaNode districtNode = streetNode.parent;
            options.add(new FilterOption(districtNode.name, String.valueOf(districtNode.id ), "district_id"));
            options.add(new FilterOption(streetNode.name, String.valueOf(streetNode.id ), "street_id"));
		} else {
        	// 最后“不限”
        	options.add(new FilterOption("\u4e0d\u9650", "-1", "district_id"));
        	// Any other node, such as the root, resets both levels to -1.
        	options.add(new FilterOption("\u4e0d\u9650", "-1", "street_id"));
        }

		return options;
	}

}
