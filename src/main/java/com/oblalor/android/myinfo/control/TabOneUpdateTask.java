/*
 * Applies one page of deleted posts on the UI thread: page 1 clears the adapter first, then the
 * posts are appended. More pages exist while totalCount exceeds page times 20. For example, 45 in
 * total on page 2 gives 45 > 40, so page becomes 3 and the adapter is told more items remain.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.myinfo.adapter.MemberCenterAdapter;

import java.util.Vector;

final class TabOneUpdateTask
  implements Runnable
{
  final TabOneHttpCallback owner;
  final Vector posts;

  TabOneUpdateTask(TabOneHttpCallback owner, Vector posts)
  {
    this.owner = owner;
    this.posts = posts;
  }

  @Override
  public final void run()
  {
    if (this.owner.fragment.adapter == null)
      this.owner.fragment.adapter = new MemberCenterAdapter(this.owner.fragment.memberCenter, 1);
    if (this.owner.fragment.page == 1)
      this.owner.fragment.adapter.removeAll();
    boolean hasMore;
    if (this.owner.fragment.totalCount > this.owner.fragment.page * 20)
      hasMore = true;
    else
      hasMore = false;
    if (hasMore)
      this.owner.fragment.page = (1 + this.owner.fragment.page);
    this.owner.fragment.adapter.appendItems(this.posts, hasMore);
    try
    {
      DeletedPostFragment.showPostList(this.owner.fragment);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
