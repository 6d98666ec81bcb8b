/*
 * Shows LocalSearchActivity's matches; every item must be a JobCategory or a JobSubCategory. Each
 * row is a padded TextView that carries its item as the tag and clicks through to this adapter. A
 * category opens CategoryPostListActivity for the whole category. A tag first has its category
 * found by scanning activity.jobDataSource. It is then either returned to the caller as a
 * FulltimeCategory2 (from 1) or opened as a post list with the tag as a preset filter. latLng goes
 * with every list that is opened.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.LocalSearchActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.jobs.data.FulltimeCategory2;
import com.oblalor.android.jobs.data.JobCategory;
import com.oblalor.android.jobs.data.JobCategoryGroup;
import com.oblalor.android.jobs.data.JobSubCategory;
import com.oblalor.android.lib.ui.ListAdapterBase;

import java.util.HashMap;

/**
 * Matches of LocalSearchActivity: full-time categories and their tags. A tapped tag is picked as
 * on the category grid (returned to the caller for source 1, else its post list opens); a tapped
 * category opens the post list of the whole category.
 */
public class LocalSearchAdapter extends ListAdapterBase implements View.OnClickListener {
    final LocalSearchActivity activity;
    final int from;
    final String latLng;

    public LocalSearchAdapter(LocalSearchActivity activity, int from) {
        this(activity, from, null);
    }

    public LocalSearchAdapter(LocalSearchActivity activity, int from, String latLng) {
        super(activity);
        this.activity = activity;
        this.from = from;
        this.latLng = latLng;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(mContext);
            // 12 dp of padding, e.g. 24 px at density 2.0.
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setTextSize(16.0f);
            // Set only on new views; a recycled view keeps the listener, and onClick reads the
            // tag, so it always acts on the current item.
            view.setOnClickListener(this);
        }
        Object item = getItem(position);
        // A category row shows its name with the "(全部)" suffix; a tag row shows only its name.
        view.setText(item instanceof JobCategory ? ((JobCategory) item).name + "(全部)" : ((JobSubCategory) item).name);
        view.setTag(item);
        return view;
    }

    @Override
    public void onClick(View v) {
        Object item = v.getTag();
        if (item instanceof JobCategory) {
            JobCategory category = (JobCategory) item;
            openList(category.id, category.name, null);
            return;
        }
        JobSubCategory tag = (JobSubCategory) item;
        // A tag found in no category is ignored.
        JobCategory category = findCategory(tag);
        if (category == null) {
            return;
        }
        // The picked value carries both the category and the tag, under "fulltime_three_category",
        // and the search screen closes.
        if (from == 1) {
            FulltimeCategory2 picked = new FulltimeCategory2();
            picked.majorCategoryId = category.id;
            picked.majorCategoryName = category.name;
            picked.tagId = tag.id;
            picked.name = tag.name;
            Intent data = new Intent();
            data.putExtra("fulltime_three_category", picked);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            // Opens the tag's category list titled with the tag name, with the tag id as the
            // filter value.
            openList(category.id, tag.name, String.valueOf(tag.id));
        }
    }

    private void openList(int categoryId, String name, String tagId) {
        Intent intent = new Intent(activity, CategoryPostListActivity.class);
        // a category list (extra_from 1, the list's default), as the category grid opens it
        intent.putExtra("extra_category_id", 2);
        // This extra carries the category's id.
        intent.putExtra("extra_subcategory_id", categoryId);
        intent.putExtra("extra_subcategory_name", name);
        if (tagId != null) {
            // the tag is the list's preset filter, as the category grid hands it on
            HashMap filters = new HashMap();
            filters.put("tag", new FilterOption(name, tagId, "tag"));
            // The filter map goes into the cache, and the intent carries only the key
            // AppDataHelper returns.
            intent.putExtra("extra_preset_applied_filters", AppDataHelper.putCacheWithKey(filters));
        }
        // Null when the two-argument constructor was used; it is put in the intent anyway.
        intent.putExtra("extra_latlng", latLng);
        activity.startActivity(intent);
    }

    private JobCategory findCategory(JobSubCategory tag) {
        // Scans every group and category on each tap; the first category whose subCategories
        // contains the tag (by equals) wins.
        for (int i = 0; i < activity.jobDataSource.groups.size(); i++) {
            for (Object o : ((JobCategoryGroup) activity.jobDataSource.groups.get(i)).categories) {
                if (((JobCategory) o).subCategories.contains(tag)) {
                    return (JobCategory) o;
                }
            }
        }
        return null;
    }
}
