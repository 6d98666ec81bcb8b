/*
 * Keeps FeedbackActivity.selectedType in step with the spinner: each selection copies the matching
 * entry of the activity's typeList, and clearing the selection changes nothing.
 */
package com.oblalor.android.broker.activity;

import android.view.View;
import android.widget.AdapterView;

final class FeedbackSpinnerListener implements AdapterView.OnItemSelectedListener {

	final FeedbackActivity activity;
	
	FeedbackSpinnerListener(FeedbackActivity feedbackActivity) {
		activity = feedbackActivity;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		if (activity.typeList != null && activity.typeList.size() > 0) {
			int newPos;
			// A position past the end is clamped to the last entry, so with 3 items position 5
			// picks index 2; a null or empty list leaves selectedType as it was.
			if (position > activity.typeList.size() - 1) {
				newPos = activity.typeList.size() - 1;
			} else {
				newPos = position;
			}

			activity.selectedType = (SpinnerItem) activity.typeList.get(newPos);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {}
}
