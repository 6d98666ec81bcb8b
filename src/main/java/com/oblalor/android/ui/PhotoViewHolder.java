/*
 * Holds one grid cell's views, looked up once at inflation and kept as the cell's tag so recycled
 * cells skip the lookups.
 */
package com.oblalor.android.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

final class PhotoViewHolder {
	
	final PhotoGridAdapter adapter;
	
	ImageView image;
	RelativeLayout photoLayout;
	ImageView statusIcon;
	ProgressBar progressBar;
	Button reuploadButton;
	
	PhotoViewHolder (PhotoGridAdapter adapter) {
		this.adapter = adapter;
	}
}
