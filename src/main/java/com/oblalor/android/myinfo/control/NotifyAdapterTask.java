/*
 * UI-thread task that redraws the my-posts list by notifying its adapter, which it reaches through
 * the callback's activity.
 */
package com.oblalor.android.myinfo.control;

final class NotifyAdapterTask
  implements Runnable
{
  final MemberCenterCallback fragment;

  NotifyAdapterTask(MemberCenterCallback fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void run()
  {
    this.fragment.activity.myPostsFragment.adapter.notifyDataSetChanged();
  }
}
