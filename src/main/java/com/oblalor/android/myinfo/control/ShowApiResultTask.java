/*
 * Falls back to fixed text only when message is null or empty: code 0 gives 刷新成功, any other code
 * 刷新失败，请稍后再试; a non-empty server message is shown whatever the code.
 */
package com.oblalor.android.myinfo.control;

import android.widget.Toast;

import com.oblalor.android.api.ApiResult;

/**
 * Runs on the UI thread and shows the server's message for a refresh.
 */
final class ShowApiResultTask
  implements Runnable
{
  final MemberCenterCallback callback;
  final ApiResult result;

  ShowApiResultTask(MemberCenterCallback callback, ApiResult result)
  {
    this.callback = callback;
    this.result = result;
  }

  @Override
  public final void run()
  {
    String message = this.result.message;
    if (message == null || message.length() == 0) {
      message = this.result.code == 0 ? "刷新成功" : "刷新失败，请稍后再试";
    }
    Toast.makeText(this.callback.activity, message, Toast.LENGTH_SHORT).show();
  }
}
