/*
 * Finishes the post content activity when its loading progress dialog is cancelled, so backing out
 * of the load also leaves the screen.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class PostContentCancelListener
  implements DialogInterface.OnCancelListener
{
  final PostContentHandler handler;

  PostContentCancelListener(PostContentHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    this.handler.activity.finish();
  }
}
