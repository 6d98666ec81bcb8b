/*
 * Confirmation dialog callback: pressing the button it is attached to calls the member center
 * activity's deletePost with the list position captured when the dialog was built.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class DeletePostClickListener
  implements DialogInterface.OnClickListener
{
  final MemberCenterHandler handler;
  final int position;

  DeletePostClickListener(MemberCenterHandler handler, int position)
  {
    this.handler = handler;
    this.position = position;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.handler.activity.deletePost(this.position);
  }
}
