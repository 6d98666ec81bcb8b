/*
 * Listens to DecorateDetailView's gallery selection. It stores the selected position on the view,
 * writes the counter text and then calls the static showImageState for that position.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Vector;

/**
 * The picture shown in the gallery: updates the "n/total" counter and that picture's like state
 * and labels.
 */
final class GallerySelectListener implements AdapterView.OnItemSelectedListener {
	final DecorateDetailView view;
	final Vector images;
	final TextView indexText;
	final Vector urls;

	GallerySelectListener(DecorateDetailView view, Vector images, TextView indexText, Vector urls) {
		this.view = view;
		this.images = images;
		this.indexText = indexText;
		this.urls = urls;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		// Stored first, so the view's other code reads the picture that is now shown.
		view.currentIndex = position;
		// The counter is 1-based: position 0 of 5 URLs shows "1/5".
		indexText.setText((position + 1) + "/" + urls.size());
		DecorateDetailView.showImageState(view, images, position);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
