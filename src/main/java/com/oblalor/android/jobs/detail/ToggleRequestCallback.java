/*
 * Handles the reply to pausing or resuming a resume item for ResumeListFragment. While the
 * activity is not finishing, it closes the progress dialog. A state-0 JSON body without a Code
 * flips the item's status between 1 and 2 and sends message 32 with the item's position. A body
 * with a Code toasts the server Message and sends message 16 with the position. Parse errors send
 * message 16 with the position. Network states -2 and -3 and other states send message 16 with
 * argument 0 and show an alert.
 */
package com.oblalor.android.jobs.detail;

import android.os.Message;

import com.oblalor.android.jobs.category.ResumeItem;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 启用/暂停回调
 */
final class ToggleRequestCallback extends HttpResponseHandler
{
	final ResumeListFragment owner;
	/**
	 * The item is changed in place on success, and its list position travels as arg1 of the
	 * handler messages.
	 */
	final ResumeItem post;
	final int position;

	ToggleRequestCallback(ResumeListFragment fragment, ResumeItem job, int selectedPostion)
	{
		owner = fragment;
		post = job;
		position = selectedPostion;
	}

	@Override
	public void onComplete(HttpRequestEntry entry)
	{
		if (!owner.activity.isFinishing())
		{
			owner.activity.dismissProgressDialog();
			if (entry != null)
			{
				// The cast runs before the state check, so the extra must be a stream or null.
				InputStream is = (InputStream) entry.extra;
				if (is != null && entry.state == 0)
				{
					String jsonData = StreamUtils.streamToString(is);
					try
					{
						JSONObject jsonObject = new JSONObject(jsonData);
						if (!jsonObject.isNull("Code"))
						{
							// 有错误码返回,接口调用没有成功
							String msg = jsonObject.getString("Message");
							// 弹出Message
							owner.activity.toast(msg);
							Message message = owner.handler.obtainMessage(16, position, 0, null);
							owner.handler.sendMessage(message);

						}
						else
						{
							// 为空表示接口操作已经完成
							// 切换状态
							if (post.resumeStatus == 1)
							{
								// Status flips locally between 1 and 2 once the server confirms the
								// change. Any other status is left as it is.
								post.resumeStatus = 2;
							}
							else if (post.resumeStatus == 2)
							{
								post.resumeStatus = 1;
							}
							// Message 32 is sent even when the status was neither 1 nor 2 and was
							// therefore left unchanged.
							Message msg = owner.handler.obtainMessage(32, position, 0, null);
							owner.handler.sendMessage(msg);
						}
					}
					catch (Exception e)
					{
						// Malformed JSON is reported through the same message 16 as a server error
						// code, but without any toast.
						Message message = owner.handler.obtainMessage(16, position, 0, null);
						owner.handler.sendMessage(message);
					}

				}
				// 网络错误
				else if (entry.state == -2
					|| entry.state == -3)
				{
					if (!owner.activity.isFinishing())
					{
						// 网络错误,加载失败
						Message m = owner.handler.obtainMessage(16, 0, 0, null);
						owner.handler.sendMessage(m);
						// 弹出提示窗口
						owner.activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
					}
				}
				// 其它情况，可能404或者500
				else
				{
					if (!owner.activity.isFinishing())
					{
						// 其它情况加载失败
						Message m = owner.handler.obtainMessage(16, 0, 0, null);
						owner.handler.sendMessage(m);
						// 弹出提示窗口
						owner.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
					}
				}

			}
		}
	}
}
