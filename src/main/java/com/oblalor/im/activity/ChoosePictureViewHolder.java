/*
 * Caches a picture-chooser row's CheckBox and thumbnail ImageView, stored as the row's tag, along
 * with the adapter that created it.
 */
package com.oblalor.im.activity;

import android.widget.CheckBox;
import android.widget.ImageView;

/**
 * 显示图片时的保存holder
 *
 */
final class ChoosePictureViewHolder {

    final ChoosePictureAdapter adapter;

    CheckBox checkBox;

    ImageView thumb;

    ChoosePictureViewHolder(ChoosePictureAdapter chooseimageadapter) {
        adapter = chooseimageadapter;
    }
}
