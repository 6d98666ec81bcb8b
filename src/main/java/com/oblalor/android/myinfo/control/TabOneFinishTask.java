/*
 * UI-thread cleanup posted after each deleted-posts reply handled on tab 1. It hides progress and
 * clears the flags that block new requests.
 */
package com.oblalor.android.myinfo.control;

final class TabOneFinishTask
  implements Runnable
{
  final TabOneHttpCallback callback;

  TabOneFinishTask(TabOneHttpCallback callback)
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
