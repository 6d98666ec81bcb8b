/*
 * Receives finished loads for one GridIconAdapter and posts each bitmap to the UI thread as a
 * UiImageUpdater, using the adapter's context cast to Activity. A failed load does nothing, so the
 * placeholder stays.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;

final class ImageLoadCallback
  implements ImageCallback
{

  final GridIconAdapter owner;

  ImageLoadCallback(GridIconAdapter griidconadapter)
  {
    owner = griidconadapter;
  }

  @Override
  public final void onFailed()
  {
  }

  @Override
  public final void onLoaded(Bitmap bitmap, ImageLoadTask imageloadtask)
  {
    if ((Activity)owner.mContext != null)
    {
      ((Activity)owner.mContext).runOnUiThread(new UiImageUpdater(this, bitmap, imageloadtask));
    }
  }
}
