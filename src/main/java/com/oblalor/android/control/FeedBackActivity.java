/*
 * Collects feedback text and a contact from two input fields and sends them through
 * AppDataHelper.requestFeedback, with FeedBackHttpListener receiving the result. submitFeedback
 * checks both inputs and shows a toast when one fails, otherwise it opens dialog 0 before sending.
 * onCreateDialog builds dialog 0 as a progress dialog and dialog 1 as an error prompt whose
 * buttons depend on errorCode. destroyed becomes true in onDestroy.
 */
package com.oblalor.android.control;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.lib.util.ValidateUtils;

/**
 * 反馈页面
 */
public class FeedBackActivity extends GJLifeActivity {

	// 问题编辑框
	EditText issueEditText;

	// 联系方式编辑框
	EditText contactEditText;

	// 提交按钮
	private Button submitButton;

	// 标题
	private TextView titleView;
	
	ProgressDialog progressDialog;

	/**
	 * Read when dialog 1 is built: 1 or 3 gives the no-response message with retry and cancel
	 * buttons, and any other value gives the network-error message with a single confirm button.
	 */
	int errorCode;

	/**
	 * Set to true in onDestroy before the superclass runs.
	 */
	boolean destroyed = false;

	/**
	 * Content must be non-empty after trimming and the contact must pass isValidContact. The
	 * content with the device, user and client info appended, and the contact are sent.
	 */
	static void submitFeedback(FeedBackActivity activity) {
		String content = activity.issueEditText.getText().toString().trim();
		if (content.length() == 0) {
			DataCore.showToast(activity.getApplicationContext(), "请输入反馈内容！");
		} else {
			String contact = activity.contactEditText.getText().toString().trim();
			if (!ValidateUtils.isContactValid(contact)) {
				DataCore.showToast(activity.getApplicationContext(), "请填写正确的联系方式");
			} else {
				// Dialog 0 is shown before the request starts; its dismiss and cancel listeners
				// are attached in onCreateDialog.
				activity.showDialog(0);
				Context context = ClientApplication.getAppContext();
				// 拼装附加信息
				String info = content + " , " + context.getResources().getString(R.string.customerId) + " , "
						+ GJApplication.deviceId + " , " + context.getResources().getString(R.string.model) + " , "
						+ context.getResources().getString(R.string.versionId);
				// Device, user and test info are appended only when non-empty, each after " , ";
				// content "slow" becomes "slow , customerId , deviceId , model , versionId" with
				// the string values filled in, and the optional parts follow.
				String deviceInfo = DataCore.getDeviceInfo(context);
				if (deviceInfo != null && deviceInfo.length() > 0) {
					info = info + " , " + deviceInfo;
				}
				String userInfo = GJApplication.getUserInfo();
				if (userInfo != null && userInfo.length() > 0) {
					info = info + " , " + userInfo;
				}
				String clientTest = context.getResources().getString(R.string.clientTest);
				if (clientTest != null && clientTest.length() > 0) {
					info = info + " , " + clientTest;
				}
				FeedBackHttpListener listener = new FeedBackHttpListener(activity);
				// The application context is passed rather than the activity; the listener keeps
				// the activity for the response.
				AppDataHelper.requestFeedback(activity.getApplicationContext(), listener, info, contact);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After an unexpected stop, no layout or listeners are set up.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		GJApplication.getAnalyticsTracker().trackEvent(522);
		setContentView(R.layout.activity_feedback);
		// 初始化标题栏
		titleView = (TextView) findViewById(R.id.center_text);
		// A global mode flag picks one of the two page titles.
		if (GJApplication.feedbackComplaintMode) {
			titleView.setText("反馈吐槽");
		} else {
			titleView.setText("用户反馈");
		}
		// 初始化布局组件
		issueEditText = (EditText) findViewById(R.id.feedbackedittextissue);
		contactEditText = (EditText) findViewById(R.id.feedbackedittextnumber);
		submitButton = (Button) findViewById(R.id.feedbackbutton);

		// The submit listener is given this activity and is the only trigger set up here for
		// submitFeedback.
		submitButton.setOnClickListener(new FeedBackSubmitListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// The progress dialog gets its own dismiss and cancel listeners, so closing it by either
		// route is handled separately.
		case 0: {
			Dialog dialog = showProgressDialog("内容提交中...", true);
			dialog.setOnDismissListener(new FeedBackDismissListener(this));
			dialog.setOnCancelListener(new FeedBackCancelListener(this));
			break;
		}
		case 1: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			if (errorCode == 1 || errorCode == 3) {
				builder.setMessage(R.string.networknoresponse);
				builder.setPositiveButton("重试", new FeedBackRetryListener(this));
				builder.setNegativeButton("取消", new FeedBackCloseListener(this));
			} else {
				builder.setMessage(R.string.networkerror);
				builder.setNegativeButton("确定", new FeedBackNoopListener(this));
			}
			// Cancelling the error dialog with back is handled by its own listener, separate from
			// the button actions.
			builder.setOnCancelListener(new FeedBackBackListener(this));
			builder.show();
			break;
		}
		default:
			break;
		}
		// Each case displays its dialog while building it, and the superclass result is what gets
		// returned.
		return super.onCreateDialog(id);
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

}
