package com.oblalor.android.myinfo.control;

/**
 * Runs on the UI thread after a successful refresh and reloads the current tab.
 */
final class RefreshListTask
  implements Runnable
{
  final MemberCenterCallback callback;

  RefreshListTask(MemberCenterCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    this.callback.activity.refreshData();
  }
}
