/*
 * Button handler on the post content screen. It logs an analytics event labelled "function button
 * name" and "pin to top", then opens the top condition screen for the current postItem.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;

import com.oblalor.android.lib.util.Analytics;

final class PostContentEditClickListener
  implements View.OnClickListener
{
  final MemberCenterPostContentActivity activity;

  PostContentEditClickListener(MemberCenterPostContentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    Analytics.trackEvent(this.activity, "bn_publishdetail_edit", "功能按钮的名字", "置顶");
    MemberCenterPostContentActivity.openTopCondition(this.activity, this.activity.postItem);
  }
}
