/*
 * List adapter for search history rows: each row shows a HistoryItem's keyword and the name of its
 * category, or a fixed label when categoryId is -1. Row views are recycled, with a
 * SearchViewHolder kept in each view's tag.
 */
package com.oblalor.android.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.DataCore;
import com.oblalor.android.lib.ui.ListAdapterBase;

import java.util.Vector;

public final class SearchHistoryAdapter extends ListAdapterBase {
    public SearchHistoryAdapter(Context paramContext, Vector paramVector) {
        super(paramContext, paramVector);
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        View localView;
        // Only a freshly inflated view gets a holder, so recycled views must come from this
        // adapter for the tag cast below to hold.
        if (paramView == null) {
            localView = mInflater.inflate(R.layout.history_search_item, paramViewGroup, false);
            SearchViewHolder localSearchViewHolder = new SearchViewHolder(this);
            localSearchViewHolder.keywordView = (TextView) localView.findViewById(R.id.SHKeywords);
            localSearchViewHolder.categoryView = ((TextView) localView.findViewById(R.id.SHCategoryName));
            localView.setTag(localSearchViewHolder);
        } else {
            localView = paramView;
        }
        SearchViewHolder localSearchViewHolder1 = (SearchViewHolder) localView.getTag();
        // For items of any other type, nothing is set, and a recycled view keeps its previous
        // text.
        if ((getItem(paramInt) instanceof HistoryItem)) {
            localSearchViewHolder1.keywordView.setText(((HistoryItem) getItem(paramInt)).keyword);
            // This label is used only for categoryId -1; every other id, including 0, is looked up
            // through DataCore.getCategory.
            String str = "所有分类";
            if (((HistoryItem) getItem(paramInt)).categoryId != -1)
                str = DataCore.getCategory(((HistoryItem) getItem(paramInt)).categoryId).getName();
            localSearchViewHolder1.categoryView.setText(str);
        }
        return localView;
    }
}
