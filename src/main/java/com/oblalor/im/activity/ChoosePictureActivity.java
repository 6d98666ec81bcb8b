/*
 * Lists the device's external image thumbnails in a grid of ChoosePictureItem entries. The adapter
 * and item-click listener are attached before the MediaStore query runs. Each thumbnail row
 * supplies an id, an image id and a file path, and the finished list is given to the adapter in
 * one step.
 */
package com.oblalor.im.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;

import com.oblalor.android.broker.R;

import java.util.ArrayList;
import java.util.List;

public class ChoosePictureActivity extends BaseActivity {

	private GridView gridView;
	private ChoosePictureAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the same layout and grid id as the image chooser.
		setContentView(R.layout.activity_choose_image);
		gridView = (GridView) findViewById(R.id.all_images);
		adapter = new ChoosePictureAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ChoosePictureItemClickListener(this));

		ContentResolver resolver = getContentResolver();
		String[] projection = new String[] { MediaStore.Images.Thumbnails._ID,
				MediaStore.Images.Thumbnails.IMAGE_ID,
				MediaStore.Images.Thumbnails.DATA };
		List<ChoosePictureItem> items = new ArrayList<ChoosePictureItem>();

		// No selection or sort order is passed, so every thumbnail row is returned in the
		// provider's default order.
		Cursor cursor = resolver.query(
				MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection,
				null, null, null);
		// With no rows, the adapter keeps its current items and no refresh happens.
		if (cursor.moveToFirst()) {
			// Column positions are read once before the loop rather than for each row.
			int index = cursor
					.getColumnIndex(MediaStore.Images.Thumbnails._ID);
			int imageId = cursor
					.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
			int data = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);

			do {
				ChoosePictureItem item = new ChoosePictureItem(this);
				item.index = cursor.getInt(index);
				item.imageId = cursor.getInt(imageId);
				item.path = cursor.getString(data);

				items.add(item);
			} while (cursor.moveToNext());

			adapter.items = items;
			adapter.notifyDataSetChanged();
		}
		// Closed after reading, including when the cursor was empty.
		cursor.close();
	}

	/*
	 * Activity Lifecycle Begin
	 */
	@Override
	protected void onDestroy() {
		// These lifecycle overrides add nothing beyond BaseActivity.
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/*
	 * Activity Lifecycle End
	 */
}
