/*
 * Holds the keyword and category TextViews of one search history row, so getView does not repeat
 * findViewById on recycled views.
 */
package com.oblalor.android.history;

import android.widget.TextView;

final class SearchViewHolder {
    TextView keywordView;
    TextView categoryView;

    SearchViewHolder(SearchHistoryAdapter paramSearchHistoryAdapter) {
        this.adapter = paramSearchHistoryAdapter;
    }

    final SearchHistoryAdapter adapter;
}
