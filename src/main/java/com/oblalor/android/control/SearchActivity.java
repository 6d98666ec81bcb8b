/*
 * Runs a keyword search over posts on top of the category post list. While no category is chosen,
 * reloadData asks the server for search results by schema, and applyCategories later receives the
 * categories that have results. It picks the first one, or an enabled major subcategory inside it,
 * and reloads the list through the superclass. The sort button passes the category list to
 * SearchCategroyActivity through the DataCore cache. The result comes back in onActivityResult,
 * where the picked category is applied the same way. The searchDone and sortCategories fields
 * carry state between these steps.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.datamodel.CategoryInfo;
import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.data.datamodel.MajorCategory;
import com.oblalor.android.data.datamodel.PagedListResult;
import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.ClientInfo;
import com.oblalor.android.lib.util.ImageUrlUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class SearchActivity extends CategoryPostListActivity {

    /**
     * Holds only the categories with a positive size from the last applyCategories call; it is
     * handed to the category picker and restored after a pick so the picker keeps showing the full
     * list.
     */
    private Vector sortCategories;
    private boolean searchDone;
    /**
     * Its title, when non-empty, labels the category filter group; reloadData clears it when a new
     * search starts.
     */
    PagedListResult pageResult;

    // 请求搜索结果的类别汇总
    void requestSearchCategories() {
        // The suggestion request carries the current category, city and keyword, with 0 and the
        // client info as the remaining arguments; its reply is handled by SearchSuggestCallback.
        ApiRequests.getInstance();
        ApiRequests.requestCityInfo(this, new SearchSuggestCallback(this), categoryId, cityInfo, keyword, 0,
                ClientInfo.get());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
        }
    }

    @Override
    protected final void initTitle() {
        super.initTitle();
        hideAllViews();
        rightImageBtn.setImageResource(R.drawable.item_title_search);

        // Keeps the soft keyboard hidden when the screen opens, even though a search box is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        String keyword = getIntent().getStringExtra("extra_keyword");
        // Only a non-empty keyword from the launching intent triggers an immediate search;
        // otherwise the title bar stays as initTitle left it.
        if (!TextUtils.isEmpty(keyword)) {
            centerInputContainer.setVisibility(View.VISIBLE);
            centerTextContainer.setVisibility(View.GONE);
            rightTextBtn.setVisibility(View.GONE);
            rightImageBtn.setVisibility(View.VISIBLE);

            keywordSubmitted = true;
            centerEdit.setText(keyword);

            // 相当于点击搜索按钮
            rightImageBtn.performClick();
            listLoaded = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_text_btn) {
            Intent intent = new Intent(this, SearchCategroyActivity.class);
            // The category list is too loose to pass in the intent, so it is parked in the
            // DataCore cache under a fresh timestamp key, and only the key travels as
            // extra_result.
            String summary = DataCore.nextTimestamp();
            DataCore.putCache(summary, sortCategories);
            intent.putExtra("extra_result", summary);
            // Category 4 is reported to the picker as 5, so both of them highlight the same entry.
            intent.putExtra("extra_selected_category_id", categoryId == 4 ? 5 : categoryId);
            // Request code 100 is the one onActivityResult matches to apply the picked category.
            startActivityForResult(intent, 100);
            GJApplication.getAnalyticsTracker().trackEvent(529);
            Analytics.onEvent(this, "bn_search_sort");
        }
        super.onClick(v);
    }

    @Override
    protected final void applyPostList(VersionedFilter filter) {
        // Category 14 keeps its filters unchanged. For any other category, the first existing
        // majorScriptIndex group is removed, and a fresh one is inserted at index 0. Repeated
        // calls therefore never stack two category groups, and the group is always shown first.
        if (filter != null && filter.categoryId != 14) {
            for (int i = 0; i < filter.filters.size(); i++) {
                if (filter.filters.get(i).key.equals("majorScriptIndex")) {
                    filter.filters.remove(i);
                    break;
                }
            }
            FilterGroup group = new FilterGroup();
            group.title = pageResult == null || TextUtils.isEmpty(pageResult.title) ? "类别" : pageResult.title;
            group.key = "majorScriptIndex";
            // The options are built from the filter's own categoryId, so they change when the
            // applied category changes.
            group.options = VersionedFilter.getMajorOptions(filter.categoryId);
            filter.filters.add(0, group);
        }
        super.applyPostList(filter);
    }

    @Override
    public final void onResult(ArrayList result) {
        // A single selection whose key is majorScriptIndex is a change of subcategory and is
        // handled here; any other selection goes to the superclass unchanged.
        if (result.size() == 1 && ((FilterOption)result.get(0)).key.equals("majorScriptIndex")) {
            // Other selected filters are dropped, because they may not apply to the new
            // subcategory.
            selectedFilters.clear();
            subcategoryId = ImageUrlUtils.parseInt(((FilterOption)result.get(0)).value, -1000);
            // A parsed value of -1 is turned into -1000, the value createAdapter and
            // applyCategories use for no subcategory, and no filter entry is kept. Any other
            // value, for example "7", sets subcategoryId 7 and stores it as the selected filter.
            if (subcategoryId == -1) {
                subcategoryId = -1000;
            } else {
                selectedFilters.put("majorScriptIndex", new FilterOption("", String.valueOf(subcategoryId), "majorScriptIndex"));
            }
            rightTextBtn.post(new SearchRunnable(this));
            reloadData(true);
            return;
        }
        super.onResult(result);
    }

    @Override
    protected final void reloadData(boolean full) {
        // The search branch runs only when the list source is 2 and no category has been chosen
        // yet; categoryId is -1 after createAdapter. In every other case the superclass loads the
        // post list.
        if (listSource == 2) {
            if (categoryId == -1) {
                // 尚未选择分类
                searchDone = false;
                pageResult = null;

                ApiRequests api = ApiRequests.getInstance();
                // The schema request searches across categories by keyword; SearchResultCallback
                // receives the reply.
                api.requestBySchema(keyword, new SearchResultCallback(this));

                quickFilterContainer.setVisibility(View.GONE);
                listLoaded = true;
                if (full) {
                    hideAllViews();
                    loadingContainer.setVisibility(View.VISIBLE);
    
                    // The lookup uses the current categoryId, -1 in this branch. If no description
                    // is stored for it, the fixed fallback text is shown instead.
                    String message = (String) categoryDescriptions.get(categoryId);
                    if (TextUtils.isEmpty(message)) {
                        message = "示例网，啥都有";
                    }
                    loadingText.setText(message);
                }
                // Returning here skips the superclass load, because no category exists yet to list
                // posts for.
                return;
            }
        }
        super.reloadData(full);
    }

    @Override
    protected final void createAdapter() {
        // Resetting to category -1 and subcategory -1000 makes the next reloadData take the search
        // branch; no adapter is built here.
        categoryId = -1;
        subcategoryId = -1000;
        postList = null;
        selectedFilters.clear();
    }

    void applyCategories(Vector categories) {
        // A null or empty result only shows the no-data view; categoryId stays -1.
        if (categories == null || categories.isEmpty()) {
            noDataContainer.setVisibility(View.VISIBLE);
            return;
        }

        sortCategories = new Vector();
        for (Iterator it = categories.iterator(); it.hasNext(); ) {
            CategoryInfo sortCategory = (CategoryInfo)it.next();
            // Categories with no results are left out, so they are neither offered in the picker
            // nor chosen by default.
            if (sortCategory.getSize() > 0) {
                sortCategories.add(sortCategory);
            }
        }

        if (sortCategories.size() <= 0) {
            noDataContainer.setVisibility(View.VISIBLE);
            return;
        }

        // The first remaining category becomes the current one; for example, sizes [0, 12, 3]
        // leave two entries, and the one with 12 is applied.
        CategoryInfo category = (CategoryInfo)sortCategories.get(0);
        categoryId = category.getCategoryId();
        subcategoryId = -1000;
        selectedFilters.clear();

        if (category.majorCategories != null && category.majorCategories.size() > 0) {
            // If an enabled major subcategory is found, its category and script index replace the
            // plain category; otherwise subcategoryId stays at -1000.
            MajorCategory majorCategory = findValidSubCategory(category.majorCategories);
            if (majorCategory != null) {
                categoryId = majorCategory.categoryId;
                subcategoryId = majorCategory.majorCategoryScriptIndex;
            }
        }
        // categoryId is no longer -1 at this point, so reloadData hands the load to the superclass
        // instead of searching again.
        reloadData(true);
        loadFilters();
        // searchDone is set only here, so onPopupDismissed shows the sort button only after a
        // category has been applied.
        searchDone = true;
        
        // The sort button replaces the search button only when the title bar is not showing;
        // otherwise onPopupDismissed makes that switch later.
        if (!titleBar.isShowing()) {
            rightImageBtn.setVisibility(View.GONE);
            rightTextBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Walks the list in order and stops at the first entry with fewer than 50 posts, so any
     * entries after it are never checked. For example, sizes [120 disabled, 80 enabled] return the
     * second entry, while [30, 200] return null at once.
     */
    private static MajorCategory findValidSubCategory(ArrayList majorCategories) {
        for (Iterator it = majorCategories.iterator(); it.hasNext();) {
            MajorCategory majorCategory = (MajorCategory) it.next();
            if (majorCategory.size < 50) {
                return null;
            }
            if (DataCore.isSubCategoryEnabled(majorCategory.categoryId, majorCategory.majorCategoryScriptIndex)) {
                return majorCategory;
            }
        }
        return null;
    }

    @Override
    public final void onPopupDismissed() {
        // The sort button appears only after a category has been applied for the current search.
        rightTextBtn.setVisibility(searchDone ? View.VISIBLE : View.GONE);
        super.onPopupDismissed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == RESULT_OK) {
            int selectedCategoryId = data.getIntExtra("extra_category_id", -1);
            // Picking the category already shown changes nothing.
            if (selectedCategoryId != categoryId) {
                quickFilterContainer.setVisibility(View.GONE);
                CategoryInfo categoryInfo = null;
                String sortSummary = data.getStringExtra("extra_picked_summary");
                if (sortSummary != null) {
                    // The picker returns a cache key, not the object itself; a missing key or
                    // cache entry leaves the screen as it is.
                    categoryInfo = (CategoryInfo) DataCore.getCache(sortSummary, true);
                }
                if (categoryInfo != null) {
                    Vector oldCategories = sortCategories;
                    Vector categories = new Vector();
                    categories.add(categoryInfo);
                    // The pick is applied through the same path as a fresh search result, wrapped
                    // as a one-element list.
                    applyCategories(categories);
                    // applyCategories overwrote sortCategories with that one-element list.
                    // Restoring the old value lets the picker still show every category next time.
                    sortCategories = oldCategories;
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
