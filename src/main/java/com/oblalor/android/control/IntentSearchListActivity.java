/*
 * Extends the category post list with a keyword search across all categories. For list sources 1,
 * 3 and 4 it adds a header hint that offers to repeat the current keyword in all categories. For
 * list source 2, createAdapter clears the category so that reloadData sends a per-category count
 * request instead of loading posts. Categories handed to onCategoriesLoaded are filtered, one is
 * chosen, and its posts and filters are loaded. A title button lets the user pick another category
 * through SearchCategroyActivity. The hint is refreshed after reloads, data changes and keyword
 * changes.
 */
package com.oblalor.android.control;
import com.oblalor.android.broker.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.CacheStore;
import com.oblalor.android.DataCore;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.e.PostDetailRequester;
import com.oblalor.android.api2.ApiRequestBuilder;
import com.oblalor.android.data.datamodel.CategoryInfo;
import com.oblalor.android.data.datamodel.MajorCategory;
import com.oblalor.android.data.datamodel.SearchFilter;
import com.oblalor.android.data.post.HouseDataResult;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.apache.http.client.methods.HttpPost;

public class IntentSearchListActivity extends CategoryPostListActivity {

    protected SearchFilter categoryFilter;

    protected Vector categories;

    protected boolean hasResults;

    private TextView searchHintText;

    private View searchHintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        // Source 2 searches every category, so the filter panel is turned off.
        if (listSource == 2) {
            supportFilter = false;
        }

        // The header hint is built only for sources 1, 4 and 3, only while intent search is
        // enabled, and only when an adapter exists.
        if ((listSource == 1 || listSource == 4 || listSource == 3) && ClientApplication.intentSearchEnabled
                && postAdapter != null) {
            final View headerView = LayoutInflater.from(mContext).inflate(
                    com.oblalor.android.R.layout.search_all_hint,
                    (LinearLayout) findViewById(com.oblalor.android.R.id.header_container), false);

            // For categoryId 2 the header is inflated and wired but never attached, so the hint
            // cannot appear there.
            if (categoryId != 2) {
                ((LinearLayout) findViewById(com.oblalor.android.R.id.header_container)).addView(headerView);
                
            }

            searchHintView = headerView.findViewById(com.oblalor.android.R.id.search_all_layout);
            searchHintText = (TextView) headerView.findViewById(com.oblalor.android.R.id.search_all_text);
            searchHintView.setOnClickListener(new SearchHintClickListener(this));
            // A keyword already typed in the center edit is copied into keyword and shown in the
            // hint right away. An empty edit hides the hint.
            if (!"".equals(centerEdit.getText().toString().trim())) {
                keyword = centerEdit.getText().toString().trim();
                searchHintText.setText(Html.fromHtml("在全部分类中搜索<font color='#FF7733'>" + keyword + "</font>"));
                searchHintView.setVisibility(View.VISIBLE);
            } else {
                searchHintView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected final boolean parseIntent() {
        // Records where the search came from before the superclass parses the rest of the intent.
        searchEventFrom = getIntent().getStringExtra("SEARCH_EVENT_FROM");
        return super.parseIntent();
    }

    @Override
    protected final void initTitle() {
        super.initTitle();

        // The rest of the title setup applies only to source 2.
        if (listSource != 2) {
            return;
        }

        hideAllViews();
        rightImageBtn.setImageResource(com.oblalor.android.R.drawable.ic_category);
        rightTextBtn.setText("类别");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // A keyword passed in marks the search as submitted and fills the edit with the cursor
        // hidden. The right image button is clicked in code so that its handler runs as if tapped,
        // and listLoaded stops a second initial load.
        final String inputKeyword = getIntent().getStringExtra("extra_keyword");
        if (!TextUtils.isEmpty(inputKeyword)) {
            keywordSubmitted = true;
            centerInputContainer.setVisibility(View.VISIBLE);
            centerEdit.setText(inputKeyword);
            centerEdit.setCursorVisible(false);
            rightImageBtn.performClick();
            listLoaded = true;
        }

        // Source 2 always opens on tab 0 and page 0.
        onTabSelected(0);
        selectPage(0);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // A retry tap labels the source of the next search before normal handling.
        if (view.getId() == com.oblalor.android.R.id.retry_button) {
            searchEventFrom = "点击重试搜索";
        }
        if (listSource != 2) {
            super.onClick(view);
            return;

        } else {
            if (id == com.oblalor.android.R.id.right_text_btn) {
                // The category list goes through CacheStore and only its key travels in the
                // intent. Category id 4 is sent as 5, and other ids pass through unchanged.
                // Request code 100 is matched in onActivityResult.
                Intent i = new Intent(this, SearchCategroyActivity.class);
                String key = CacheStore.createKey();
                CacheStore.putObject(key, categories);
                i.putExtra("extra_result", key);
                i.putExtra("extra_selected_category_id", categoryId == 4 ? 5 : categoryId);
                startActivityForResult(i, 100);

                GJApplication.getInstance().trackEvent(529);
                DensityUtil2.onEvent(this, "bn_search_sort");
            } else {
                super.onClick(view);
            }
        }
    }

    @Override
    protected final void reloadData(boolean loadMore) {
        if (ClientApplication.intentSearchEnabled) {
            // The count path runs only while no category is chosen (categoryId -1, as
            // createAdapter sets for source 2) and a keyword exists. Clearing hasResults hides the
            // category text button on tab 0 until categories arrive.
            if ((categoryId == -1) && (!TextUtils.isEmpty(keyword))) {
                hasResults = false;
                IntentSearchCallback p = new IntentSearchCallback(this);

                PostDetailRequester.getInstance();
                HttpPost request = ApiRequestBuilder.buildWebSearchCountRequest(this,
                        this.categoryId, cityInfo, this.keyword, null);
                HttpRequestEntry pr = new HttpRequestEntry(0, request);
                pr.setListener(p);
                NetworkQueue.getInstance().enqueue(pr);

                // The no-data view is hidden and the list is marked loaded while the count request
                // is pending. A load-more call also switches the page state to 11.
                noDataContainer.setVisibility(View.GONE);
                listLoaded = true;
                if (loadMore) {
                    setPageState(11);
                }
            } else {
                super.reloadData(loadMore);
            }
            // The hint is refreshed after either branch has run.
            updateSearchHint();
        } else {
            super.reloadData(loadMore);
        }
    }

    @Override
    protected final void refreshListState(final HouseDataResult s) {
        super.refreshListState(s);
        if (ClientApplication.intentSearchEnabled) {
            updateSearchHint();
        }
    }

    @Override
    protected final void createAdapter() {
        // Source 2 builds no adapter here. It resets category, subcategory and filters instead, so
        // the next reloadData takes the count path.
        if (listSource != 2) {
            super.createAdapter();
            return;
        }

        categoryId = -1;
        subcategoryId = -1000;
        filterParams = null;
        selectedFilters.clear();
    }

    @Override
    public final void onKeywordSet(final String keyword) {
        super.onKeywordSet(keyword);
        updateSearchHint();
    }

    @Override
    public final void startSearch(final String keyword, final String from) {
        // Picking a suggestion always restarts as a type 2 search. The keyword is saved under
        // category -1, a new activity is launched with the keyword and its source, and this one
        // finishes.
        logEvent("Search_all", listMode, "搜索建议点去全部分类搜");

        saveKeyword(-1, keyword);
        SearchIntentParams params = new SearchIntentParams();
        params.context = this;
        params.type = 2;
        Intent i = SearchIntentFactory.createIntent(params);
        i.putExtra("extra_keyword", keyword);
        i.putExtra("SEARCH_EVENT_FROM", TextUtils.isEmpty(from) ? "" : from);
        i.putExtra("extra_from", 2);
        startActivity(i);
        finish();
    }

    private void updateSearchHint() {
        if (!ClientApplication.intentSearchEnabled) {
            return;
        }

        if (listSource != 1 && listSource != 4 && listSource != 3) {
            if (searchHintView != null) {
                searchHintView.setVisibility(View.GONE);
            }
            return;
        }

        // The keyword of the active loader's request takes priority over the field, so the hint
        // matches what was actually requested.
        String keyword = this.keyword;
        if (postLoader != null) {
            keyword = postLoader.getRequest().keyword;
        }

        if (!TextUtils.isEmpty(keyword)) {
            if (searchHintView != null) {
                searchHintText.setText(Html.fromHtml("去全部分类中搜索<font color='#FF7733'>" + keyword
                        + "</font>"));
                searchHintView.setVisibility(View.VISIBLE);
            }
        } else {
            if (searchHintView != null) {
                searchHintView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected final void onDataChanged(HouseDataResult s) {
        super.onDataChanged(s);
        updateSearchHint();
    }

    static void onCategoriesLoaded(IntentSearchListActivity activity, Vector vector) {
        activity.applyCategories(vector);
    }

    /**
     * A null or empty input shows no-data state 2. Otherwise the method keeps only categories with
     * size above 0 and selects the first one. It narrows to a major category when pickCategory
     * finds one, then reloads and loads filters. hasResults is set before the current tab is
     * reselected, so the category button appears.
     */
    private void applyCategories(Vector categories) {
        if (categories == null || categories.isEmpty()) {
            showNoData(2);
            return;
        }
        // The field is replaced by the filtered list. For example, input sizes [0, 7, 3] keep the
        // last two, and the size 7 category is selected.
        this.categories = new Vector();
        int size = categories.size();
        for (int i = 0; i < size; ++i) {
            CategoryInfo item = (CategoryInfo) categories.get(i);
            if (item.getSize() > 0) {
                this.categories.add(item);
            }
        }
        size = this.categories.size();
        if (size > 0) {
            CategoryInfo category = (CategoryInfo) this.categories.get(0);
            categoryId = category.getCategoryId();
            subcategoryId = category.getSubCategoryId();
            selectedFilters.clear();
            if (category.majorCategories != null && category.majorCategories.size() > 0) {
                MajorCategory category_secondary = pickCategory(category.majorCategories);
                if (category_secondary != null) {
                    categoryId = category_secondary.categoryId;
                    subcategoryId = category_secondary.majorCategoryScriptIndex;
                }
            }

            reloadData(true);
            loadFilters();
            hasResults = true;
            onTabSelected(currentTab);
        } else {
            showNoData(2);
        }

    }

    /**
     * Returns the first major category that has at least 50 posts and whose subcategory DataCore
     * reports as enabled, or null if there is none. For example, if all are enabled, sizes [30,
     * 80, 120] pick the 80 entry because list order decides.
     */
    private static MajorCategory pickCategory(ArrayList arraylist) {
        MajorCategory category = null;
        for (Iterator iterator = arraylist.iterator(); iterator.hasNext();) {
            MajorCategory category_secondary = (MajorCategory) iterator.next();
            if (category_secondary.size >= 50
                    && DataCore.isSubCategoryEnabled(category_secondary.categoryId,
                            category_secondary.majorCategoryScriptIndex)) {
                category = category_secondary;
                break;
            }
        }

        return category;
    }

    @Override
    protected final void onTabSelected(int tabIndex) {
        super.onTabSelected(tabIndex);

        if (listSource == 2) {
            // On tab 0 only the category text button can show, and only after results. On tab 1
            // only the image button shows.
            if (this.currentTab == 0) {
                rightImageBtn.setVisibility(View.GONE);
                rightTextBtn.setVisibility(!hasResults ? View.GONE : View.VISIBLE);
            } else if (this.currentTab == 1) {
                rightImageBtn.setVisibility(View.VISIBLE);
                rightTextBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (listSource != 2) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // Acts only on a successful pick from request 100 that differs from the current
            // category, and reads the picked CategoryInfo from CacheStore by the returned key.
            if (requestCode == 100 && resultCode == Activity.RESULT_OK
                    && data.getIntExtra("extra_category_id", -1) != categoryId) {
                noDataContainer.setVisibility(View.GONE);
                String pickedCategory = data.getStringExtra("extra_picked_summary");
                CategoryInfo category = pickedCategory == null ? null
                        : (CategoryInfo) CacheStore.getObject(pickedCategory, true);

                if (category != null) {
                    // applyCategories overwrites this.categories with the one-element vector, so
                    // the full list is put back afterwards and the chooser keeps every option.
                    Vector oldCategories = categories;
                    Vector tmpCategories = new Vector();
                    tmpCategories.add(category);
                    applyCategories(tmpCategories);
                    categories = oldCategories;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Search and Enter keys label the source of the search before default key handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) {
            searchEventFrom = "搜索输入时回车";
        }
        return super.onKeyDown(keyCode, event);
    }

}
