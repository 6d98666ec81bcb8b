/*
 * Carries image-loader results back to the UI thread. onLoaded wraps the bitmap and task in an
 * ImageSetter and posts it through the adapter's context, which must be an Activity since it is
 * cast. onFailed does nothing, so the placeholder stays.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;

final class SecondhandCategoryImageCallback implements ImageCallback
{
    final SecondhandCategoryAdapter adapter;

    SecondhandCategoryImageCallback(SecondhandCategoryAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onFailed()
    {

    }

    @Override
    public final void onLoaded(Bitmap bitmap, ImageLoadTask iloadtask)
    {
        Activity activity = (Activity) adapter.mContext;
        if (activity != null)
        {
            activity.runOnUiThread(new ImageSetter(this, bitmap, iloadtask));
        }
    }
}
