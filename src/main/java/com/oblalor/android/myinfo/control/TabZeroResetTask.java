/*
 * UI-thread cleanup for a my-posts reply that arrives after tab 0 was left. The data is dropped,
 * loading is hidden, and the flags are cleared.
 */
package com.oblalor.android.myinfo.control;

final class TabZeroResetTask
  implements Runnable
{
  final TabZeroHttpCallback callback;

  TabZeroResetTask(TabZeroHttpCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    this.callback.fragment.hideLoading();
    this.callback.fragment.isLoading = false;
    this.callback.fragment.isRefreshing = false;
  }
}
