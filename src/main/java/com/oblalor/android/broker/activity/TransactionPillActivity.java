package com.oblalor.android.broker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.oblalor.android.data.datamodel.DealCaseModel;
import com.oblalor.android.data.datamodel.KeyValue;
import com.oblalor.android.lib.b.JsonResponse;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;
import com.oblalor.android.publish.ui.Pub1InputView1Spinner;
import com.oblalor.android.request.TaskRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class TransactionPillActivity extends PubBaseTemplateActivity {
	boolean useLocalTemplate;
	boolean submitting;
	View resultView;
	DealCaseModel dealCaseModel;

	/**
	 * Local form template parsed by parseCaseJson into a DealCaseModel; its cid of 7 matches
	 * categoryId set in onCreate, and each entry in fs names one form field with its checks in v
	 * and its choices in r.
	 */
	String caseJson = "{\"cid\":\"7\",\"msi\":\"6\",\"v\":\"4.2147483647.7.6.20140408151407\",\"fs\":[{\"n\":\"xiaoqu_name\",\"t\":\"成交小区\",\"s\":\"\",\"c\":\"Text\",\"d\":\"Text\",\"v\":[{\"c\":\"12\",\"n\":\"文本长度\",\"r\":\"2,20\"}],\"r\":[]},{\"n\":\"price\",\"t\":\"成交金额\",\"s\":\"\",\"c\":\"Text\",\"d\":\"Text\",\"v\":[{\"c\":\"4\",\"n\":\"大于等于\",\"r\":\"0\"},{\"c\":\"3\",\"n\":\"数值精度\",\"r\":\"9,1\"}],\"r\":[]},{\"n\":\"price_unit\",\"t\":\"价格单位\",\"s\":\"\",\"c\":\"DropDownList\",\"d\":\"Text\",\"v\":[{\"c\":\"4\",\"n\":\"大于等于\",\"r\":\"1\"},{\"c\":\"9\",\"n\":\"不等于\",\"r\":\"4\"}],\"r\":[{\"Text\":\"元\",\"Value\":\"1\"},{\"Text\":\"万元\",\"Value\":\"2\"}]},{\"n\":\"brokerage\",\"t\":\"成交金额\",\"s\":\"\",\"c\":\"Text\",\"d\":\"Text\",\"v\":[{\"c\":\"4\",\"n\":\"大于等于\",\"r\":\"0\"},{\"c\":\"3\",\"n\":\"数值精度\",\"r\":\"9,1\"}],\"r\":[]},{\"n\":\"brokerage_unit\",\"t\":\"价格单位\",\"s\":\"\",\"c\":\"DropDownList\",\"d\":\"Text\",\"v\":[{\"c\":\"4\",\"n\":\"大于等于\",\"r\":\"1\"},{\"c\":\"9\",\"n\":\"不等于\",\"r\":\"4\"}],\"r\":[{\"Text\":\"元\",\"Value\":\"1\"},{\"Text\":\"万元\",\"Value\":\"2\"}]}]}}";

	static void showUploadResultDialog(TransactionPillActivity activity, String message, boolean confirm)
	{
		try {
			activity.dismissDialog(1);
		} catch (Exception e) {
			// the progress dialog may not be showing
		}
		// Confirm mode gives a two-button dialog whose key listener also handles keys pressed
		// while it is open; otherwise a single-button alert is shown.
		if (confirm) {
			activity.showConfirmDialog(activity.getResources().getString(com.oblalor.android.broker.R.string.dialog_title_prompt),
					message, new ResultConfirmListener(activity), new ResultCancelListener(activity))
					.setOnKeyListener(new ResultKeyListener(activity));
		} else {
			activity.showAlertDialog(activity.getResources().getString(com.oblalor.android.broker.R.string.dialog_title_prompt),
					message, new ResultAlertListener(activity));
		}
	}

	/**
	 * The flag argument is not read; each of these helpers returns the value it has just stored in
	 * submitting.
	 */
	static boolean markSubmitting(TransactionPillActivity activity, boolean flag) {
		activity.submitting = true;
		return true;
	}

	static boolean clearSubmitting(TransactionPillActivity activity, boolean flag) {
		activity.submitting = false;
		return false;
	}

	static boolean clearSubmittingState(TransactionPillActivity activity, boolean flag) {
		activity.submitting = false;
		return false;
	}

	static boolean clearSubmittingFlag(TransactionPillActivity activity, boolean flag) {
		activity.submitting = false;
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate so both values are already in place while the base class's
		// onCreate runs; parseCaseJson needs that setup done, so it comes after.
		categoryId = 7; // 成交记录
		useLocalTemplate = true;

		super.onCreate(savedInstanceState);
		// After an unexpected stop the base sets up no views, so there is no form to fill.
		if (!mApplicationStopedUnexpectedly) {
			initViews();
			parseCaseJson();
		}
	}

	protected final void onEmptyState() {}

	protected final void onReadyState() {}

	@Override
	protected final void addCategoryView() {
		super.addCategoryView();

		// Only the back control and the title stay visible in the header.
		titleText.setText("上传案例");
		findViewById(com.oblalor.android.broker.R.id.left_image_btn).setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		findViewById(com.oblalor.android.broker.R.id.title_right_button).setVisibility(View.GONE);
		promoteButton.setVisibility(View.GONE);

		// Inflated with no parent, so layout params on the layout's root are not applied until it
		// is added to contentLayout.
		serviceLayout = (LinearLayout) inflater.inflate(com.oblalor.android.broker.R.layout.activity_transaction_pill, null);
		resultView = serviceLayout.findViewById(com.oblalor.android.broker.R.id.result_view);
		contentLayout.addView(serviceLayout);
		contentLayout.invalidate();
	}

	@Override
	protected final void initTitle() {
		super.initTitle();

		publishButton.setText("上传成交信息");
	}

	@Override
	protected final void loadPostInfo() {
		super.loadPostInfo();
	}

	@Override
	protected final void setupForm() {
		super.setupForm();
	}

	protected final void onSaveState() {}

	protected final void onReset() {}

	@Override
	protected final void requestAuthCode()
	{
		// Only a logged-in user uploads straight away; otherwise the login screen opens with
		// request code 1216, and nothing is uploaded from this call.
		if (LoginManager.isLoggedIn(this)) {
			publish();
		} else {
			Intent intent = new Intent("com.oblalor.android.broker.action.LoginActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivityForResult(intent, 1216);
		}
	}

	@Override
	protected final void submitForm()
	{
		requestAuthCode();
	}

	protected final void onAttachView() {}


	protected final void onDetachView() {}

	@Override
	protected final void publish()
	{
		// The progress dialog goes up before the request is queued; showUploadResultDialog later
		// dismisses dialog 1 and tolerates it being absent.
		showProgressDialog("正在上传...");
		sendUploadRequest();
	}

	protected final void onPageReset() {}

	public final void onImageCaptured(Uri imageUri) {}

	public final void onImageSelected(Uri imageUri) {}

	public final void onImageCropped(Uri imageUri) {}

	@Override
	public final HashMap getPostData() {
		return super.getPostData();
	}

	public final void onTextChanged(String text) {}

	protected final void sendUploadRequest()
	{
		String uid = LoginManager.getUserId();

		TaskRequest request = new TaskRequest(this, null, 7 , 0xffffffff, 2, 1);

		// The form values go out as request parameters, and the callback reads the reply into a
		// JsonResponse that is handed back to this activity.
		request.setParams(getPostData());
		request.callback = new UploadCallback(this, JsonResponse.class);
		NetworkQueue.getInstance().enqueue(request);
	}

	protected final void parseCaseJson()
	{
		// Starts each parse with an empty value map, so a reparse keeps no earlier field values.
		recoveryData = new HashMap();

		dealCaseModel = new DealCaseModel(caseJson);
		if (dealCaseModel != null) {
			// onCaseLoaded runs before setupForm so the form is bound against the case just loaded.
			onCaseLoaded(dealCaseModel);
			setupForm();
		}
	}

	protected final void onFormFilled(boolean ret, String name, String valueText, String[] values, String text, String cmd, String tab, String cn, boolean isValid) {}

	protected final void onCaseLoaded(DealCaseModel dealCase) {
		// The unit spinners of the "amount + unit" fields take their choices from the case
		// template, text to value, under the field's name.
		HashMap choices = new HashMap();
		for (DealCaseModel.Field field : dealCase.fields) {
			LinkedHashMap options = new LinkedHashMap();
			for (KeyValue option : field.options) {
				options.put(option.text, option.value);
			}
			choices.put(field.name, options);
		}
		for (int i = 0; i < serviceLayout.getChildCount(); i++) {
			if (serviceLayout.getChildAt(i) instanceof Pub1InputView1Spinner) {
				((Pub1InputView1Spinner) serviceLayout.getChildAt(i)).initOwnData(choices, this);
			}
		}
	}

	protected final void onCleared() {}

	public final void onListLoaded(ArrayList list) {}

	protected final void onErrorMessage(String message) {}

	protected final void onMessageShown(String message, boolean success) {}

	protected final void onBeforeFinish() {}

	protected final void onPrepareMenu() {}

	protected final void onNetworkStateChanged(boolean connected) {}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public final void onFinishConfirmed() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	@Override
	public void onBackPressed()
	{
		// Once the result view is shown, back closes the screen at once; before that, any progress
		// dialog is dropped and the user must confirm the discard.
		if (resultView.isShown()) {
			finish();
		} else {
			dismissProgressDialog();

			BackDiscardListener listener = new BackDiscardListener(this);
			showConfirmDialog(getResources().getString(com.oblalor.android.broker.R.string.dialog_title_prompt),
					"是否放弃上传成交记录？", listener, null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// HOME and BACK both ask for confirmation, but the method returns false for every key, so
		// the event is never consumed here.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
		{
			KeyDiscardListener listener = new KeyDiscardListener(this);
			showConfirmDialog("提示", "是否放弃上传成交记录？", listener, null);
		} break;
		default:
			break;
		}
		return false;
	}
}
