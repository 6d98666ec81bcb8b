/*
 * Opens a saved filter. The tapped HistoryFilter is checked against the current city, and only on
 * a match is CategoryPostListActivity started with the filter's category, subcategory and applied
 * conditions.
 */
package com.oblalor.android.history;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.lib.util.ImageUrlUtils;

import java.util.Vector;

final class FilterItemClickListener implements AdapterView.OnItemClickListener {
    FilterItemClickListener(FilterHistoryFragment paramFilterHistoryFragment) {
        this.fragment = paramFilterHistoryFragment;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long id) {
        Vector localVector = this.fragment.adapter.getContents();
        // Taps on an empty or missing list are ignored.
        if ((localVector == null) || (localVector.size() <= 0)) {
            return;
        }
        // The position indexes the adapter's contents, the same vector FilterHistoryFragment
        // loaded.
        HistoryFilter localHistoryFilter = (HistoryFilter) localVector.get(paramInt);
        // keyword holds the value saveFilter wrote to the cityId column, which is compared with
        // the current city's rowId.
        CityNode currentCity = AppDataHelper.getCityInfo(GJApplication.getAppContext());
        // saved filters can only be opened in the city they were saved for
        if (!localHistoryFilter.keyword.equals(currentCity.rowId)) {
            DataCore.showToast(ClientApplication.getAppContext(), "异地无法查看筛选信息");
            return;
        }
        Intent localIntent = new Intent(this.fragment.activity, CategoryPostListActivity.class);
        localIntent.putExtra("extra_category_id", localHistoryFilter.id);
        // name holds the subcategory id as text, and -1000 is the default passed to toInt.
        // loadFilters sets name to "-1000" for every category 14 row.
        localIntent.putExtra("extra_subcategory_id", ImageUrlUtils.toInt(localHistoryFilter.name, -1000));
        localIntent.putExtra("extra_subcategory_name", localHistoryFilter.category);
        // The conditions map is not put into the Intent itself; the value returned by
        // putCacheWithKey is sent instead.
        localIntent.putExtra("extra_preset_applied_filters", AppDataHelper.putCacheWithKey(localHistoryFilter.conditions));
        this.fragment.startActivity(localIntent);
    }

    final FilterHistoryFragment fragment;
}
