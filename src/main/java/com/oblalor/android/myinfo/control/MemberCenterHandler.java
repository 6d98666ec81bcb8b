/*
 * Main-thread message dispatcher for the member center screen. Network callbacks and list
 * listeners post messages here, and each what code becomes a UI action on the activity: an error
 * prompt, a progress dialog, a delete confirmation, opening a post, or updating a tab list after a
 * delete. Messages that arrive after the activity's finished flag is set are dropped.
 */
package com.oblalor.android.myinfo.control;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.util.Logger;

final class MemberCenterHandler extends Handler
{
  MemberCenterActivity activity;

  public MemberCenterHandler(MemberCenterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    if (!this.activity.finished)
    {
      switch (message.what)
      {
      case 1:
      {
        // Case 1 reports a failed request, with arg1 as the error code and arg2 as a sub code, and
        // stores both on the activity. For example, arg1 2 with arg2 466 shows the fixed
        // wrong-username-or-password text, while any other nonzero sub code of code 2 shows the
        // default message.
        this.activity.errorCode = message.arg1;
        this.activity.errorSubCode = message.arg2;
        String text;
        if ((this.activity.errorCode == 3) || (this.activity.errorCode == 1))
        {
          text = this.activity.networkErrorMsg;
        }
        else if (this.activity.errorCode == 2)
        {
          if (this.activity.errorSubCode == 0)
          {
            text = this.activity.defaultErrorMsg;
          }
          else
          {
            switch (this.activity.errorSubCode)
            {
            case 466:
              text = "用户名或密码错误！";
              break;
            case 500:
              text = this.activity.defaultErrorMsg;
              break;
            default:
              text = this.activity.defaultErrorMsg;
              break;
            }
          }
        }
        else if (this.activity.errorCode == 0)
          text = ClientApplication.getInstance().getString(R.string.usernameorpasswordiserror);
        else
          text = this.activity.defaultErrorMsg;
        // The prompt's button goes to MemberCenterDialogClickListener, which uses dialogAction to
        // decide between a reload and opening postData.
        this.activity.showConfirmDialog(ClientApplication.getInstance().getString(R.string.dialog_title_prompt), text, new MemberCenterDialogClickListener(this), null);
        break;
      }
      case 2:
        // An arg1 of 0 shows the progress dialog, with the deleting text when arg2 is 2 and the
        // content-loading text otherwise. Any other arg1 dismisses the dialog.
        if (message.arg1 == 0)
        {
          Logger.log("MemberCenterActivity", "show dialog here");
          if (message.arg2 == 2)
          {
            this.activity.showProgressDialog("删除中......", true);
            break;
          }
          this.activity.showProgressDialog("内容获取中......", true);
          break;
        }
        Logger.log("MemberCenterActivity", "call dialog dismiss here");
        this.activity.dismissProgressDialog();
        break;
      case 5:
        this.activity.postData = ((PostData2)message.obj);
        this.activity.showDialog(1);
        break;
      case 6:
        // A list item click stores postData before sending case 6. The null check skips the open
        // when nothing was stored.
        if (this.activity.postData != null)
          MemberCenterActivity.openPostContent(this.activity, this.activity.postData);
        break;
      case 8:
      {
        if (message.arg2 == 464)
        {
          Toast.makeText(this.activity, "该贴子已经被删除！", Toast.LENGTH_SHORT).show();
          break;
        }
        int dialogId = message.arg1;
        this.activity.showDialog(dialogId);
        break;
      }
      case 9:
        this.activity.dismissDialog(message.arg1);
        break;
      case 10:
        // Here arg1 carries the list position that DeletePostClickListener later passes to
        // deletePost.
        this.activity.showConfirmDialog("确认删除此信息？", new DeletePostClickListener(this, message.arg1));
        break;
      case 11:
        DataCore.showToast(ClientApplication.getInstance(), "删帖成功");
        // Here arg1 picks which tab's list drops the post in obj. Any other value only shows the
        // toast.
        switch (message.arg1)
        {
        case 0:
          this.activity.myPostsFragment.addPost((PostData2)message.obj);
          break;
        case 1:
          this.activity.deletedPostFragment.removePost((PostData2)message.obj);
          break;
        case 2:
          this.activity.auditPostFragment.removePost((PostData2)message.obj);
          break;
        default:
          break;
        }
        break;
      case 4387:
        this.activity.refreshData();
        break;
      default:
        break;
      }
    }
  }
}
