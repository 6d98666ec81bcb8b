/*
 * Fragment for full-time jobs that shows up to three hot tags in fixed slots above a grid of top
 * categories. Like the all-category fragment, it builds no view until setCategoryModel has been
 * called. When "isBack" in "isBack_jobs_main_category" is true, it binds the cached HotCategory
 * right away. Otherwise it shows the spinner and calls JobsCache.requestHotPv with loadCallback.
 * The static bindHotCategories and openHotTag give other classes in the package access to the
 * private binder and to the launch of a tag's post list. Each filled slot gets a click listener
 * that holds its FilterOption.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.AppStateGuardFragment;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.jobs.JobsCache;
import com.oblalor.android.jobs.category.HotCategory;
import com.oblalor.android.jobs.category.TopCategoryList;
import com.oblalor.android.jobs.ui.ImageItemAdapter;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.AnimUtils;
import com.umeng.a.a_2;

import java.util.HashMap;

public final class JobsHotCategoryFragment extends AppStateGuardFragment
{
    /**
     * Assigned with a cast in onCreate, so the fragment has to be hosted by JobsMainActivity or
     * onCreate throws ClassCastException.
     */
    JobsMainActivity activity;
    FilterItem categoryModel;
    private GridView hotGrid;
    LinearLayout progressLayout;
    ImageItemAdapter hotAdapter;
    HttpResponseHandler loadCallback;
    private LinearLayout firstTagLayout;
    private LinearLayout secondTagLayout;
    private LinearLayout thirdTagLayout;
    private TextView firstTagText;
    private TextView secondTagText;
    private TextView thirdTagText;
    LinearLayout contentLayout;
    private View rootView;

    public JobsHotCategoryFragment()
    {
        loadCallback = new HotCategoryHttpCallback(this);
    }

    /**
     * Static forwarder so that classes outside this one, such as the HTTP callback, can run the
     * private binder.
     */
    static void bindHotCategories(JobsHotCategoryFragment fragment, HotCategory hotcategory)
    {
        fragment.bindHotCategories(hotcategory);
    }

    // Opens the post list for a hot tag once the full category list is available.
    static void openHotTag(JobsHotCategoryFragment fragment, String s, HashMap hashmap)
    {
        // The gate is the all-category flag, not the hot-category one. Until it is true, a tap
        // only shows a toast and no activity starts.
        if (fragment.activity.getSharedPreferences("isBack_jobs_all_category", Context.MODE_PRIVATE).getBoolean("isBack", false))
        {
            GJApplication.getAnalyticsTracker().trackEvent(438, s);
            HashMap hashmap1 = new HashMap();
            // The analytics map holds one entry: the tag name under a fixed key.
            hashmap1.put("\u6807\u7b7e\u540d\u79f0", s);
            a_2.a(fragment.activity, "FullTime_hotTag", hashmap1);
            Intent intent = new Intent(fragment.activity, CategoryPostListActivity.class);
            // The post list gets the model's id as its category, a fixed subcategory id of -2 and
            // the tag as the subcategory name.
            intent.putExtra("extra_category_id", fragment.categoryModel.getId());
            intent.putExtra("extra_subcategory_id", -2);
            intent.putExtra("extra_subcategory_name", s);
            // The filter map is not put into the intent itself. It is stored through
            // AppDataHelper.putCacheWithKey, and only the returned string travels in the extra.
            intent.putExtra("extra_preset_applied_filters", AppDataHelper.putCacheWithKey(hashmap));
            fragment.startActivity(intent);
        } else
        {
            fragment.activity.toast("\u6b63\u5728\u52a0\u8f7d\u5168\u90e8\u7c7b\u522b\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5.....");
        }
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        activity = (JobsMainActivity)getActivity();
    }

    public final void setCategoryModel(FilterItem filteritem)
    {
        categoryModel = filteritem;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle savedInstanceState)
    {
        // A null model means no content view is created.
        if (categoryModel == null)
        {
            return null;
        } else
        {
            rootView = layoutinflater.inflate(R.layout.jobs_fragment_hot_category, null);
            contentLayout = (LinearLayout)rootView.findViewById(R.id.jobs_fragment_hot_category_content_linearLayout);
            progressLayout = (LinearLayout)rootView.findViewById(R.id.item_progress_large);
            firstTagLayout = (LinearLayout)rootView.findViewById(R.id.top_hot_linearLayout01);
            // Each of the three slots gets its own background, while the part-time screen sets
            // part-time drawables on the same ids.
            firstTagLayout.setBackgroundResource(R.drawable.jobs_full_hot_top_category01);
            firstTagText = (TextView)rootView.findViewById(R.id.top_hot_textView01);
            secondTagLayout = (LinearLayout)rootView.findViewById(R.id.top_hot_linearLayout02);
            secondTagLayout.setBackgroundResource(R.drawable.jobs_full_hot_top_category02);
            secondTagText = (TextView)rootView.findViewById(R.id.top_hot_textView02);
            thirdTagLayout = (LinearLayout)rootView.findViewById(R.id.top_hot_linearLayout03);
            thirdTagLayout.setBackgroundResource(R.drawable.jobs_full_hot_top_category03);
            thirdTagText = (TextView)rootView.findViewById(R.id.top_hot_textView03);
            hotGrid = (GridView)rootView.findViewById(R.id.jobs_content_hot_gridView);
            hotAdapter = new ImageItemAdapter(activity);
            hotGrid.setAdapter(hotAdapter);
            hotGrid.setOnItemClickListener(new HotPositionItemClickListener(this));
            // This flag is separate from the all-category one that openHotTag checks. Here it only
            // picks between cache and network.
            boolean flag = activity.getSharedPreferences("isBack_jobs_main_category", Context.MODE_PRIVATE).getBoolean("isBack", false);
            if (!flag)
            {
                contentLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                // The third argument is false here, while JobsPartTimeActivity passes true for its
                // own load.
                JobsCache.requestHotPv(activity, loadCallback, false);
            } else
            {
                HotCategory hotcategory = JobsCache.getHotCategory(activity);
                // If the cache is empty, the spinner and content keep the visibility the layout
                // was inflated with.
                if (hotcategory != null)
                {
                    bindHotCategories(hotcategory);
                    progressLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                }
            }
            return rootView;
        }
    }

    private void bindHotCategories(HotCategory hotcategory)
    {
        // The first slot's text takes focus each time the categories are bound.
        firstTagText.setFocusable(true);
        firstTagText.requestFocus();
        firstTagText.setFocusableInTouchMode(true);
        FilterGroup filtergroup = hotcategory.getKeywordInfo();
        // With no keyword group or an empty option list, no slot is filled and only the grid is
        // bound.
        if (filtergroup != null && filtergroup.options != null && filtergroup.options.size() > 0)
        {
            int i = 0;
            int j = filtergroup.options.size();
            // The loop visits every option, but only indices 0 to 2 have slots. Example: with five
            // options, the first three fill slots one to three and the last two are skipped. A
            // null option leaves its slot as it was.
            while (i < j)
            {
                FilterOption filteroption = (FilterOption)filtergroup.options.get(i);
                if (filteroption != null)
                {
                    if (i == 0)
                    {
                        firstTagText.setText(filteroption.name);
                        firstTagLayout.setVisibility(View.VISIBLE);
                        firstTagLayout.setOnClickListener(new FirstEntryClickListener(this, filteroption));
                    } else
                    if (i == 1)
                    {
                        secondTagText.setText(filteroption.name);
                        secondTagLayout.setVisibility(View.VISIBLE);
                        secondTagLayout.setOnClickListener(new SecondEntryClickListener(this, filteroption));
                    } else
                    if (i == 2)
                    {
                        thirdTagText.setText(filteroption.name);
                        thirdTagLayout.setVisibility(View.VISIBLE);
                        thirdTagLayout.setOnClickListener(new ThirdEntryClickListener(this, filteroption));
                    }
                }
                i++;
            }
        }
        TopCategoryList topcategorylist = hotcategory.getTopList();
        // Unlike the part-time screen, an empty item list is still passed to the adapter. The grid
        // is resized only after its items are set.
        if (topcategorylist != null && topcategorylist.items != null)
        {
            hotAdapter.setItems(topcategorylist.items);
            AnimUtils.resizeGrid(hotGrid, 4);
        }
    }
}
