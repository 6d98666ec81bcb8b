/*
 * UI-thread cleanup after a my-posts reply fails to parse. It hides loading and clears isLoading
 * and isRefreshing so the list can request again.
 */
package com.oblalor.android.myinfo.control;

final class TabZeroErrorTask
  implements Runnable
{
  final TabZeroHttpCallback callback;

  TabZeroErrorTask(TabZeroHttpCallback callback)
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
