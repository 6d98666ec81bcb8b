/*
 * Lazily created singleton that starts the category post list activity by class name, passing the
 * category id and the major category as int extras.
 */
package com.oblalor.android.nav;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the post list of a category and its major category.
 */
public final class CategoryNavigator {
    private static CategoryNavigator instance;

    /**
     * Synchronized, so first calls from two threads create a single instance.
     */
    public static synchronized CategoryNavigator getInstance() {
        if (instance == null) {
            instance = new CategoryNavigator();
        }
        return instance;
    }

    public void open(Activity activity, int categoryId, int majorCategory) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.oblalor.android.control.CategoryPostListActivity");
        intent.putExtra("extra_category_id", categoryId);
        // The major category goes under the extra named extra_subcategory_id.
        intent.putExtra("extra_subcategory_id", majorCategory);
        activity.startActivity(intent);
    }
}
