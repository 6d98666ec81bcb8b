/*
 * Hides the activity's content hint as soon as the feedback text becomes non-empty; nothing here
 * shows it again, so clearing the text afterwards leaves the hint hidden.
 */
package com.oblalor.android.broker.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class FeedbackContentWatcher implements TextWatcher {
	final FeedbackActivity activity;

	FeedbackContentWatcher(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		// afterTextChanged sees the final text, so typing one character gives length 1 and hides
		// the hint, while an empty result leaves the hint as it was.
		if (text.length() > 0) {
			activity.contentHint.setVisibility(View.GONE);
		}
	}
}
