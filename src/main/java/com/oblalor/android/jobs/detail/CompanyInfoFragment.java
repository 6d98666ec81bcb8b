/*
 * Shows a job post's detail rows in a list, with a bottom contact bar and a credit panel for the
 * poster. onCreate takes the post from the host JobsPostContentActivity. onCreateView inflates the
 * views, builds the rows from the post and may start a request; when the reply arrives,
 * PostDetailCallback rebuilds the rows and RefreshDetailRunnable fills the panel.
 * onActivityCreated fills the panel from any comment info the activity already holds and schedules
 * its reveal. The callback and runnable classes in this package read and write the package-visible
 * fields directly.
 */
package com.oblalor.android.jobs.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.AppStateGuardFragment;
import com.oblalor.android.data.datamodel.Result;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.jobs.ui.PostContentAdapter;
import com.oblalor.android.lib.util.ImageUrlUtils;

import java.util.Vector;

public final class CompanyInfoFragment extends AppStateGuardFragment 
{

	// 要显示的帖子
	PostData2 post;

	Context context;

	/**
	 * This class never assigns it, and it reaches the adapter as the selected index.
	 */
	int displayMode;

	private LinearLayout rootView;

	// 自定义底部
	private TextView phoneView;
	private TextView bottomContactView;

	private LinearLayout phoneLayout;
	private LinearLayout contactLayout;

	private LinearLayout loadingContent;// loading框

	ListView bodyListView;
	TextView contactView;
	RatingBar creditRatingBar;
	TextView creditTextView;
	LinearLayout creditLayout;
	TextView companyNameView;
	PostContentAdapter adapter;

	/**
	 * Row list handed to the adapter; PostDetailCallback replaces it with a freshly built list
	 * when company data arrives.
	 */
	Vector items;
	JobsPostContentActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The application context is kept only to inflate the blank footer view.
		context = getActivity().getApplicationContext();
		// The cast ties the fragment to JobsPostContentActivity, and any other host throws
		// ClassCastException here.
		activity = (JobsPostContentActivity) getActivity();
		if (activity != null)
		{
			post = activity.getPostInfo();
			if (post == null)
			{
				return;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		// Failures while wiring views are printed and ignored, so the second block below runs with
		// whichever fields were set before the failure.
		try {
			rootView = (LinearLayout) getActivity().getLayoutInflater().inflate(
					R.layout.jobs_fragment_post_company, null);
			LinearLayout bottomLayout = (LinearLayout) rootView
					.findViewById(R.id.jobs_item_bottom_all_layout);
			// 如果是企业版帖子则不显示底部电话和简历按钮
			if (activity.isCompany()) {
				bottomLayout.setVisibility(View.GONE);
			}
			phoneView = (TextView) rootView
					.findViewById(R.id.jobs_item_bottom_phone);
			phoneView.setText(post.getField("phone"));
			bottomContactView = (TextView) rootView
					.findViewById(R.id.jobs_item_bottom_contact);
			bottomContactView.setText(post.getField("person"));

			phoneLayout = (LinearLayout) rootView
					.findViewById(R.id.jobs_item_bottom_left_layout);
			contactLayout = (LinearLayout) rootView
					.findViewById(R.id.jobs_item_bottom_right_layout);
			boolean isCompany = activity.isCompany();
			if (isCompany) {
				phoneLayout.setVisibility(View.GONE);
				contactLayout.setVisibility(View.GONE);
			} // 企业版帖子，直接不显示底部
			else {
				phoneLayout.setOnClickListener(new ResumeButtonListener(this));
				contactLayout.setOnClickListener(new PhoneButtonListener(this));
			}

			// listview loading
			loadingContent = (LinearLayout) rootView
					.findViewById(R.id.item_loading_content);
			loadingContent.setVisibility(View.GONE);

			// 主体listview
			bodyListView = (ListView) rootView
					.findViewById(R.id.jobs_content_body_listview);

			// This blank footer is the first footer that AnimateCreditRunnable and
			// RefreshDetailRunnable count when deciding whether to add their 46dp spacer.
			final LinearLayout blankView = (LinearLayout) LayoutInflater.from(
					context).inflate(R.layout.item_blank_bottom, null);
			bodyListView.addFooterView(blankView);

			// listview设置adapter
			// 基础信息等根据显示类型进行分离显示
			adapter = new PostContentAdapter(getActivity(), post,
					isCompany);
			adapter.setSelectedIndex(displayMode);
			adapter.setShowCompanyJobs(activity.showCompanyOtherJobs); // 设置是否显示企业的其它帖子
			adapter.setButtonClickListener(new LocationClickListener(this));
			bodyListView.setAdapter(adapter);

			// 评价框
			creditLayout = (LinearLayout) rootView
					.findViewById(R.id.credit_layout);

			// 信誉
			contactView = (TextView) rootView
					.findViewById(R.id.contactTextView);
			companyNameView = (TextView) rootView
					.findViewById(R.id.companyNameTextView);
			creditRatingBar = (RatingBar) rootView
					.findViewById(R.id.creditRatingBar);
			creditTextView = (TextView) rootView
					.findViewById(R.id.creditTextView);


		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure while building rows finishes the host activity, which closes the screen
		// instead of showing a partial list.
		try {
			// 主体显示加载
			post.setPositionIndex(1);
			// Setting position index 1 and then building the rows follows the same order
			// PostDetailCallback.onComplete uses when it rebuilds.
			items = post.buildDetailRows(); // 初始化详情数据
			// 当前图片数量不为0,显示图片
			if (ImageUrlUtils.parseInt(
					post.getField("image_count"), 0) > 0) {
				// Reached when image_count parses above 0, with 0 as the fallback. For example,
				// "3" appends an image row and hides dividers, while a missing count keeps
				// dividers.
				adapter.mHideListDivider = true;
				Result imageRow = new Result(5);
				items.add(imageRow);
			} else {
				adapter.mHideListDivider = false;
			}

			creditLayout.setOnClickListener(new CompanyCreditClickListener(this));

			// 加载公司更多帖子				
			if (!activity.isCompany()) {
				// 提示正在加载帖子
				Result loadingRow = new Result(15);
				// The loading row for the poster's other jobs stays at the end, and
				// PostDetailCallback appends a Result(15) row again after rebuilding.
				items.add(loadingRow);
				String otherJobFlag = (String) post.getFields().get(
						"otherJobFlag");
				// An unselected post is fetched only while its otherJobFlag field is empty, and a
				// selected post only while the activity's isLoaded is false. PostDetailCallback
				// stores the flag and sets isLoaded, so a recreated view need not request again.
				if (!post.selected) {
					if (otherJobFlag == null || otherJobFlag.length() == 0) {
						// 联网加载
						loadCompanyInfo();
					}
				} else {
					if (!activity.isLoaded) {
						// 联网加载其它帖子
						loadCompanyInfo();
					}
				}
			}
			// 适配器添加内容
			adapter.setContents(items);
		} catch (Exception e) {
			activity.finish();
		}
		return rootView;
	}

	// 显示评论的企业信息
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// The credit panel is filled here only when the activity already has comment info;
		// otherwise RefreshDetailRunnable fills it after loading. The reveal then goes through
		// ShowCreditRunnable and AnimateCreditRunnable, 800 ms later.
		super.onActivityCreated(savedInstanceState);
		// 信誉
		if (activity.commentInfo != null)
		{
			// 设置信息
			contactView.setText(TextUtils.isEmpty(activity.commentInfo.userName) ? ""
				: "null".equalsIgnoreCase(activity.commentInfo.userName) ? ""
					: activity.commentInfo.userName + "  ");
			// Empty values and the literal text "null" show as blank. A real user name above gets
			// two trailing spaces appended, which RefreshDetailRunnable does not add.
			companyNameView.setText(TextUtils.isEmpty(activity.commentInfo.companyName) ? ""
				: "null".equalsIgnoreCase(activity.commentInfo.companyName) ? ""
					: activity.commentInfo.companyName);
			creditRatingBar.setNumStars(5);
			// The stars are fixed at 5, so a creditRate of 4 fills four of them.
			creditRatingBar.setRating(Integer.valueOf(activity.commentInfo.creditRate));
			// 5星级
			creditTextView.setText(activity.commentInfo.total + "人评价");
			// 显示信誉
			activity.runOnUiThread(new ShowCreditRunnable(this));
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	// 隐藏信誉框
	public void hideCreditLayout(int position)
	{
		// Before onCreateView has set the panel it is still null, and the call does nothing.
		if (creditLayout != null)
		{
			creditLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 获得公司更多的帖子
	 */
	private void loadCompanyInfo()
	{
		// The post's puid and d_sign field are sent as string arguments, and PostDetailCallback
		// receives the reply.
		String puid = post.getPuid();
		String sign = post.getField("d_sign");

		ApiRequests.getInstance().requestByStrings(new PostDetailCallback(this), puid, sign);
	}
}
