/*
 * Shows a post list for the fixed category 5 and subcategory 10001 under a fixed title, with
 * filters taken from the intent's query JSON and from FilterDataManager. parseIntent fills
 * selectedFilters from the FitmentList queryFilters. initViews then loads posts first and filters
 * second. When cached filter data exists, showResult swaps each intent filter for the matching
 * server option and shows the groups while the filter is requested again without a callback.
 * Otherwise the request carries a WaterFallFilterCallback and loading is set.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.FilterDataManager;
import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.data.post.PostLoader;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.request.PostListRequest;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaterFallAcitivity extends PostListBaseActivity {
    protected String queryParams;

    /**
     * Set true in loadFilters when no cached filter data exists and a request with a callback is
     * sent.
     */
    boolean loading;

    protected VersionedFilter searchResult;

    protected int categoryId;

    protected int offset = 0;

    /**
     * Holds the title from the intent before parseIntent replaces it with the fixed title.
     */
    protected String previousQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
    }

    @Override
    protected final boolean parseIntent() {
        boolean success = false;
        // The do-while(false) lets a failed base parse break straight to the return with success
        // still false.
        do {
            if (!super.parseIntent()) {
                break;
            }

            // An incoming title is kept as previousQuery only when it is non-empty, so an empty
            // title leaves the old value.
            if (!TextUtils.isEmpty(title)) {
                previousQuery = title;
            }
            title = "图库";

            queryParams = getIntent().getStringExtra("extra_query_params");
            if (!TextUtils.isEmpty(queryParams)) {
                try {
                    JSONObject queryJson = new JSONObject(queryParams);
                    // Expected shape: FitmentList holding a queryFilters array of objects with
                    // name and value. A missing object or array is skipped quietly, but an entry
                    // lacking name or value throws.
                    JSONObject fitmentList = queryJson.optJSONObject("FitmentList");
                    if (fitmentList != null) {
                        JSONArray queryFilters = fitmentList.optJSONArray("queryFilters");
                        if (queryFilters != null) {
                            for (int i = 0; i < queryFilters.length(); i++) {
                                JSONObject filter = queryFilters.getJSONObject(i);
                                String key = filter.getString("name");
                                String value = filter.getString("value");
                                // The option starts with an empty first argument, and showResult
                                // later replaces it with the server's option when one matches. A
                                // repeated name overwrites the earlier entry.
                                FilterOption fo = new FilterOption("", value, key);
                                selectedFilters.put(key, fo);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.error("CategoryPostListActivity", e);
                }
            }

            success = true;
        } while (false);

        return success;
    }

    @Override
    protected final void loadFilters() {
        if (supportFilter) {
            quickFilterContainer.setVisibility(View.GONE);

            VersionedFilter data = FilterDataManager.loadFilter(5, 10001, null, null);

            if (data == null) {
                FilterDataManager.requestFilter(5, 10001, null, null,
                        new WaterFallFilterCallback(this));
                loading = true;
            } else {
                // Cached data is shown at once, and the same filter is still requested, with no
                // callback to receive the answer.
                showResult(data);
                FilterDataManager.requestFilter(5, 10001, null, null, null);
            }
        }
    }

    @Override
    protected final void initViews() {
        super.initViews();

        TextView findCompanyButton = (TextView) findViewById(R.id.right_text_btn);
        findCompanyButton.setVisibility(View.VISIBLE);
        findCompanyButton.setText("找公司");
        findCompanyButton.setOnClickListener(new FindCompanyClickListener(this));

        // Posts are requested before filters, so the first list load uses only the filters parsed
        // from the intent.
        reloadData(true);
        loadFilters();
    }

    @Override
    protected final void reloadData(boolean isFirst) {
        cancelCurrentTask();

        PostListRequest request = new PostListRequest();
        // Category and subcategory are fixed to the same ids used for the filter lookups.
        request.categoryId = 5;
        request.subcategoryId = 10001;
        request.listMode = listMode;
        request.filters = selectedFilters;
        PostLoader loader = new PostLoader(request);
        setDataLoader(loader);
        loader.load();

        if (isFirst) {
            setPageState(11);
        }
    }

    protected final void showResult(VersionedFilter data) {
        this.searchResult = data;
        if (data != null) {
            Iterator filterIterator = selectedFilters.entrySet().iterator();
            while (filterIterator.hasNext()) {
                Map.Entry<String, FilterOption> filterEntry = (Map.Entry<String, FilterOption>) filterIterator
                        .next();
                // Only entries with a non-empty value are replaced by the server's option.
                if (TextUtils.isEmpty(filterEntry.getValue().value)) {
                    continue;
                }
                // Groups are searched from last to first and the search stops at the first key
                // match, so with duplicate keys the last group is used; if that group has no
                // option for the value, the intent's option stays.
                for (int i = this.searchResult.filters.size() - 1; i >= 0; i--) {
                    FilterGroup tmpGp = this.searchResult.filters.get(i);
                    if (tmpGp.key.equals(filterEntry.getKey())) {
                        FilterOption fo = tmpGp
                                .findOption(filterEntry.getValue().value);
                        if (fo != null) {
                            filterEntry.setValue(fo);
                        }
                        break;
                    }
                }
            }
            // searchResult is assigned even when data is null, but filters are shown only for
            // non-null data.
            super.showFilters(data.filters);
        }
    }
}
