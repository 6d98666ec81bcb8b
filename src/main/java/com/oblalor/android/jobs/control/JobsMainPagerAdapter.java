/*
 * Pager adapter for JobsMainActivity with two fixed fragments, hot categories at position 0 and
 * all categories at position 1, both built in the constructor with the activity's categoryModel.
 */
package com.oblalor.android.jobs.control;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

final class JobsMainPagerAdapter extends FragmentPagerAdapter {
    final JobsMainActivity activity;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    public JobsMainPagerAdapter(final JobsMainActivity activity, final FragmentManager parent) {
        super(parent);
        this.activity = activity;

        // The activity's model is read once here, so assigning a new model to
        // activity.categoryModel later does not reach these fragments.
        JobsHotCategoryFragment hotCategory = new JobsHotCategoryFragment();
        hotCategory.setCategoryModel(activity.categoryModel);
        fragments.add(hotCategory);

        JobsAllCategoryFragment allCategory = new JobsAllCategoryFragment();
        allCategory.setCategoryModel(activity.categoryModel);
        fragments.add(allCategory);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return fragments.get(position);
    }
}
