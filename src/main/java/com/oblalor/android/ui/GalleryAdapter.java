/*
 * Feeds a Gallery, one cell per URL. Each cell is an ImageView that fills the gallery and shows
 * the whole picture scaled inside it. getView has ImageManager load the URL at that position into
 * the cell, cached under the "postImage" folder. setUrls replaces the whole list and refreshes the
 * gallery.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;

import java.util.Vector;

/**
 * Pictures of a decoration post in its gallery, one full-width cell per URL.
 */
final class GalleryAdapter extends BaseAdapter {
	private final GJLifeActivity activity;
	private Vector<String> urls = new Vector<String>();

	GalleryAdapter(GJLifeActivity activity) {
		this.activity = activity;
	}

	final void setUrls(Vector<String> urls) {
		// The caller's Vector is kept itself, so a later change to it only shows after another
		// notifyDataSetChanged.
		this.urls = urls;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new cells get the scale type and layout params; a recycled cell keeps them.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
		}
		// A fresh task is built on every bind, so a reused cell gets a display call for the URL of
		// its new position.
		ImageLoadTask task = new ImageLoadTask();
		task.url = urls.get(position);
		task.folderName = "postImage";
		ImageManager.getInstance().display(task, imageView, null, null);
		return imageView;
	}
}
