package com.oblalor.android.myinfo.control;

/**
 * Clears tab 1 loading state on the UI thread after a dropped reply.
 */
final class TabOneResetTask
  implements Runnable
{
  final TabOneHttpCallback callback;

  TabOneResetTask(TabOneHttpCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    this.callback.fragment.hideProgress();
    this.callback.fragment.loading = false;
    this.callback.fragment.refreshing = false;
  }
}
