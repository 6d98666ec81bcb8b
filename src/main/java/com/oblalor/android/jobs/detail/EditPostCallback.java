/*
 * Handles the reply to fetching a resume post for editing, for ResumeListFragment. A JSON body
 * with a Code toasts its Message and sends message 16 to the fragment's handler. Otherwise the
 * stream is parsed again as a DataBundle, and the first post is checked against the current city,
 * its birthdate and its category filter items. Only when every check passes does TemplateActivity
 * open with the post passed through the DataCore cache. Parse failures, an empty bundle and error
 * states send message 16 and show an alert. A post that fails a check gets an alert or nothing.
 */
package com.oblalor.android.jobs.detail;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.data.post.DataBundle;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.template.control.TemplateActivity;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONObject;

final class EditPostCallback extends HttpResponseHandler
{

	final ResumeListFragment owner;

	EditPostCallback(ResumeListFragment fragment)
	{
		owner = fragment;
	}

	@Override
	public void onComplete(HttpRequestEntry entry)
	{
		if (!owner.activity.isFinishing())
		{
			// The dialog closes before the entry is checked, so a null entry still clears it.
			owner.activity.dismissProgressDialog();
			if (entry != null)
			{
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

							Message message = owner.handler.obtainMessage(16, 0, 0, null);
							owner.handler.sendMessage(message);
						}
						else
						{
							// The stream was already read into a string, so reset rewinds it for
							// ResponseParser. A stream that cannot reset throws IOException, which
							// the catch below treats as a failed fetch.
							is.reset();
							DataBundle data = ResponseParser.readDataBundle(is);
							// A bundle with a zero totalCount or no items counts as a failed
							// fetch.
							if (data != null && data.totalCount != 0 && data.items != null && !data.items.isEmpty())
							{
								PostData2 postData = (PostData2) data.items.get(0);
								// Categories 8 and 11 get position index 2 before any of the
								// checks run.
								if (postData.getCategoryId() == 8 || postData.getCategoryId() == 11) {
									postData.setPositionIndex(2);
								}
								CityNode cityNode = AppDataHelper.getCityInfo(owner.activity);
								int provinceId = cityNode.groupIndex;
								int cityId = cityNode.type;
								// 帖子的城市如果不一致,就不能修改
								int currentCityID = postData.getCityIndex();
								int category = postData.getCategoryId();
								
								FilterItem firstFilterItem = DataCore.getCategory(category);
								FilterItem secondFilterItem = null;
								// For categories 14, 11, 8 and 2 only the first-level item is
								// checked. Others also look up a second-level item by major
								// category among the first item's sub-items.
								if (category != 14
									&& category != 11
									&& category != 8
									&& category != 2)
								{
									int intentionID = postData.getMajorCategory();
									if (firstFilterItem != null)
									{
										Vector items = firstFilterItem.getSubItems();
										secondFilterItem = DataCore.getSubCategory(items, intentionID);
									}
								}

								boolean editable = false;
								// The post's city index must equal provinceId * 100 + cityId from
								// the stored city. For example, group index 3 and type 5 give 305,
								// so only a post with city index 305 passes.
								if (currentCityID != provinceId * 100 + cityId)
								{
									editable = false;

									owner.activity.showAlertDialog("该城市下不能修改其他城市("
										+ postData.getField("city") + ")帖子");
								}
								
								// 出生日期不含"-"且数值为0时不可编辑
								else if (!TextUtils.isEmpty(postData.getField("birthdate"))
									&& !postData.getField("birthdate").contains("-")
									&& ImageUrlUtils.parseInt(postData.getField("birthdate"), 0) == 0)
								{
									// Reached when birthdate is non-empty, has no '-' and yields 0
									// from parseInt with fallback 0. For example, "0" blocks
									// editing, while "1990-01-01" passes this check.
									editable = false;
									owner.activity.showAlertDialog("该帖子暂时不能修改");
								}
								// 有一个不可编辑,就不可编辑
								else if ((firstFilterItem != null && !firstFilterItem.isExpanded())
									|| (secondFilterItem != null && !secondFilterItem.isExpanded()))
								{
									// Any filter item that was found but is not expanded blocks
									// editing.
									editable = false;
									owner.activity.showAlertDialog("该帖子暂时不能修改");
								}
								// 一二级分类都可编辑,或者一级分类可编辑且属于上述几个分类
								else if ((firstFilterItem != null && firstFilterItem.isExpanded()
									&& secondFilterItem != null && secondFilterItem.isExpanded())
									|| (firstFilterItem != null
										&& firstFilterItem.isExpanded()
										&& (firstFilterItem.getId() == 14
											|| firstFilterItem.getId() == 8
											|| firstFilterItem.getId() == 11
											|| firstFilterItem.getId() == 2)))
								{
									// Set only when both levels exist and are expanded, or when
									// the first level is expanded with id 14, 8, 11 or 2. If
									// neither holds, for example when the first item is missing,
									// editable stays false and no alert is shown.
									editable = true;
								}

								if (editable)
								{
									Intent intent = new Intent(owner.activity, TemplateActivity.class);
									intent.putExtra("categoryid", postData.getCategoryId());
									intent.putExtra("subcategoryid", postData.getMajorCategory());
									intent.putExtra("fromType", 1);
									// The post object does not go into the intent; it is cached
									// under a fresh timestamp key, and only that key travels as
									// extra_editpost_key.
									final String editPostKey = DataCore.nextTimestamp();
									DataCore.putCache(editPostKey, postData);
									intent.putExtra("extra_editpost_key", editPostKey);
									owner.activity.startActivity(intent);
								}
							}
							else
							{
								Message m = owner.handler.obtainMessage(16, 0, 0, null);
								owner.handler.sendMessage(m);
								owner.activity.showAlertDialog("目前无法获得帖子详情，请稍后再试！");
							}

						}
					}
					catch (Exception e)
					{
						Message m = owner.handler.obtainMessage(16, 0, 0, null);
						owner.handler.sendMessage(m);
						owner.activity.showAlertDialog("目前无法获得帖子详情，请稍后再试！");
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
