package com.oblalor.android.jobs.control;

/**
 * Takes a category chosen in the all-categories list instead of opening its post list.
 */
public interface JobFilterController {
    void selectCategory(String name, String scriptIndex, String tagName, String tagId);
}
