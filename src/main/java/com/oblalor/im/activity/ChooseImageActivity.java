/*
 * Shows the device's external image thumbnails in a grid. onCreate attaches the adapter and click
 * listener first, then queries the MediaStore thumbnails table for thumbnail id, image id and file
 * path. It builds one ChooseImageItem per row and hands the whole list to the adapter at once.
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

public class ChooseImageActivity extends BaseActivity {

	private GridView gridView;
	private ChooseImageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_image);
		gridView = (GridView) findViewById(R.id.all_images);
		adapter = new ChooseImageAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ChooseImageItemClickListener(this));

		ContentResolver resolver = getContentResolver();
		String[] projection = new String[] { MediaStore.Images.Thumbnails._ID,
				MediaStore.Images.Thumbnails.IMAGE_ID,
				MediaStore.Images.Thumbnails.DATA };
		List<ChooseImageItem> items = new ArrayList<ChooseImageItem>();

		// With no selection and no sort order, every thumbnail row comes back in the provider's
		// default order.
		Cursor cursor = resolver.query(
				MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection,
				null, null, null);
		// An empty result leaves the adapter's items as they were and skips the refresh.
		if (cursor.moveToFirst()) {
			// Column positions are looked up once, before the loop, and reused for every row.
			int index = cursor
					.getColumnIndex(MediaStore.Images.Thumbnails._ID);
			int imageId = cursor
					.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
			int data = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);

			do {
				ChooseImageItem item = new ChooseImageItem(this);
				item.index = cursor.getInt(index);
				item.imageId = cursor.getInt(imageId);
				item.path = cursor.getString(data);

				items.add(item);
			} while (cursor.moveToNext());

			// The list replaces the adapter's items in one step, followed by a single refresh.
			adapter.items = items;
			adapter.notifyDataSetChanged();
		}
		// The cursor is closed whether or not any row was read.
		cursor.close();
	}

	/*
	 * Activity Lifecycle Begin
	 */
	@Override
	protected void onDestroy() {
		// The lifecycle overrides only delegate to BaseActivity.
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
