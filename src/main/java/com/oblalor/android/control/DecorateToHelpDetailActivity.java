/*
 * Loads one decoration post's detail by the "id" extra and shows it with a contact bar. onCreate
 * finds the layouts and calls buildDetailItems, which shows loading and queues a "FitmentDetail"
 * ApiRequest for DetailResponseListener. The static helpers showContactBar and showDetailContent
 * take the activity and read its detailData, so that field must already be set. openCalledComment
 * shows a retry panel; clicking it runs buildDetailItems again. Tapping the phone row records a
 * statistic and opens a chooser or a confirm dialog. dialPhone also reports the call with the
 * post's puid.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.datamodel.AdDetail;
import com.oblalor.android.lib.b.JsonResponse;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.e.PostDetailRequester;
import com.oblalor.android.ui.DecorateDetailView;

/**
 * 详情信息
 * 
 */
public class DecorateToHelpDetailActivity extends BaseDetailActivity implements
		View.OnClickListener {

	/**
	 * callContact and showContactBar dereference this without a null check, so it must be set
	 * before either runs.
	 */
	AdDetail detailData;

	DecorateDetailView detailView;

	ScrollView contentScroll;

	private LinearLayout emptyLayout;

	private LinearLayout retryLayout;

	LinearLayout loadingLayout;

	LinearLayout contactLayout;

	public LinearLayout phoneLayout;

	private String title;

	/**
	 * Post id from the "id" extra. It is sent as postId and is also the first field of the
	 * statistics record.
	 */
	String postId2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		if (getIntent() == null) {
			return;
		}
		setContentView(R.layout.decorateToHelpDetail);
		title = getIntent().getStringExtra("title");
		postId2 = getIntent().getStringExtra("id");
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);

		contentScroll = (ScrollView) findViewById(R.id.detailScroll);
		emptyLayout = (LinearLayout) findViewById(R.id.progressLayout);
		retryLayout = (LinearLayout) findViewById(R.id.retryLayout);
		contactLayout = (LinearLayout) findViewById(R.id.contactBar);

		// update title
		((TextView) findViewById(R.id.titleText)).setText("相册");

		buildDetailItems();
	}

	private void buildDetailItems() {
		// Also runs on retry, so the layouts are reset to the loading state each time.
		loadingLayout.setVisibility(View.VISIBLE);
		contentScroll.setVisibility(View.GONE);
		contactLayout.setVisibility(View.GONE);

		ApiRequest reqParams = new ApiRequest();
		reqParams.interfaceName = "FitmentDetail";
		reqParams.addParam("postId", postId2);
		// Sends an empty userId when nobody is logged in.
		reqParams.addParam(
				"userId",
				LoginManager.isLoggedIn(this) ? LoginManager
						.getUserId() : "");
		reqParams.listener = new DetailResponseListener(this, JsonResponse.class);

		NetworkQueue.getInstance().enqueue(reqParams);
	}

	/**
	 * The base dial runs first; the call is reported only when detail data exists, using its puid.
	 */
	@Override
	protected final void dialPhone(String phone) {
		super.dialPhone(phone);
		if (this.detailData != null) {
			DetailCallback callback = new DetailCallback(this);
			PostDetailRequester.getInstance();
			PostDetailRequester.reportPhoneCall(this.mContext, callback,
					this.detailData.puid);
		}
	}

	static void showContactBar(DecorateToHelpDetailActivity activity) {
		// contactType 1 hides the other contact options and shows the direct phone row. Any other
		// value hides the whole contact bar.
		if (activity.detailData.contactType == 1) {
			((LinearLayout) activity.findViewById(R.id.contactOptions))
					.setVisibility(View.GONE);
			activity.phoneLayout = (LinearLayout) activity
					.findViewById(R.id.phoneLayout);
			activity.phoneLayout.setOnClickListener(activity);
			((TextView) activity.findViewById(R.id.contactName))
					.setText(activity.detailData.contactName);
			TextView phoneView = (TextView) activity
					.findViewById(R.id.phoneNumber);
			String[] phones = activity.detailData.phones;
			// Only the first number is displayed; callContact works with the full list.
			if (phones != null && phones.length > 0) {
				phoneView.setText(phones[0]);
			}
			phoneView.setVisibility(View.VISIBLE);
			activity.contactLayout.setVisibility(View.VISIBLE);
		} else {
			activity.contactLayout.setVisibility(View.GONE);
		}
	}

	static void showDetailContent(DecorateToHelpDetailActivity activity) {
		activity.loadingLayout.setVisibility(View.GONE);
		activity.contentScroll.setVisibility(View.VISIBLE);
		if (activity.contactLayout.isShown()) {
			activity.contactLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Keeps loadingLayout visible but hides emptyLayout and shows retryLayout inside it. onClick
	 * then maps a tap on the retry panel back to buildDetailItems.
	 */
	protected final void openCalledComment() {

		loadingLayout.setVisibility(View.VISIBLE);
		contentScroll.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		retryLayout.setVisibility(View.VISIBLE);
		retryLayout.setOnClickListener(this);
		contactLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.retryLayout) {
			buildDetailItems();
		} else if (v.getId() == R.id.phoneLayout) {
			callContact(2);
		}
	}

	/**
	 * The record joins six values with commas: postId, puid, categoryId, network type, cityId and
	 * type. For example, "p1,9,3,wifi,12,2" when type is 2, as onClick passes.
	 */
	public final void callContact(int type) {
		String sb = postId2
				+ ","
				+ detailData.puid
				+ ","
				+ detailData.categoryId
				+ ","
				+ NetworkUtils.getNetworkType()
				+ ","
				+ detailData.cityId
				+ "," + type;
		ClientApplication.getStatistics().record(4433, sb);

		String[] telephones = detailData.phones;
		if (telephones != null && telephones.length > 0) {
			// Several numbers open the chooser. A single number has its spaces stripped, e.g. "123
			// 456" becomes "123456", before the confirm dialog.
			if (telephones.length > 1) {
				showPhoneChooser(telephones, 0);
			} else {
				String phone = telephones[0].replaceAll(" ", "");
				showConfirmDialog(getString(R.string.callTitle), phone,
						new PhoneCallListener(this, phone), null);
			}
		} else {
			toast("没有留电话号码");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.detailView != null) {
			// detailView may never have been assigned, hence the null check.
			this.detailView.clearLikeCount();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
