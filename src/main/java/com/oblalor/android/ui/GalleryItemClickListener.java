/*
 * Handles item clicks in DecorateDetailView's gallery. It puts the URL list in the DataCore cache
 * under a new timestamp key, then starts DisplayContentImageActivity for result with request code
 * 1, passing that key and the tapped position.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.DataCore;
import com.oblalor.android.control.DisplayContentImageActivity;

import java.util.Vector;

/**
 * A tapped gallery picture opens the full-screen viewer at that picture; the URL list travels
 * through the DataCore cache.
 */
final class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	final DecorateDetailView view;
	final Vector images;
	final Vector urls;

	GalleryItemClickListener(DecorateDetailView view, Vector images, Vector urls) {
		this.view = view;
		this.images = images;
		this.urls = urls;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent(view.context, DisplayContentImageActivity.class);
		// The viewer finds the list through this key, which travels in the "key" extra.
		String key = DataCore.nextTimestamp();
		// The cache gets a copy, so later changes to the gallery's own list don't reach the
		// viewer.
		DataCore.putCache(key, new Vector(urls));
		intent.putExtra("key", key);
		intent.putExtra("imageIndex", position);
		((Activity) view.context).startActivityForResult(intent, 1);
	}
}
