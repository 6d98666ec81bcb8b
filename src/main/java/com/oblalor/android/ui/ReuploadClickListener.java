/*
 * Handles the reupload button shown for a failed photo: a click posts message 49 to the adapter's
 * handler, with the position as arg1 and the entity's uri as obj.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.template.data.GalleryEntity;

final class ReuploadClickListener implements View.OnClickListener {
	
	final PhotoGridAdapter adapter;
	
	final int position;
	
	final GalleryEntity entity;
	
	ReuploadClickListener (PhotoGridAdapter adapter, int position, GalleryEntity entity) {
		this.adapter = adapter;
		this.position = position;
		this.entity = entity;
	}

	@Override
	public final void onClick(View v) {
		// 重新上传.
		adapter.handler.obtainMessage(49, position, 0, entity.uri).sendToTarget();
	}
}
