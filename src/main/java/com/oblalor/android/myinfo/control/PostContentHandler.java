/*
 * Main-thread message dispatcher for the post content screen. Each what code becomes a UI step:
 * showing or hiding a progress dialog, returning a delete result to the caller, showing load
 * errors, filling in the loaded post, or re-enabling buttons. Messages are ignored once the
 * activity is finishing.
 */
package com.oblalor.android.myinfo.control;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.util.Logger;

final class PostContentHandler extends Handler
{
  final MemberCenterPostContentActivity activity;

  PostContentHandler(MemberCenterPostContentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    if (this.activity.isFinishing())
      return;
    switch (message.what)
    {
    case 2:
      // An arg1 of 0 shows a cancelable dialog: arg2 2 means deleting, and any other value means
      // loading. Only the loading dialog closes the screen when cancelled. Any other arg1
      // dismisses the dialog and clears the field.
      if (message.arg1 == 0)
      {
        Logger.log("MemberCenterActivity", "show dialog here");
        if (message.arg2 == 2)
        {
          this.activity.progressDialog = ProgressDialog.show(this.activity, "", "删除中......", true);
          this.activity.progressDialog.setCancelable(true);
        }
        else
        {
          this.activity.progressDialog = ProgressDialog.show(this.activity, "", "内容获取中......", true);
          this.activity.progressDialog.setCancelable(true);
          this.activity.progressDialog.setOnCancelListener(new PostContentCancelListener(this));
        }
        this.activity.progressDialog.show();
        break;
      }
      Logger.log("MemberCenterActivity", "call dialog dismiss here");
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }
      break;
    case 8:
      // An arg2 of 464 or 404 counts as a failed delete: a toast is shown, result 900 is set when
      // the screen was opened from resume, and the screen closes. Other values show the dialog
      // whose id is in arg1.
      if ((message.arg2 != 464) && (message.arg2 != 404))
      {
        int dialogId = message.arg1;
        this.activity.showDialog(dialogId);
        break;
      }
      Toast.makeText(this.activity, "该帖子删除不成功！", Toast.LENGTH_SHORT).show();
      if (this.activity.fromResume)
        this.activity.setResult(900, null);
      this.activity.finish();
      break;
    case 100:
      // A screen opened from resume reports result 900. Otherwise obj is cached in DataCore under
      // a fresh timestamp key, and only that key goes back in the result intent with code 100.
      if (this.activity.fromResume)
      {
        Toast.makeText(this.activity, "删除成功！", Toast.LENGTH_SHORT).show();
        this.activity.setResult(900, null);
      }
      else
      {
        Intent intent = new Intent();
        String key = DataCore.nextTimestamp();
        DataCore.putCache(key, message.obj);
        intent.putExtra("key", key);
        this.activity.setResult(100, intent);
      }
      this.activity.finish();
      break;
    case 257:
      this.activity.hideLoading();
      Toast.makeText(this.activity, "下载数据失败，请检查网络！", Toast.LENGTH_SHORT).show();
      break;
    case 258:
    {
      this.activity.hideLoading();
      String text = (String)message.obj;
      Toast.makeText(this.activity, text, Toast.LENGTH_SHORT).show();
      break;
    }
    case 259:
      this.activity.hideLoading();
      this.activity.smsPost = ((PostData2)message.obj);
      this.activity.fillScrollView();
      break;
    case 260:
      this.activity.changeButton.setClickable(true);
      break;
    case 261:
    {
      this.activity.onoffButton.setClickable(true);
      // An arg1 of 1 sets the toggle label to close, 2 sets it to open, and any other value leaves
      // the label unchanged.
      int state = message.arg1;
      if (state == 1)
      {
        this.activity.onoffText.setText("关闭");
        break;
      }
      if (state == 2)
        this.activity.onoffText.setText("开启");
      break;
    }
    case 4387:
      this.activity.showRefreshHint();
      break;
    default:
      break;
    }
  }
}
