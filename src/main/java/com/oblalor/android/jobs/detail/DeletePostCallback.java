/*
 * Handles the server reply to deleting a post for ResumeListFragment. While the activity is not
 * finishing and an entry exists, it closes the progress dialog. A state-0 JSON body then toasts a
 * message and sends message 25 to the fragment's handler. Parse errors, network states -2 and -3,
 * and any other state instead hide progress, refresh via updateResumeList and show an alert.
 */
package com.oblalor.android.jobs.detail;

import android.os.Message;
import android.text.TextUtils;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 删除帖子回调类
 */
final class DeletePostCallback extends HttpResponseHandler
{
	final ResumeListFragment owner;

	DeletePostCallback(ResumeListFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onComplete(HttpRequestEntry entry)
	{
		if (!owner.activity.isFinishing())
		{
			if (entry != null)
			{
				owner.activity.dismissProgressDialog();
				if (entry.state == 0)
				{
					// 根据接口约定解析输出结果
					InputStream stream = (InputStream) entry.extra;
					String jsonData = StreamUtils.streamToString(stream);
					try
					{
						JSONObject jsonObject = new JSONObject(jsonData);
						String message = null;
						if (!jsonObject.isNull("Code"))
						{
							int code = jsonObject.optInt("Code");
							message = jsonObject.optString("Message");
							// A zero Code with an empty Message gets the default success text,
							// while any other Code toasts the server's Message unchanged, even if
							// it is empty.
							if (code == 0 && TextUtils.isEmpty(message))
							{
								// 删除成功
								message = "删除成功！";
							}
							owner.activity.toast(message);
							Message mTmp = owner.handler.obtainMessage(25, 0, 0,
								null);
							owner.handler.sendMessage(mTmp);
						}
						else
						{
							// A reply without a Code is treated as a successful deletion as well.
							owner.activity.toast("删除成功！");
							Message mTmp = owner.handler.obtainMessage(25, 0, 0,
								null);
							owner.handler.sendMessage(mTmp);
						}
					}
					catch (Exception e)
					{
						// Unreadable JSON is handled like a server error, and the list is
						// refreshed so it matches the server again.
						owner.hideProgress();
						ResumeListFragment.updateResumeList(owner);
						owner.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
					}
				}
				// 网络错误
				else if (entry.state == -2
					|| entry.state == -3)
				{
					if (!owner.activity.isFinishing())
					{
						// 网络错误,加载失败
						owner.hideProgress();
						ResumeListFragment.updateResumeList(owner);
						owner.activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
					}
				}
				// 其它情况，可能404或者500
				else
				{
					if (!owner.activity.isFinishing())
					{
						owner.hideProgress();
						ResumeListFragment.updateResumeList(owner);
						// 弹出提示窗口
						owner.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
					}
				}
			}
		}
	}
}
