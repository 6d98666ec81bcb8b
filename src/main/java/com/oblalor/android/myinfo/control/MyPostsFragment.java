/*
 * Tab 0 of the member center shows the user's own posts in a list that loads in pages of 20.
 * loadPosts sends a request for the current pageIndex, and TabZeroHttpCallback parses the reply.
 * It then posts TabZeroUpdateTask, which fills the adapter, advances pageIndex and calls
 * showPostList. isLoading blocks overlapping requests, and isRefreshing marks a scroll-triggered
 * next page.
 */
package com.oblalor.android.myinfo.control;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.AppStateGuardFragment;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.myinfo.adapter.MemberCenterAdapter;

public final class MyPostsFragment extends AppStateGuardFragment
{
  private LinearLayout issuePostLayout;
  private LinearLayout progressLayout;
  ListView listView;
  MemberCenterAdapter adapter;
  View noPostView;
  private View contentView;
  MemberCenterActivity activity;
  /**
   * Next page to request. It is reset to 1 for a full reload and advanced by TabZeroUpdateTask
   * only while more posts remain.
   */
  int pageIndex = 1;
  public boolean isLoading = false;
  int totalCount = 0;
  public boolean isVisible = false;
  boolean isRefreshing = false;
  HttpCompleteListener httpListener = new TabZeroHttpCallback(this);

  /**
   * Runs on the UI thread after each update and sets the adapter and listeners again each time. A
   * missing or empty adapter shows the no-post notice instead of the list.
   */
  static void showPostList(MyPostsFragment fragment)
  {
    if ((fragment.adapter != null) && (fragment.adapter.getCount() != 0))
    {
      fragment.noPostView.setVisibility(View.GONE);
      fragment.listView.setVisibility(View.VISIBLE);
      fragment.adapter.setRefreshHandler(fragment.activity.handler);
      fragment.listView.setVisibility(View.VISIBLE);
      fragment.listView.setAdapter(fragment.adapter);
      fragment.listView.setOnItemClickListener(new MyPostsItemClickListener(fragment));
      fragment.listView.setOnScrollListener(new MyPostsScrollListener(fragment));
    }
    else
    {
      fragment.noPostView.setVisibility(View.VISIBLE);
      fragment.listView.setVisibility(View.GONE);
    }
  }

  public final void setActivity(MemberCenterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.contentView = inflater.inflate(R.layout.myinfo_member_center_isusepost_content, null);
    this.issuePostLayout = ((LinearLayout)this.contentView.findViewById(R.id.issuePostLinearLayout));
    this.progressLayout = ((LinearLayout)this.contentView.findViewById(R.id.progressBarLinearLayout));
    this.noPostView = this.issuePostLayout.findViewById(R.id.nousePostNotice);
    this.listView = ((ListView)this.issuePostLayout.findViewById(R.id.listView));
    this.listView.setSelectionAfterHeaderView();
    hideLoading();
    return this.contentView;
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    this.isVisible = true;
    // The reload happens only when tab 0 is selected, so a fragment the pager keeps alive off
    // screen does not send a request.
    if (MemberCenterActivity.currentTab == 0)
    {
      this.pageIndex = 1;
      this.isLoading = true;
      loadPosts();
    }
  }

  @Override
  public final void onPause()
  {
    super.onPause();
    // Clearing the flags on pause lets the next resume or scroll start a request even if the
    // pending reply is never applied.
    this.isVisible = false;
    this.isLoading = false;
    this.isRefreshing = false;
  }

  void loadPosts()
  {
    try
    {
      // A first-page load hides the list and shows the progress layout. A scroll-triggered page
      // load keeps the list on screen.
      if (!this.isRefreshing)
      {
        this.listView.setVisibility(View.GONE);
        this.noPostView.setVisibility(View.GONE);
        this.progressLayout.setVisibility(View.VISIBLE);
      }
      ApiRequests.getInstance();
      ClientApplication.getInstance();
      String loginId = LoginManager.getLoginId();
      // Requests page pageIndex with 20 items. The activity's requestId is incremented first, so
      // each request carries a new id.
      ApiRequests.requestPagedList(ClientApplication.getInstance(), this.httpListener, loginId, 0, this.pageIndex, 20, ++this.activity.requestId);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Removes the given post from the list and redraws it. A null post is ignored.
   */
  public final void addPost(PostData2 post)
  {
    if (post != null)
    {
      this.adapter.removeItem(post);
      this.adapter.notifyDataSetChanged();
    }
  }

  /**
   * Scrolls the list when the row at position sits at the bottom edge: two rows if it is the last
   * visible row, one row if it is second to last. For example, with rows 5 to 9 visible and
   * position 9, the selection becomes 7.
   */
  public final void adjustScrollPosition(int position)
  {
    if (this.listView.getLastVisiblePosition() == position)
    {
      if (this.listView.getLastVisiblePosition() == -1 + this.listView.getCount())
        this.listView.setSelection(2 + this.listView.getFirstVisiblePosition());
      else if (position + 1 < this.listView.getCount())
        this.listView.setSelection(2 + this.listView.getFirstVisiblePosition());
    }
    else if (-1 + this.listView.getLastVisiblePosition() == position)
    {
      if (this.listView.getLastVisiblePosition() == -1 + this.listView.getCount())
        this.listView.setSelection(1 + this.listView.getFirstVisiblePosition());
      else if (position + 1 < this.listView.getCount())
        this.listView.setSelection(1 + this.listView.getFirstVisiblePosition());
    }
  }

  public final void hideLoading()
  {
    this.progressLayout.setVisibility(View.GONE);
  }

  @Override
  public final void onDestroyView()
  {
    // Both are recreated later: TabZeroUpdateTask makes a new adapter when it finds none.
    this.listView = null;
    this.adapter = null;
    super.onDestroyView();
  }
}
