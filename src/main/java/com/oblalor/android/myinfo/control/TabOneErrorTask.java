/*
 * UI-thread cleanup after a deleted-posts reply fails to parse. It hides progress and clears
 * loading and refreshing so another load can start.
 */
package com.oblalor.android.myinfo.control;

final class TabOneErrorTask
  implements Runnable
{
  final TabOneHttpCallback callback;

  TabOneErrorTask(TabOneHttpCallback callback)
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
