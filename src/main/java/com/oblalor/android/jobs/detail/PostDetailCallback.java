/*
 * Receives the reply to the company-data request made by CompanyInfoFragment.loadCompanyInfo.
 * onHttpComplete copies fields from the JSON data object into the fragment's post. It then
 * replaces entry.extra with the post itself, and it builds the activity's comment info when the
 * reply flags comments. onComplete acts only when entry.extra holds a PostData2: it rebuilds the
 * fragment's rows, marks the activity loaded and posts RefreshDetailRunnable. The two methods pass
 * state through entry.extra and the shared post.
 */
package com.oblalor.android.jobs.detail;

import android.text.TextUtils;

import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.data.datamodel.Result;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 获得公司其它帖子的回调函数
 */
final class PostDetailCallback extends HttpResponseHandler
{
	final CompanyInfoFragment owner;

	PostDetailCallback(CompanyInfoFragment mCompanyInfoFragment)
	{
		this.owner = mCompanyInfoFragment;
	}

	@Override
	public void onHttpComplete(HttpRequestEntry entry)
	{
		// 访问成功之后,拿到更多数据,重新覆盖数据
		if (entry.state == 0 && entry.extra instanceof InputStream)
		{
			// Parsing happens only for state 0 with a stream extra; in any other case entry.extra
			// stays as it was, and onComplete skips the rebuild.
			try
			{
				InputStream is = (InputStream) entry.extra;
				String jsonData = StreamUtils.streamToString(is);
				if (jsonData != null && jsonData.length() > 0)
				{
					JSONObject root = new JSONObject(jsonData);
					// If data is absent, the inner catch absorbs the failure and entry.extra still
					// becomes the post. The comment lookup below then fails into the outer catch,
					// so rows rebuild without new fields.
					JSONObject data = root.optJSONObject("data");
					// 封面图片
					try
					{
						String imageUrlString = data.optString("ThumbImageUrls");
						// 用户在线状态
						String userStatus = data.optString("UserStatus");
						String view_times = data.optString("view_times");
						String description = data.optString("description");
						String CompanyDescription = data.optString("CompanyDescription");
						owner.post.getFields().put("CompanyDescription", CompanyDescription);
						// 帖子评论
						JSONObject comments = data.optJSONObject("comments");
						if (comments != null)
						{
							String postivePercent = comments.optString("postivePercent");
							owner.post.getFields().put("postivePercent", postivePercent);
							JSONObject statistic = comments.optJSONObject("statistic");
							if (statistic != null)
							{
								String p = statistic.optString("positive_comment");
								String m = statistic.optString("moderate_comment");
								String n = statistic.optString("negative_comment");
								owner.post.getFields().put("positive_comment", p);
								owner.post.getFields().put("moderate_comment", m);
								owner.post.getFields().put("negative_comment", n);
							}
							// 最新一条评论
							JSONObject lastComment = comments.optJSONObject("lastComment");
							if (lastComment != null)
							{
								String username = lastComment.optString("username");
								String time = lastComment.optString("time");
								String comment_content = lastComment.optString("comment_content");
								owner.post.getFields().put("username", username);
								owner.post.getFields().put("time", time);
								owner.post.getFields().put("comment_content", comment_content);
							}
						}
						// The flag is stored even when empty. For an unselected post,
						// CompanyInfoFragment skips a new request only once this field is
						// non-empty.
						String otherJobFlag = data.optString("otherJobFlag");
						owner.post.getFields().put("otherJobFlag", otherJobFlag);

						owner.post.updateInfo(imageUrlString, userStatus, view_times, description, null);

					} catch (Exception e)
					{
						e.printStackTrace();
					}

					// Replacing the stream with the post is what lets onComplete tell a parsed
					// reply apart from a failed one.
					entry.extra = owner.post;

					// 帖子评论
					JSONObject commentInfo = data.optJSONObject("commentOwnerInfo");
					// A commentFlagKey of 1 marks a post with comments. The parsed detail then
					// gets the post's puid, phones and credibility, where an empty credibility
					// gives 0 and "4" gives 4.
					if (commentInfo != null && commentInfo.optInt(CommentPost.commentFlagKey) == 1) // 有评论
					{
						owner.activity.commentInfo = CommentPost.parseDetail(commentInfo);
						owner.activity.commentInfo.puid = owner.post.getPuid();
						owner.activity.commentInfo.ownerPhones = owner.post.getPhones();
						String credibility = owner.post.getField("credibility");
						owner.activity.commentInfo.creditRate = TextUtils.isEmpty(credibility) ? 0
							: Integer.valueOf(credibility);
					}

				}
			} catch (Exception e)
			{

			}
		}
		// The base handler runs last, after entry.extra has already been replaced.
		super.onHttpComplete(entry);
	}

	@Override
	public void onComplete(HttpRequestEntry entry)
	{
		// 成功访问到更多数据
		if (entry.extra instanceof PostData2)
		{
			// The rebuild follows the same order as onCreateView, and the trailing Result(15) row
			// matches the loading row added there.
			owner.post.setPositionIndex(1);
			owner.items = owner.post.buildDetailRows(); // 初始化详情数据
			Result dRow = new Result(15);
			owner.items.add(dRow);
			// 适配器添加内容
			owner.adapter.setContents(owner.items);
			// 适配器通知改变数据
			owner.adapter.notifyDataSetChanged();
			// Setting isLoaded keeps a selected post from being fetched again when
			// CompanyInfoFragment recreates its view.
			owner.activity.isLoaded = true;
			owner.activity.runOnUiThread(new RefreshDetailRunnable(this));
		}
	}
}
