/*
 * Opens a post when a row of the my-posts list is tapped. The row's PostItem fields are copied
 * onto the activity and into a new PostData2, then message 6 tells MemberCenterHandler to open
 * that postData.
 */
package com.oblalor.android.myinfo.control;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.myinfo.adapter.PostItem;

final class MyPostsItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MyPostsFragment fragment;

  MyPostsItemClickListener(MyPostsFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // When the adapter reports more items, a tap on the last row is ignored.
    if ((position == -1 + this.fragment.adapter.getCount()) && (this.fragment.adapter.hasMoreItems()))
      return;
    Object item = this.fragment.adapter.getItem(position);
    if ((item != null) && ((item instanceof PostItem)))
    {
      PostItem postItem = (PostItem)item;
      this.fragment.activity.cityId = postItem.getCityId();
      this.fragment.activity.puid = postItem.puid;
      this.fragment.activity.status = postItem.status;
      this.fragment.activity.postData = new PostData2(Integer.valueOf(postItem.getCityCompositeSi()), postItem.getCategorySi(), postItem.getMajorCategorySi(), postItem.getPostId(), postItem.getUserId(), postItem.postTime, postItem.title, postItem.getPostState(), postItem.deletedReason, postItem.refresh, postItem.getPuid());
      // The open goes through the handler, so it runs after this click callback returns rather
      // than inside it.
      Message message = new Message();
      message.what = 6;
      this.fragment.activity.handler.sendMessage(message);
    }
  }
}
