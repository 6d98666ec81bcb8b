/*
 * Receives loaded second-hand tag data and hands it to a SecondhandTagRunnable on the UI thread of
 * the activity held by the given PostTitleCategoryClickListener.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.DataListener;

/**
 * 获取二手标签回调
 */
final class SecondhandTagCallback implements DataListener {

    SecondhandTagCallback(PostTitleCategoryClickListener loader) {
        this.loader =loader;
    }

    @Override
    public final void onDataLoaded(Object obj) {
        loader.activity.runOnUiThread(new SecondhandTagRunnable(this, obj));
    }

    final PostTitleCategoryClickListener loader;
}
