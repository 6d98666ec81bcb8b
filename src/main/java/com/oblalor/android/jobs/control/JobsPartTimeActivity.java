/*
 * Part-time job screen that reuses the main jobs layout and inflates the hot-category fragment's
 * layout straight into its content frame instead of hosting the fragment. onCreate reads the
 * category id and source from the intent, wires three tag slots and a grid, shows the spinner,
 * then calls restoreCachedCategories. That method either binds the cached part-time HotCategory or
 * calls requestCategories, which goes through JobsCache.requestHotPv with
 * PartTimeCategoryHttpCallback. When FeatureUtil.isEnabled is true, a PartTimeCategoryLoadThread
 * is also started. Each filled slot stores its tag name and a one-entry filter map as view tags,
 * and onClick reads them back to open CategoryPostListActivity; source 3 also forwards a lat/lng
 * string.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.jobs.JobsCache;
import com.oblalor.android.jobs.category.HotCategory;
import com.oblalor.android.jobs.category.TopCategoryList;
import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.jobs.ui.ImageItemAdapter;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.util.AnimUtils;
import com.oblalor.android.lib.util.FeatureUtil;

import java.util.HashMap;

public class JobsPartTimeActivity extends GJLifeActivity implements android.view.View.OnClickListener
{
    private LinearLayout contentLayout;
    Context appContext;
    /**
     * Value of "extra_from", 0 when absent. Only 3 changes behaviour: lat/lng is read and
     * forwarded, and the search button is hidden.
     */
    int fromSource;
    HttpCompleteListener loadCallback;
    LinearLayout progressLayout;
    /**
     * Read only when fromSource is 3, and otherwise left null.
     */
    String latLng;
    /**
     * Value of "extra_category_id", 3 when absent. It is passed unchanged to the post list on a
     * slot tap.
     */
    int categoryId;
    private GridView hotGrid;
    Handler handler;
    ImageItemAdapter hotAdapter;
    private LinearLayout firstTopLayout;
    private LinearLayout secondTopLayout;
    private LinearLayout thirdTopLayout;
    private TextView firstTopText;
    private TextView secondTopText;
    private TextView thirdTopText;
    private TextView titleText;

    public JobsPartTimeActivity()
    {
        // The callback and handler are created in the constructor so that they exist before
        // onCreate starts any loading.
        loadCallback = new PartTimeCategoryHttpCallback(this);
        handler = new PartTimeHandler(this);
    }

    static void showLoading(JobsPartTimeActivity activity, boolean z)
    {
        activity.showProgress(true);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // While the inherited mApplicationStopedUnexpectedly flag is set, no layout or view fields
        // are set up.
        if (!mApplicationStopedUnexpectedly)
        {
            if (GJApplication.crashReportingEnabled)
                mShowBackButtonInTitleBar = false;
            setContentView(R.layout.jobs_activity_main);
            appContext = getApplicationContext();
            Intent intent = getIntent();
            categoryId = intent.getIntExtra("extra_category_id", 3);
            fromSource = intent.getIntExtra("extra_from", 0);
            if (fromSource == 3)
                latLng = intent.getStringExtra("extra_latlng");
            titleText = (TextView)findViewById(R.id.center_text);
            ImageView imagebtn = (ImageView)findViewById(R.id.right_image_btn);
            // The search button shows only when the screen is not opened from source 3.
            if (fromSource != 3)
            {
                imagebtn.setBackgroundResource(R.drawable.g_green_btn);
                imagebtn.setImageResource(R.drawable.item_title_search);
                imagebtn.setVisibility(View.VISIBLE);
                imagebtn.setOnClickListener(new PartTimeMoreClickListener(this));
            } else
            {
                imagebtn.setVisibility(View.GONE);
            }
            // The main layout's tab strip is not used on this screen.
            LinearLayout searchFilterLayout = (LinearLayout)findViewById(R.id.jobs_item_tab);
            searchFilterLayout.setVisibility(View.GONE);
            // Because the fragment layout is reused, the view ids below are the same ones
            // JobsHotCategoryFragment looks up.
            View view = getLayoutInflater().inflate(R.layout.jobs_fragment_hot_category, null);
            FrameLayout frameLayout = (FrameLayout)findViewById(R.id.jobs_main_content_layout);
            frameLayout.addView(view);
            contentLayout = (LinearLayout)view.findViewById(R.id.jobs_fragment_hot_category_content_linearLayout);
            progressLayout = (LinearLayout)view.findViewById(R.id.item_progress_large);
            firstTopLayout = (LinearLayout)view.findViewById(R.id.top_hot_linearLayout01);
            // All three slots share this activity's onClick, which tells them apart by identity
            // and reads their tags.
            firstTopLayout.setOnClickListener(this);
            firstTopLayout.setBackgroundResource(R.drawable.jobs_part_hot_top_category01);
            secondTopLayout = (LinearLayout)view.findViewById(R.id.top_hot_linearLayout02);
            secondTopLayout.setOnClickListener(this);
            secondTopLayout.setBackgroundResource(R.drawable.jobs_part_hot_top_category02);
            thirdTopLayout = (LinearLayout)view.findViewById(R.id.top_hot_linearLayout03);
            // The third slot starts hidden and is shown only if a third keyword option is bound.
            thirdTopLayout.setVisibility(View.GONE);
            thirdTopLayout.setBackgroundResource(R.drawable.jobs_part_hot_top_category03);
            thirdTopLayout.setOnClickListener(this);
            firstTopText = (TextView)view.findViewById(R.id.top_hot_textView01);
            secondTopText = (TextView)view.findViewById(R.id.top_hot_textView02);
            thirdTopText = (TextView)view.findViewById(R.id.top_hot_textView03);
            hotGrid = (GridView)view.findViewById(R.id.jobs_content_hot_gridView);
            hotGrid.setOnItemClickListener(new PartTimeItemClickListener(this));
            hotAdapter = new ImageItemAdapter(appContext);
            hotGrid.setAdapter(hotAdapter);
            // The spinner is shown first. restoreCachedCategories turns it off only when it binds
            // cached data.
            showProgress(true);
            restoreCachedCategories();
            // The thread is started whichever branch restoreCachedCategories took.
            if (FeatureUtil.isEnabled(this))
                (new PartTimeCategoryLoadThread(this)).start();
        }
    }

    final void requestCategories()
    {
        // Passes true for the third argument, where the full-time fragment passes false.
        JobsCache.requestHotPv(appContext, loadCallback, true);
    }

    /**
     * The spinner and the content are kept mutually exclusive: one is always visible while the
     * other is gone.
     */
    final void showProgress(boolean flag)
    {
        if (flag)
        {
            progressLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            return;
        } else
        {
            progressLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            return;
        }
    }

    final void restoreCachedCategories()
    {
        // The part-time screen has its own preference file, separate from the full-time ones.
        boolean flag = getSharedPreferences("isBack_part_jobs_main_category", Context.MODE_PRIVATE).getBoolean("isBack", false);
        if (flag)
        {
            HotCategory hotcategory = JobsCache.getPartHotCategory(appContext);
            if (hotcategory != null)
            {
                firstTopText.setFocusable(true);
                firstTopText.requestFocus();
                firstTopText.setFocusableInTouchMode(true);
                FilterGroup filtergroup = hotcategory.getKeywordInfo();
                if (filtergroup != null && filtergroup.options != null && filtergroup.options.size() > 0)
                {
                    int i = 0;
                    int j = filtergroup.options.size();
                    while (i < j)
                    {
                        FilterOption filteroption = (FilterOption)filtergroup.options.get(i);
                        if (filteroption != null)
                        {
                            if (i == 0)
                            {
                                firstTopText.setText(filteroption.name);
                                // Each slot gets a one-entry map from the option's key to the
                                // option. The layout ids are reused as tag keys: the name goes
                                // under id 01 and the map under id 02.
                                HashMap hashmap = new HashMap(1);
                                hashmap.put(filteroption.key, filteroption);
                                firstTopLayout.setTag(R.id.top_hot_linearLayout01, filteroption.name);
                                firstTopLayout.setTag(R.id.top_hot_linearLayout02, hashmap);
                                firstTopLayout.setVisibility(View.VISIBLE);
                            } else
                            if (i == 1)
                            {
                                secondTopText.setText(filteroption.name);
                                HashMap hashmap3 = new HashMap(1);
                                hashmap3.put(filteroption.key, filteroption);
                                secondTopLayout.setTag(R.id.top_hot_linearLayout01, filteroption.name);
                                secondTopLayout.setTag(R.id.top_hot_linearLayout02, hashmap3);
                                secondTopLayout.setVisibility(View.VISIBLE);
                            } else
                            if (i == 2)
                            {
                                thirdTopText.setText(filteroption.name);
                                HashMap hashmap5 = new HashMap(1);
                                hashmap5.put(filteroption.key, filteroption);
                                thirdTopLayout.setTag(R.id.top_hot_linearLayout01, filteroption.name);
                                thirdTopLayout.setTag(R.id.top_hot_linearLayout02, hashmap5);
                                thirdTopLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        i++;
                    }
                }
                TopCategoryList topcategorylist = hotcategory.getTopList();
                // The grid is filled only for a non-empty item list, which the full-time fragment
                // does not check.
                if (topcategorylist != null && topcategorylist.items != null && !topcategorylist.items.isEmpty())
                {
                    hotAdapter.setItems(topcategorylist.items);
                    AnimUtils.resizeGrid(hotGrid, 4);
                }
                showProgress(false);
            } else
            {
                // With the flag set but nothing cached, the spinner is hidden while the content
                // stays gone from the earlier showProgress(true), so neither is visible and no
                // request is made.
                progressLayout.setVisibility(View.GONE);
            }
        } else
        {
            requestCategories();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // With the flag set, the title is the current city's name followed by a fixed suffix.
        // Otherwise it is a fixed title.
        if (GJApplication.crashReportingEnabled)
        {
            titleText.setText(AppDataHelper.getCityInfo(this).name + "\u517C\u804C");
            return;
        } else
        {
            titleText.setText("\u517C\u804C\u5de5\u4f5c");
            return;
        }
    }

    @Override
    public void onClick(View view)
    {
        // Only the three tag slots are handled here. Any other view is ignored.
        if (view == firstTopLayout || view == secondTopLayout || view == thirdTopLayout)
        {
            String s = (String)view.getTag(R.id.top_hot_linearLayout01);
            Intent intent = new Intent(appContext, CategoryPostListActivity.class);
            intent.putExtra("extra_category_id", categoryId);
            intent.putExtra("extra_subcategory_id", -2);
            intent.putExtra("extra_subcategory_name", s);
            // Lat/lng is forwarded only for source 3 and only when it is a non-empty string.
            if (fromSource == 3 && latLng != null && latLng.length() > 0)
                intent.putExtra("extra_latlng", latLng);
            HashMap hashmap = (HashMap)view.getTag(R.id.top_hot_linearLayout02);
            // The tag map is copied into a new HashMap before it is cached, so the cached map and
            // the view's tag are different map objects.
            HashMap hashmap2 = new HashMap();
            hashmap2.putAll(hashmap);
            String s1 = AppDataHelper.putCacheWithKey(hashmap2);
            intent.putExtra("extra_preset_applied_filters", s1);
            startActivity(intent);
            // The tap is logged after the post list activity has been started.
            GJApplication.getAnalyticsTracker().trackEvent(559, s);
            HashMap hashmap4 = new HashMap();
            hashmap4.put("标签名称", s);
        }
    }
}
