/*
 * Runs on the UI thread, posted by SecondhandCategoryImageCallback, and puts a loaded bitmap into
 * the ImageView stored as the load task's tag. A null bitmap or a null tag leaves the view as it
 * was, keeping its placeholder icon.
 */
package com.oblalor.android.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblalor.android.data.ImageLoadTask;

final class ImageSetter implements Runnable
{
    final Bitmap bitmap;
    
    final ImageLoadTask request;
    
    final SecondhandCategoryImageCallback owner;

    ImageSetter(SecondhandCategoryImageCallback imageloadcallback2, Bitmap bitmap1,
            ImageLoadTask imageloadtask)
    {
        owner = imageloadcallback2;
        bitmap = bitmap1;
        request = imageloadtask;
    }

    @Override
    public final void run()
    {
        if (bitmap != null)
        {
            ImageView imageview = (ImageView) request.tag;
            if (imageview != null)
            {
                imageview.setImageBitmap(bitmap);
            }
        }
    }
}
