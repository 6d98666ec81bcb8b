/*
 * Handles the button of the error prompt that MemberCenterHandler shows. The activity's
 * dialogAction picks what happens: 0 reloads the first page of the selected tab's fragment, and 1
 * opens the post held in postData. The reload sets the same page and loading fields the fragments
 * use for their own paging.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class MemberCenterDialogClickListener
  implements DialogInterface.OnClickListener
{
  final MemberCenterHandler handler;

  MemberCenterDialogClickListener(MemberCenterHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // For a retry, the reload is skipped when the tab's fragment is hidden or a request is still
    // in flight, so a second request never overlaps the first.
    if (this.handler.activity.dialogAction == 0)
    {
      switch (MemberCenterActivity.currentTab)
      {
      case 0:
        if ((this.handler.activity.myPostsFragment.isVisible) && (!this.handler.activity.myPostsFragment.isLoading))
        {
          this.handler.activity.myPostsFragment.pageIndex = 1;
          this.handler.activity.myPostsFragment.isLoading = true;
          this.handler.activity.myPostsFragment.loadPosts();
        }
        break;
      case 1:
        if ((this.handler.activity.deletedPostFragment.visible) && (!this.handler.activity.deletedPostFragment.loading))
        {
          this.handler.activity.deletedPostFragment.page = 1;
          this.handler.activity.deletedPostFragment.loading = true;
          this.handler.activity.deletedPostFragment.loadPosts();
        }
        break;
      case 2:
        if ((this.handler.activity.auditPostFragment.visible) && (!this.handler.activity.auditPostFragment.loading))
        {
          this.handler.activity.auditPostFragment.page = 1;
          this.handler.activity.auditPostFragment.loading = true;
          this.handler.activity.auditPostFragment.loadPosts();
        }
        break;
      default:
        break;
      }
    }
    else if (this.handler.activity.dialogAction == 1)
      MemberCenterActivity.openPostContent(this.handler.activity, this.handler.activity.postData);
  }
}
