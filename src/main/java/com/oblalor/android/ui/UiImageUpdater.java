/*
 * Runs on the UI thread, posted by ImageLoadCallback, to put a finished bitmap into the ImageView
 * carried as the task tag. A null bitmap or tag changes nothing.
 */
package com.oblalor.android.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.ImageLoadTask;

final class UiImageUpdater
  implements Runnable
{

  final Bitmap bitmap;
  final ImageLoadTask imageInfo;
  final ImageLoadCallback owner;

  UiImageUpdater(ImageLoadCallback imageloadcallback, Bitmap bitmap1, ImageLoadTask imageloadtask)
  {
    owner = imageloadcallback;
    bitmap = bitmap1;
    imageInfo = imageloadtask;
  }

  @Override
  public final void run()
  {
    ImageView imageview;
    if (null != bitmap)
    {
      if (null != (imageview = (ImageView)imageInfo.tag))
      {
        // Hide the placeholder titles once the real image arrives.
        View view = (View)imageview.getParent();
        TextView textview = (TextView)view.findViewById(R.id.item_imageview_bg_life_text);
        TextView textview1 = (TextView)view.findViewById(R.id.item_imageview_bg_other_text);
        textview.setVisibility(View.GONE);
        textview1.setVisibility(View.GONE);
        // No rescale happens, so the view keeps the size scaleImage gave it for the placeholder.
        imageview.setImageBitmap(bitmap);
      }
    }
  }
}
