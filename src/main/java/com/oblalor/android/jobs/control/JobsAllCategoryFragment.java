/*
 * Fragment that shows the full job-category list as an alphabet-indexed list with a pinned section
 * header. setCategoryModel must be called before the view is created, because onCreateView returns
 * null while no model is set. When the "isBack" preference in "isBack_jobs_all_category" is true,
 * onCreateView binds the FullCategory already held by JobsCache. Otherwise it shows the spinner
 * and asks JobsCache.requestWantedTagList for the list, passing requestCallback and the last saved
 * version. showLoadedCategories is the static entry that finishes a load: it saves the version,
 * binds the cached list through bindCategoryList and swaps the spinner for the list.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.common.AppStateGuardFragment;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.jobs.JobsCache;
import com.oblalor.android.jobs.category.FullCategory;
import com.oblalor.android.jobs.ui.CategoryAdapter;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.ui.AlphabetIndexLayout;
import com.oblalor.android.pinned.PinnedHeaderListView;
import com.oblalor.android.pinned.SectionListener;

import java.util.HashMap;
import java.util.Vector;

public final class JobsAllCategoryFragment extends AppStateGuardFragment
{
    CategoryAdapter adapter;
    FilterItem categoryModel;
    PinnedHeaderListView pinnedListView;
    AlphabetIndexLayout indexLayout;
    LinearLayout progressLayout;
    HttpResponseHandler requestCallback;
    /**
     * Copied into adapter.controller only in onCreateView, so it must be assigned before the view
     * is created to reach the adapter.
     */
    public JobFilterController clickListener;
    private View rootView;
    GJActivity activity;
    private LayoutInflater inflater;

    public JobsAllCategoryFragment()
    {
        // Built in the constructor so the callback exists before onCreateView can pass it to a
        // request.
        requestCallback = new AllCategoryHttpCallback(this);
    }

    // Stores the version of the freshly loaded category list and shows it.
    static void showLoadedCategories(JobsAllCategoryFragment fragment)
    {
        // The list is read back from JobsCache rather than taken from a response, so it must
        // already be cached when this runs. A null result leaves the spinner showing.
        FullCategory fullcategory = JobsCache.getFullCategory(fragment.activity);
        if (fullcategory != null)
        {
            // The saved version is what onCreateView later sends as the "Version" parameter.
            // commit writes it synchronously before binding.
            SharedPreferences.Editor editor = fragment.activity.getSharedPreferences("jobs_version", Context.MODE_PRIVATE).edit();
            editor.putString("jobs_version_id", fullcategory.getVersion());
            editor.commit();
            fragment.bindCategoryList(fullcategory);
            fragment.progressLayout.setVisibility(View.GONE);
            fragment.indexLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        activity = (GJActivity)getActivity();
        inflater = LayoutInflater.from(activity);
    }

    public final void setCategoryModel(FilterItem filteritem)
    {
        categoryModel = filteritem;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle savedInstanceState)
    {
        // Without a model there is no parent id for the adapter, so no view is built at all.
        if (categoryModel == null)
        {
            return null;
        } else
        {
            rootView = layoutinflater.inflate(R.layout.jobs_fragment_all_category, null);
            progressLayout = (LinearLayout)rootView.findViewById(R.id.item_progress_large);
            // The spinner starts hidden. Only the fetch branch below turns it on.
            progressLayout.setVisibility(View.GONE);
            indexLayout = (AlphabetIndexLayout)rootView.findViewById(R.id.jobs_fragment_all_category_list_view);
            // The pinned-header list lives in its own inflated layout, which initLayout places
            // inside the index layout together with the list view.
            LinearLayout linearlayout = (LinearLayout)layoutinflater.inflate(R.layout.item_pinned_header_list_view, null);
            pinnedListView = (PinnedHeaderListView)linearlayout.findViewById(R.id.pinned_header_list_view);
            indexLayout.initLayout(activity, linearlayout, pinnedListView);
            indexLayout.setMode(1);
            adapter = new CategoryAdapter(activity, activity);
            // The controller is set before the adapter is attached, so the adapter already holds
            // it when the list is first shown.
            adapter.controller = clickListener;
            indexLayout.setListAdapter(adapter);
            // The adapter gets a fresh FilterItem whose only set field is the parent id, taken
            // from the model's id.
            FilterItem item = new FilterItem();
            int i = categoryModel.getId();
            item.setParentId(i);
            adapter.setCategory(item);
            indexLayout.setOnItemClickListener(new FullTimeItemClickListener(this));
            // This fragment only reads this flag and never writes it. It chooses between using the
            // cached list (true) and fetching one (false, the default when the key is missing).
            boolean flag = activity.getSharedPreferences("isBack_jobs_all_category", Context.MODE_PRIVATE).getBoolean("isBack", false);
            if (!flag)
            {
                indexLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                // The empty default means no version has been saved yet. Example: with "" stored,
                // hashmap stays null and the request carries no version; with "12" stored, the
                // request sends {"Version": "12"}.
                String s = activity.getSharedPreferences("jobs_version", Context.MODE_PRIVATE).getString("jobs_version_id", "");
                HashMap hashmap = null;
                if (s != null)
                {
                    boolean flag1 = s.equals("");
                    hashmap = null;
                    if (!flag1)
                    {
                        hashmap = new HashMap();
                        hashmap.put("Version", s);
                    }
                }
                JobsCache.requestWantedTagList(activity, requestCallback, hashmap);
            } else
            {
                // On the cached path the spinner stays hidden and the list stays visible. If the
                // cache is empty, the list is shown with no content.
                FullCategory fullcategory = JobsCache.getFullCategory(activity);
                if (fullcategory != null)
                    bindCategoryList(fullcategory);
            }
            return rootView;
        }
    }

    private void bindCategoryList(FullCategory fullcategory)
    {
        if (fullcategory != null)
        {
            // The same section vector feeds both the index layout and the SectionListener, so the
            // index letters and the adapter's sections stay in step.
            indexLayout.setSections(fullcategory.sections);
            Vector vector2 = fullcategory.sections;
            SectionListener sectionindex = new SectionListener(vector2);
            indexLayout.setSectionListener(sectionindex);
            Vector vector3 = fullcategory.getCategories();
            // The adapter's content and section listener are set only for a non-empty category
            // vector. An empty or null vector leaves the adapter as it was.
            if (vector3 != null && !vector3.isEmpty())
            {
                adapter.setContent(vector3);
                adapter.setSectionListener(sectionindex);
            }
            LayoutInflater layoutinflater = inflater;
            PinnedHeaderListView pinnedheaderlistview = pinnedListView;
            // Inflated against the list for its layout parameters but not attached to it, because
            // setPinnedHeader takes the view and its letter TextView separately.
            View view = layoutinflater.inflate(R.layout.activity_city_title, pinnedheaderlistview, false);
            TextView textview = (TextView)view.findViewById(R.id.activity_city_title_letter);
            PinnedHeaderListView pinnedheaderlistview1 = pinnedListView;
            pinnedheaderlistview1.setPinnedHeader(view, textview);
            CategoryScrollListener scrolllistener = new CategoryScrollListener(this);
            pinnedListView.setOnScrollListener(scrolllistener);
        }
    }
}
