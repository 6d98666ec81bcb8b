/*
 * Loads the next page of my posts once the list is scrolled to its end. A fetch starts only when
 * the last row is visible, the adapter has more items, and no request is running. isRefreshing
 * keeps the list shown during the load.
 */
package com.oblalor.android.myinfo.control;

import android.widget.AbsListView;

final class MyPostsScrollListener
  implements AbsListView.OnScrollListener
{
  final MyPostsFragment fragment;

  MyPostsScrollListener(MyPostsFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    if ((firstVisibleItem + visibleItemCount == totalItemCount) && (this.fragment.adapter.hasMoreItems()) && (!this.fragment.isLoading))
    {
      this.fragment.isRefreshing = true;
      this.fragment.isLoading = true;
      this.fragment.loadPosts();
    }
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }
}
