/*
 * Receives HTTP replies for the deleted-posts tab on the network thread. A reply is used only
 * while the activity is open and tab 1 is selected. A failure goes to MemberCenterHandler as
 * message 1 with the state, and a good reply is parsed, copied into a Vector and handed to
 * TabOneUpdateTask on the UI thread. TabOneFinishTask then clears the loading flags.
 */
package com.oblalor.android.myinfo.control;

import android.os.Message;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.myinfo.adapter.PostListResponse;

import java.io.InputStream;
import java.util.Vector;

final class TabOneHttpCallback
  implements HttpCompleteListener
{
  final DeletedPostFragment fragment;

  TabOneHttpCallback(DeletedPostFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onHttpComplete(HttpRequestEntry entry)
  {
    // Locks on the fragment's listener object, so replies for this fragment are processed one at a
    // time.
    synchronized (this.fragment.httpListener)
    {
      // A closed activity gets no UI work, and the flags are reset directly on this thread.
      if (this.fragment.memberCenter.finished)
      {
        this.fragment.loading = false;
        this.fragment.refreshing = false;
      }
      else if (MemberCenterActivity.currentTab != 1)
      {
        this.fragment.memberCenter.runOnUiThread(new TabOneResetTask(this));
      }
      else
      {
        if (entry.state != 0)
        {
          // The handler receives the failure as message 1, with entry.state in arg1.
          MemberCenterActivity.setLoadState(this.fragment.memberCenter, 0);
          Message message = new Message();
          message.what = 1;
          message.arg1 = entry.state;
          this.fragment.memberCenter.handler.sendMessage(message);
          Logger.log("MemberCenterActivity", "network error:" + entry.state);
        }
        else
        {
          try
          {
            entry.extra = PostListResponse.parse((InputStream)entry.extra);
          }
          catch (Exception e)
          {
            e.printStackTrace();
            // A parse failure returns before the finish task is posted, because TabOneErrorTask
            // clears the same flags.
            this.fragment.memberCenter.runOnUiThread(new TabOneErrorTask(this));
            return;
          }
          PostListResponse response = (PostListResponse)entry.extra;
          if (response != null)
          {
            Logger.log("MemberCenterActivity", "total = " + response.postList.total);
            this.fragment.totalCount = response.postList.total;
            // The posts go into a new Vector handed to the UI thread. A missing or empty list
            // yields an empty Vector.
            Vector posts = new Vector();
            if ((response != null) && (response.postList.posts != null))
            {
              int size = response.postList.posts.size();
              if (size != 0)
              {
                for (int i = 0; i < size; i++)
                  posts.add(response.postList.posts.get(i));
              }
            }
            if (!posts.isEmpty())
              posts.trimToSize();
            this.fragment.memberCenter.runOnUiThread(new TabOneUpdateTask(this, posts));
          }
          else
          {
            MemberCenterActivity.setLoadState(this.fragment.memberCenter, 0);
            Message message = new Message();
            message.what = 1;
            message.arg1 = entry.state;
            this.fragment.memberCenter.handler.sendMessage(message);
            Logger.log("MemberCenterActivity", "network error:" + entry.state);
          }
        }
        this.fragment.memberCenter.runOnUiThread(new TabOneFinishTask(this));
      }
    }
  }
}
