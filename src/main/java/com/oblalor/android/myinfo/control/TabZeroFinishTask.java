/*
 * UI-thread cleanup posted after each my-posts reply handled on tab 0. It hides loading and clears
 * the flags that block the next request.
 */
package com.oblalor.android.myinfo.control;

final class TabZeroFinishTask
  implements Runnable
{
  final TabZeroHttpCallback callback;

  TabZeroFinishTask(TabZeroHttpCallback callback)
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
