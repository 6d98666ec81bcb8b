/*
 * Holds one history row: the category name, the deserialized data and its save time.
 */
package com.oblalor.android.jobs.history;

public final class CategoryRecord {
    public Object categoryData;
    public String categoryName;
    public Long time;
}
