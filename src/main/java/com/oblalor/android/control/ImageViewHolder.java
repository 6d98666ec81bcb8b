/*
 * Bundles the layouts, image view, touch view and progress bar used by
 * DisplayContentImageActivity, together with an ImageLoadTask that starts as null.
 */
package com.oblalor.android.control;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.ui.TouchView;

final class ImageViewHolder {

	ImageViewHolder(DisplayContentImageActivity displaycontentimageactivity) {
		activity = displaycontentimageactivity;
		data = null;
	}

	final DisplayContentImageActivity activity;
	LinearLayout container;
	LinearLayout panel;
	ImageView imageView;
	TouchView touchView;
	ProgressBar progressBar;
	ImageLoadTask data;
}
