/*
 * Label/value pair for one feedback-type spinner entry; the adapter shows only the label.
 */
package com.oblalor.android.broker.activity;

public final class SpinnerItem {
	public String label;
	public String value;

	public SpinnerItem(FeedbackActivity feedbackactivity) {
		activity = feedbackactivity;
	}

	final FeedbackActivity activity;
}
