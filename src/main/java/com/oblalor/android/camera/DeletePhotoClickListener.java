/*
 * Removes one photo's view from the gallery and its Uri from the picker, then re-enables the album
 * and camera buttons. Each instance holds the view and the Uri of the item it was created for.
 */
package com.oblalor.android.camera;

import android.net.Uri;
import android.view.View;

/**
 * 删除画廊中的一张照片；张数减少后重新启用拍照和相册按钮
 */
final class DeletePhotoClickListener implements View.OnClickListener {
    private final CameraPicker picker;
    private final View itemView;
    private final Uri photoUri;

    DeletePhotoClickListener(CameraPicker picker, View itemView, Uri photoUri) {
        this.picker = picker;
        this.itemView = itemView;
        this.photoUri = photoUri;
    }

    @Override
    public void onClick(View v) {
        picker.gallery.removeItemView(itemView);
        picker.removePhoto(photoUri);
        picker.albumButton.setEnabled(true);
        picker.cameraButton.setEnabled(true);
    }
}
