package com.oblalor.android.publish.ui;

import com.oblalor.android.publish.entity.CategoryItem;

public interface ResumePositionDialog$OnResumePositionPickListener {

    /**
     * Receives the dialog's key and the picked leaf category. Categories with children never reach
     * it.
     */
    void onPickData(String key, CategoryItem selectItem);
}
