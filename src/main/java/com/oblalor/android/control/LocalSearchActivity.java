/*
 * Offers a type-to-filter search over the cached job category tree. onCreate binds the views,
 * reads the launch source (and a lat/lng only for source 2) and builds the list adapter from those
 * values. It also attaches a LocalSearchTextWatcher created with this activity to the input. The
 * static filterItems takes the activity and a keyword, refills the shared matchedItems vector and
 * hands it to the adapter or shows the empty view. onPause hides the soft keyboard.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.jobs.FulltimeDataCache;
import com.oblalor.android.jobs.data.JobCategory;
import com.oblalor.android.jobs.data.JobCategoryGroup;
import com.oblalor.android.jobs.data.JobSubCategory;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.Vector;

public class LocalSearchActivity extends GJLifeActivity {

    /**
     * Hidden in onCreate; the result panel is shown in its place.
     */
    private View hintPanel;

    private View resultPanel;

    private View searchBar;

    TextView emptyResultView;

    ListView resultList;

    com.oblalor.android.ui.LocalSearchAdapter resultAdapter;

    public com.oblalor.android.jobs.data.FulltimeData jobDataSource;

    /**
     * Read from the "extra_from" launch extra, 0 when absent. Value 2 enables the lat/lng extra,
     * and value 3 keeps top-level categories out of filterItems results.
     */
    int fromSource;

    /**
     * Stays null unless fromSource is 2; whether it is empty decides which adapter constructor is
     * used.
     */
    private String latLng;

    private Intent launchIntent;

    TextView searchInput;

    /**
     * Reused by every filterItems call: cleared first, then refilled and passed to the adapter.
     */
    Vector matchedItems = new Vector();

    private ImageView clearIcon;

    ImageView backButton;

    /**
     * The adapter depends on fromSource and latLng, so it is built only after the launch intent
     * has been read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_search);
        hintPanel = findViewById(R.id.hint_panel);
        resultPanel = findViewById(R.id.result_panel);
        searchBar = findViewById(R.id.search_bar);
        searchInput = (TextView) findViewById(R.id.search_input);
        emptyResultView = (TextView) findViewById(R.id.empty_result);
        resultList = (ListView) findViewById(R.id.result_list);
        clearIcon = (ImageView) findViewById(R.id.clear_icon);
        backButton = (ImageView) findViewById(R.id.back_button);
        hintPanel.setVisibility(View.GONE);
        resultPanel.setVisibility(View.VISIBLE);
        searchInput.setSelected(true);
        searchInput.addTextChangedListener(new LocalSearchTextWatcher(this));
        backButton.setOnClickListener(new BackButtonClickListener(this));
        // Reuses the panel's own params when the layout gave it some, else full-size params, so
        // only the 77dp side margins change.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) resultPanel.getLayoutParams();
        if(layoutParams == null)
        {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams.leftMargin = layoutParams.rightMargin = DensityUtil2.dpToPx(77.0F);
        resultPanel.setLayoutParams(layoutParams);
        searchBar.setVisibility(View.VISIBLE);
        // Only the left padding changes, to 27dp; the other three sides keep their layout values.
        searchInput.setPadding(DensityUtil2.dpToPx(27.0F), searchInput.getPaddingTop(), searchInput.getPaddingRight(), searchInput.getPaddingBottom());
        launchIntent = getIntent();
        fromSource = launchIntent.getIntExtra("extra_from", 0);
        if(fromSource == 2)
        {
            latLng = launchIntent.getStringExtra("extra_latlng");
        }
        // The job tree that filterItems walks, taken from FulltimeDataCache for this context.
        jobDataSource = FulltimeDataCache.getFulltimeData(mContext);
        // latLng is only read for source 2, so every other source, or a missing or empty extra,
        // gets the two-argument adapter.
        if(!TextUtils.isEmpty(latLng))
        {
            resultAdapter = new com.oblalor.android.ui.LocalSearchAdapter(this, fromSource, latLng);
        }
        else
        {
            resultAdapter = new com.oblalor.android.ui.LocalSearchAdapter(this, fromSource);
        }
        resultList.setAdapter(resultAdapter);
    }

    // Collects the categories (not when opened from source 3) and subcategories whose name or search key contains the keyword
    static void filterItems(LocalSearchActivity activity, String keyword)
    {
        // Cleared first so each keyword starts from an empty result instead of adding to the
        // previous one.
        activity.matchedItems.clear();
        // Only the keyword is lowercased; names and search keys are compared as stored. An empty
        // keyword is contained in every string, so it matches every category and subcategory.
        String lowerKeyword = keyword.toLowerCase();
        int size = activity.jobDataSource.groups.size();
        for(int i = 0; i < size; i++)
        {
            for(JobCategory category : (Vector<JobCategory>) ((JobCategoryGroup) activity.jobDataSource.groups.get(i)).categories)
            {
                // Source 3 skips the category itself, but its subcategories are still checked.
                // Otherwise a matching category comes first, followed by its own matching
                // subcategories; e.g. keyword "dev" with category "dev" and subcategory "web dev"
                // yields both, in that order.
                if(activity.fromSource != 3 && (category.name.contains(lowerKeyword) || category.searchKey.contains(lowerKeyword)))
                {
                    activity.matchedItems.add(category);
                }
                for(JobSubCategory subCategory : (Vector<JobSubCategory>) category.subCategories)
                {
                    if(!subCategory.name.contains(lowerKeyword) && !subCategory.searchKey.contains(lowerKeyword))
                    {
                        continue;
                    }
                    activity.matchedItems.add(subCategory);
                }
            }
        }
        // With no match the list is hidden and the adapter is left holding whatever it was last
        // given.
        if(activity.matchedItems.size() == 0)
        {
            activity.emptyResultView.setVisibility(View.VISIBLE);
            activity.resultList.setVisibility(View.GONE);
        }
        else
        {
            activity.emptyResultView.setVisibility(View.GONE);
            activity.resultList.setVisibility(View.VISIBLE);
            activity.resultAdapter.setContents(activity.matchedItems);
        }
    }

    /**
     * Hides the soft keyboard tied to the search input's window before pausing; "input_method" is
     * the INPUT_METHOD_SERVICE name.
     */
    @Override
    protected void onPause()
    {
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(searchInput.getApplicationWindowToken(), 0);
        super.onPause();
    }

}
