/*
 * Shows one kind's job categories as a three-column grid of names and turns a two-step choice, a
 * category and then a tag, into a FulltimeCategory2. setup must run before any tap, because it
 * stores the activity, the category list and the routing flags that onItemClick and pick read. A
 * tap opens a dialog that lists the category's tags. Choosing a tag calls pick, which does one of
 * three things: it starts the recruiting form for a result, hands the choice back to the calling
 * activity and finishes it, or opens the category post list filtered by that tag.
 */
package com.oblalor.android.jobs.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.jobs.data.FulltimeCategory2;
import com.oblalor.android.jobs.data.JobCategory;
import com.oblalor.android.jobs.data.JobSubCategory;
import com.oblalor.android.lib.util.AnimUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Grid of the categories of one full-time kind. Tapping a category lists its tags; the picked tag
 * is returned to the resume form (from 1), opens the recruiting form (from an HTML5 resume) or
 * opens the post list of that tag.
 */
public class FulltimeCustomGridView extends GridView implements AdapterView.OnItemClickListener {
    private Activity activity;
    /**
     * Raw Vector of JobCategory. Its order is the grid's order, so a grid position indexes it
     * directly.
     */
    private Vector categories;
    /**
     * Passed unchanged to the post list as extra_latlng.
     */
    private String latLng;
    private boolean fromResumeHtml5;
    /**
     * Only the value 1 is checked; it means the picked tag goes back to the caller as a result.
     */
    private int from;

    public FulltimeCustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * allGrids holds the grids of the other kinds on the same screen.
     */
    public void setup(Activity activity, Vector categories, ArrayList allGrids, String latLng,
            boolean fromResumeHtml5, int from) {
        this.activity = activity;
        this.categories = categories;
        this.latLng = latLng;
        this.fromResumeHtml5 = fromResumeHtml5;
        this.from = from;
        // Names are added in category order, which keeps adapter positions equal to indexes into
        // categories.
        ArrayList<String> names = new ArrayList<String>();
        for (Object category : categories) {
            names.add(((JobCategory) category).name);
        }
        setNumColumns(3);
        setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
        setOnItemClickListener(this);
        AnimUtils.fitHeight(this, 3);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Declared final so the dialog's listener can still reach the category after this method
        // returns.
        final JobCategory category = (JobCategory) categories.get(position);
        final String[] names = new String[category.subCategories.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((JobSubCategory) category.subCategories.get(i)).name;
        }
        new AlertDialog.Builder(activity).setTitle(category.name)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row of names, and names was built in subCategories
                        // order, so it indexes the same tag.
                        pick(category, (JobSubCategory) category.subCategories.get(which));
                    }
                }).show();
    }

    final void pick(JobCategory category, JobSubCategory tag) {
        FulltimeCategory2 picked = new FulltimeCategory2();
        picked.majorCategoryId = category.id;
        picked.majorCategoryName = category.name;
        picked.tagId = tag.id;
        picked.name = tag.name;
        // The HTML5 flag is checked before from, so a caller with both set gets the recruiting
        // form, not a result.
        if (fromResumeHtml5) {
            Intent intent = new Intent();
            intent.setClassName(activity, "com.oblalor.android.publish.control.PubRecruitTemplateActivity");
            intent.putExtra("fulltime_three_category", picked);
            intent.putExtra("extra_from_resume_html5", true);
            // This activity stays open, and the form's result comes back to it under request code
            // 1.
            activity.startActivityForResult(intent, 1);
        } else if (from == 1) {
            Intent data = new Intent();
            data.putExtra("fulltime_three_category", picked);
            // The caller reads the choice from fulltime_three_category in the result intent.
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            Intent intent = new Intent(activity, CategoryPostListActivity.class);
            // a category list (extra_from 1, the list's default), not the search list of extra_from 2
            intent.putExtra("extra_category_id", 2);
            intent.putExtra("extra_subcategory_id", category.id);
            intent.putExtra("extra_subcategory_name", tag.name);
            // the tag is the list's preset filter, as a tag picked in the category list
            HashMap filters = new HashMap();
            filters.put("tag", new FilterOption(tag.name, String.valueOf(tag.id), "tag"));
            // Only the value that putCacheWithKey returns goes into the intent; the filter map
            // itself stays in the app cache.
            intent.putExtra("extra_preset_applied_filters", AppDataHelper.putCacheWithKey(filters));
            intent.putExtra("extra_latlng", latLng);
            activity.startActivity(intent);
        }
    }
}
