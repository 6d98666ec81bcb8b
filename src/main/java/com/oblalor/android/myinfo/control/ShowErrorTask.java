package com.oblalor.android.myinfo.control;

import android.widget.Toast;

/**
 * Runs on the UI thread when the refresh request failed.
 */
final class ShowErrorTask
  implements Runnable
{
  final MemberCenterCallback callback;

  ShowErrorTask(MemberCenterCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    Toast.makeText(this.callback.activity, "网络连接失败，请检查网络设置后重试", Toast.LENGTH_SHORT).show();
  }
}
