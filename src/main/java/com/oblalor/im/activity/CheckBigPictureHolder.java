/*
 * Groups the views used while one big picture is shown: a loading layout with its progress bar,
 * and a content layout with its image and touch views. It also holds the picture's ImageLoadTask,
 * which starts as null.
 */
package com.oblalor.im.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.ui.TouchView;

/**
 * 显示图片时的保存holder
 *
 */
final class CheckBigPictureHolder {

    final CheckBigPictureActivity activity;

    LinearLayout loadingLayout;

    ProgressBar progressBar;

    LinearLayout contentLayout;

    ImageView imageView;

    TouchView touchView;

    ImageLoadTask pictureData;

    CheckBigPictureHolder(CheckBigPictureActivity activity2) {
        activity = activity2;
        pictureData = null;
    }
}
