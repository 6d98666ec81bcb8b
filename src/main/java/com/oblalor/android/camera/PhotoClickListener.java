/*
 * Opens the full-screen viewer on all photos the picker holds, starting at the one clicked. It
 * wraps each Uri and its file path in a GalleryEntity and parks the list in the app cache under a
 * fresh timestamp key. Only the key and the position travel in the Intent.
 */
package com.oblalor.android.camera;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.template.control.FullImageActivity;
import com.oblalor.android.template.data.GalleryEntity;

import java.util.Vector;

/**
 * 点击画廊中的照片：打开全屏浏览(FullImageActivity)，返回后(请求码99)按剩下的照片重建画廊
 */
final class PhotoClickListener implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult; the viewer's result comes back to the picker
     * under this code.
     */
    private static final int REQUEST_FULL_IMAGE = 99;
    private final CameraPicker picker;
    private final Uri photoUri;

    PhotoClickListener(CameraPicker picker, Uri photoUri) {
        this.picker = picker;
        this.photoUri = photoUri;
    }

    @Override
    public void onClick(View v) {
        Vector<GalleryEntity> entities = new Vector<GalleryEntity>();
        for (Object uri : picker.photoUris) {
            GalleryEntity entity = new GalleryEntity();
            entity.uri = (Uri) uri;
            entity.path = picker.getPathFromUri(entity.uri);
            entities.add(entity);
        }
        String key = AppDataHelper.nextTimestamp();
        AppDataHelper.putCache(key, entities);
        Intent intent = new Intent(picker, FullImageActivity.class);
        intent.putExtra(FullImageActivity.KEY_IMAGE_DATA, key);
        // The start position is the picker's index for the clicked Uri, so the viewer opens on
        // that photo.
        intent.putExtra(FullImageActivity.KEY_IMAGE_POSITION, picker.getPhotoIndex(photoUri));
        picker.startActivityForResult(intent, REQUEST_FULL_IMAGE);
    }
}
