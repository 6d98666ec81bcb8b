/*
 * Reruns a search from history. Rows with a positive categoryId open CategoryPostListActivity with
 * the category and keyword. Any other categoryId opens SearchActivity with the keyword only.
 */
package com.oblalor.android.history;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.SearchActivity;

import java.util.Vector;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    SearchItemClickListener(SearchHistoryFragment paramSearchHistoryFragment) {
        this.fragment = paramSearchHistoryFragment;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long id) {
        Vector localVector = this.fragment.adapter.getContents();
        // Taps on an empty or missing list are ignored.
        if ((localVector == null) || (localVector.size() <= 0)) {
            return;
        }
        HistoryItem localHistoryItem = (HistoryItem) localVector.get(paramInt);
        if (localHistoryItem == null) {
            return;
        }
        // For example, categoryId -1, shown as the all-categories row, fails this test and goes to
        // SearchActivity, and so does 0.
        if (localHistoryItem.categoryId > 0) {
            Intent localIntent2 = new Intent(this.fragment.activity, CategoryPostListActivity.class);
            localIntent2.putExtra("extra_category_id", localHistoryItem.categoryId);
            localIntent2.putExtra("extra_keyword", localHistoryItem.keyword);
            localIntent2.putExtra("extra_from", 7);
            this.fragment.startActivity(localIntent2);
            return;
        }
        Intent localIntent1 = new Intent(this.fragment.activity, SearchActivity.class);
        localIntent1.putExtra("extra_keyword", localHistoryItem.keyword);
        localIntent1.putExtra("extra_from", 2);
        this.fragment.startActivity(localIntent1);
    }

    final SearchHistoryFragment fragment;
}
