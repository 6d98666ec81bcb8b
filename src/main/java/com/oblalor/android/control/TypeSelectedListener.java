/*
 * Keeps the activity's selection in step with the type spinner: each selection stores the row
 * index and the matching typeList entry, then refreshes the description. Because the position
 * indexes typeList directly, the spinner must be backed by that same list.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

/**
 * Remembers the chosen feedback type and shows its description.
 */
final class TypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final FeedbackNewActivity activity;

    TypeSelectedListener(FeedbackNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedIndex = position;
        activity.selectedType = (FeedbackType) activity.typeList.get(position);
        FeedbackNewActivity.showTypeDescription(activity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
