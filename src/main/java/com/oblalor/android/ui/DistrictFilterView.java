/*
 * Filter for district and street, drawn from the city data that AppDataHelper provides. The choice
 * is held as a district and an optional street, which onItemPicked and restoreOptions set.
 * refreshLabel shows the deepest chosen name, or the city name, and getSelectedOptions turns the
 * choice into district_id and street_id options, using -1 for an unset level.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.View;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.city.AreaNode;
import com.oblalor.android.data.city.ChildItem;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.lib.ui.FilterItem;

import java.util.ArrayList;
import java.util.HashMap;

public class DistrictFilterView extends TreeListFilterView implements View.OnClickListener {

	/**
	 * Root of the city tree; its name becomes the label when nothing is picked.
	 */
	private CityNode districtProvider;

    private AreaNode district;

	private ChildItem street;

    public DistrictFilterView(Context context) {
    	super(context);

		districtProvider = AppDataHelper.getCityInfo(getContext());
	}

	@Override
	public final ArrayList getSelectedOptions() {
		// 从district&street读取选中项,然后转成FilterOptions,返回给父类
		ArrayList options = new ArrayList();
		if (district != null) {
			// Both keys appear in every result; an unset level is sent as "-1".
			options.add(new FilterOption(district.name, String.valueOf(district.id ), "district_id"));
            if (street != null) {
			    options.add(new FilterOption(street.name, String.valueOf(street.id ), "street_id"));
		    }
            else{
                options.add(new FilterOption("\u4e0d\u9650", "-1", "street_id"));
		    }
        }
        else{
            options.add(new FilterOption("\u4e0d\u9650", "-1", "district_id"));
            options.add(new FilterOption("\u4e0d\u9650", "-1", "street_id"));
        }
		return options;
	}

	@Override
	protected final FilterItem getSelectedItem() {
        return districtProvider;
	}

    @Override
    public final void restoreOptions(HashMap options, boolean initialize) {
        // Without a district_id entry nothing changes, not even the label; the saved choice is
        // matched by name, not by id.
        if (options != null && options.containsKey("district_id")) {
            district = null;
            street = null;
    		FilterOption districtOption = (FilterOption) options.get("district_id");
    		// 找到地区
    		district = districtProvider.findByName(districtOption.name);

    		// If findByName returned null, the street lookup is skipped and both levels stay
    		// unset.
    		if (district != null && options.containsKey("street_id")) { // 重新选择街道
    			FilterOption streetOption = (FilterOption) options.get("street_id");
    			street = district.findChild(streetOption.name);

    		}
    		
    		refreshLabel();
        }
    }

	@Override
	public final void onItemPicked(FilterItem node) {

        if (node.getData() instanceof AreaNode) {
            district = (AreaNode) node.getData();
            street = null;
        }
        else if (node.getData() instanceof ChildItem) {
            street = (ChildItem) node.getData();
            // Picking a street also sets its parent district, so the pair stays consistent.
            district = (AreaNode) street.getParent();
        }
        else {
            // Any other node, such as the root, clears both levels.
            district = null;
            street = null;
        }

        refreshLabel();
	}

	@Override
	protected final void refreshLabel() {
		button.setText(street != null ? street.name : (district != null ? district.name : districtProvider.name));
	}

}
