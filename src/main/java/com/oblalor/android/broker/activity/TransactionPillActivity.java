/*
 * Builds a screen for uploading a deal record and sends the entered form to the server. onCreate
 * sets the category and local-template flags, calls the base onCreate, then parses the embedded
 * caseJson template into a DealCaseModel and binds it. Submit goes through checkLoginAndSubmit: it
 * either opens the login screen, or shows a progress dialog and queues a TaskRequest carrying
 * formParams and an UploadCallback. Back and key handling ask before discarding input until
 * resultView is shown, and most other hooks are final and either empty or hand straight to the
 * base class.
 */
package com.oblalor.android.broker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.oblalor.android.data.datamodel.DealCaseModel;
import com.oblalor.android.data.source.DataSource;
import com.oblalor.android.lib.http.RequestExecutor;
import com.oblalor.android.lib.http.UploadResult;
import com.oblalor.android.lib.login.LoginChecker;
import com.oblalor.android.publish.control.ActivityResultTarget;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;
import com.oblalor.android.publish.picker.PickerItem;
import com.oblalor.android.request.TaskRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class TransactionPillActivity extends PubBaseTemplateActivity {
	/**
	 * Set to true only by markSubmitting and to false by the three clear helpers below.
	 */
	boolean submitting;
	/**
	 * Looked up from the inflated layout in setupViews. Whether it is shown decides if back
	 * finishes the activity or asks for confirmation first.
	 */
	View resultView;
	DealCaseModel dealCaseModel;

	/**
	 * Local form template passed to DealCaseModel in parseCaseJson. Its fs array holds five fields
	 * (xiaoqu_name, price, price_unit, brokerage, brokerage_unit), each with its own v and r
	 * lists. The two unit fields offer two Text/Value options under r.
	 */
	String caseJson = "{\"cid\":\"7\",\"msi\":\"6\",\"v\":\"4.2147483647.7.6.20140408151407\",\"fs\":[{\"n\":\"xiaoqu_name\",\"t\":\"成交小区\",\"s\":\"\",\"c\":\"Text\",\"d\":\"Text\",\"v\":[{\"c\":\"12\",\"n\":\"文本长度\",\"r\":\"2,20\"}],\"r\":[]},{\"n\":\"price\",\"t\":\"成交金额\",\"s\":\"\",\"c\":\"Text\",\"d\":\"Text\",\"v\":[{\"c\":\"4\",\"n\":\"大于等于\",\"r\":\"0\"},{\"c\":\"3\",\"n\":\"数值精度\",\"r\":\"9,1\"}],\"r\":[]},{\"n\":\"price_unit\",\"t\":\"价格单位\",\"s\":\"\",\"c\":\"DropDownList\",\"d\":\"Text\",\"v\":[{\"c\":\"4\",\"n\":\"大于等于\",\"r\":\"1\"},{\"c\":\"9\",\"n\":\"不等于\",\"r\":\"4\"}],\"r\":[{\"Text\":\"元\",\"Value\":\"1\"},{\"Text\":\"万元\",\"Value\":\"2\"}]},{\"n\":\"brokerage\",\"t\":\"成交金额\",\"s\":\"\",\"c\":\"Text\",\"d\":\"Text\",\"v\":[{\"c\":\"4\",\"n\":\"大于等于\",\"r\":\"0\"},{\"c\":\"3\",\"n\":\"数值精度\",\"r\":\"9,1\"}],\"r\":[]},{\"n\":\"brokerage_unit\",\"t\":\"价格单位\",\"s\":\"\",\"c\":\"DropDownList\",\"d\":\"Text\",\"v\":[{\"c\":\"4\",\"n\":\"大于等于\",\"r\":\"1\"},{\"c\":\"9\",\"n\":\"不等于\",\"r\":\"4\"}],\"r\":[{\"Text\":\"元\",\"Value\":\"1\"},{\"Text\":\"万元\",\"Value\":\"2\"}]}]}}";

	/**
	 * Replaces the progress dialog with the upload outcome, shown either as a confirm dialog or as
	 * an alert.
	 */
	static void showUploadResultDialog(TransactionPillActivity activity, String message, boolean confirm)
	{
		try {
			activity.dismissDialog(1);
		} catch (Exception e) {
			// the progress dialog may not be showing
		}
		if (confirm) {
			// Confirm, cancel and key listeners are all bound to the activity, so any way of
			// leaving the dialog reaches it; the alert branch wires one listener only.
			activity.showConfirmDialog(activity.getResources().getString(com.oblalor.android.broker.R.string.dialog_title_prompt),
					message, new ResultConfirmListener(activity), new ResultCancelListener(activity))
					.setOnKeyListener(new ResultKeyListener(activity));
		} else {
			activity.showAlertDialog(activity.getResources().getString(com.oblalor.android.broker.R.string.dialog_title_prompt),
					message, new ResultAlertListener(activity));
		}
	}

	/**
	 * Always sets submitting to true and returns true, whatever flag holds.
	 */
	static boolean markSubmitting(TransactionPillActivity activity, boolean flag) {
		activity.submitting = true;
		return true;
	}

	/**
	 * This and the next two helpers each set submitting to false and return false, whatever flag
	 * holds.
	 */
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
		// Both values are assigned before super.onCreate, so they are in place while the base
		// class creates the activity. The template is parsed only after that call returns.
		categoryId = 7; // 成交记录
		useLocalTemplate = true;

		super.onCreate(savedInstanceState);
		parseCaseJson();
	}

	/**
	 * Hooks like this one are final and empty, so they do nothing here and no subclass can change
	 * that.
	 */
	@Override
	protected final void onEmptyState() {}

	@Override
	protected final void onReadyState() {}

	@Override
	protected final void setupViews() {
		super.setupViews();

		// Only the left title view and the title text stay visible; the right and extra title
		// views are hidden.
		titleTextView.setText("上传案例");
		titleLeftView.setVisibility(View.VISIBLE);
		titleTextView.setVisibility(View.VISIBLE);
		titleRightView.setVisibility(View.GONE);
		titleExtraView.setVisibility(View.GONE);

		// Inflated with no parent and then added to contentContainer. result_view comes from this
		// layout, which onBackPressed and onKeyDown test for visibility.
		formLayout = (LinearLayout) inflater.inflate(com.oblalor.android.broker.R.layout.activity_transaction_pill, null);
		resultView = formLayout.findViewById(com.oblalor.android.broker.R.id.result_view);
		contentContainer.addView(formLayout);
		contentContainer.invalidate();
	}

	@Override
	protected final void setupTitle() {
		super.setupTitle();

		submitButton.setText("上传成交信息");
	}

	/**
	 * Final overrides that only call super keep the base behaviour while stopping subclasses from
	 * overriding it.
	 */
	@Override
	protected final void prepareData() {
		super.prepareData();
	}

	@Override
	protected final void bindData() {
		super.bindData();
	}

	@Override
	protected final void onSaveState() {}

	@Override
	protected final void applyFlag(boolean enable) {
		super.applyFlag(enable);
	}

	@Override
	protected final boolean onViewTouched(View view) {
		return super.onViewTouched(view);
	}

	@Override
	protected final boolean onViewLongClick(View view) {
		return super.onViewLongClick(view);
	}

	@Override
	protected final boolean checkInputValid() {
		return super.checkInputValid();
	}

	@Override
	protected final void onReset() {}

	@Override
	protected final void checkLoginAndSubmit()
	{
		// A logged-in user uploads at once. Otherwise the login activity is started by its action
		// string, and the upload does not start from here.
		if (LoginChecker.isLoggedIn(this)) {
			startUpload();
		} else {
			Intent intent = new Intent("com.oblalor.android.broker.action.LoginActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Request code 1216 tags the login result; onActivityResult passes it to the base
			// class unchanged.
			startActivityForResult(intent, 1216);
		}
	}

	@Override
	protected final void onSubmitClick()
	{
		checkLoginAndSubmit();
	}

	@Override
	protected final void onAttachView() {}


	@Override
	protected final void onDetachView() {}

	@Override
	protected final void startUpload()
	{
		// The progress dialog appears before the request is queued. showUploadResultDialog later
		// tries to dismiss dialog 1 before showing the outcome.
		showProgressDialog("正在上传...");
		sendUploadRequest();
	}

	@Override
	protected final void onStepChanged(int step) {
		super.onStepChanged(step);
	}

	@Override
	protected final boolean isLoading() {
		return super.isLoading();
	}

	@Override
	protected final void onPageReset() {}

	@Override
	public final float getProgressRatio() {
		return super.getProgressRatio();
	}

	/**
	 * Captured, selected and cropped images are all ignored on this screen.
	 */
	@Override
	public final void onImageCaptured(Uri imageUri) {}

	@Override
	public final void onImageSelected(Uri imageUri) {}

	@Override
	public final void onImageCropped(Uri imageUri) {}

	/**
	 * The list and map getters below return whatever the base class holds.
	 */
	@Override
	public final ArrayList getItemList() {
		return super.getItemList();
	}

	@Override
	public final HashMap getParamMap() {
		return super.getParamMap();
	}

	@Override
	public final HashMap getHeaderMap() {
		return super.getHeaderMap();
	}

	@Override
	public final HashMap getFooterMap() {
		return super.getFooterMap();
	}

	@Override
	public final int getPageIndex() {
		return super.getPageIndex();
	}

	@Override
	public final int getPageSize() {
		return super.getPageSize();
	}

	@Override
	public final void onTextChanged(String text) {}

	@Override
	protected final void sendUploadRequest()
	{
		String uid = userId;
		String vcode = verifyCode;

		TaskRequest request = new TaskRequest(this, null, 7 , 0xffffffff, 2, 1);

		request.setParams(formParams);
		// UploadCallback receives this activity and the UploadResult class, which ties the reply
		// back to this screen.
		request.callback = new UploadCallback(this, UploadResult.class);
		RequestExecutor.getInstance().execute(request);
	}

	@Override
	public final void onUploadResult(boolean ret, String responseText) {
		super.onUploadResult(ret, responseText);
	}

	@Override
	protected final void parseCaseJson()
	{
		// A fresh map replaces fieldValues on each call, so values from an earlier load are
		// dropped before the template is reloaded.
		fieldValues = new HashMap();

		dealCaseModel = new DealCaseModel(caseJson);
		if (dealCaseModel != null) {
			// onCaseLoaded, which defers to the base class, runs before bindData, so binding sees
			// the loaded case.
			onCaseLoaded(dealCaseModel);
			bindData();
		}
	}

	@Override
	protected final void onFormFilled(boolean ret, String name, String valueText, String[] values, String text, String cmd, String tab, String cn, boolean isValid) {}

	@Override
	protected final void onCaseLoaded(DealCaseModel dealCase) {
		super.onCaseLoaded(dealCase);
	}

	@Override
	protected final void onCleared() {}

	@Override
	public final void onListLoaded(ArrayList list) {}

	@Override
	public final DataSource getDataSource() {
		return super.getDataSource();
	}

	@Override
	protected final boolean hasPendingData() {
		return super.hasPendingData();
	}

	@Override
	protected final int getErrorCode() {
		return super.getErrorCode();
	}

	@Override
	protected final void onErrorMessage(String message) {}

	@Override
	protected final void onMessageShown(String message, boolean success) {}

	@Override
	protected final void onResumeData() {
		super.onResumeData();
	}

	@Override
	protected final void onBeforeFinish() {}

	@Override
	protected final void onPrepareMenu() {}

	@Override
	protected final void onViewClick(View view) {
		super.onViewClick(view);
	}

	@Override
	protected final boolean onViewFocused(View view) {
		return super.onViewFocused(view);
	}

	@Override
	protected final void onRefreshData() {
		super.onRefreshData();
	}

	/**
	 * Results routed through onIntentResult are dropped here.
	 */
	@Override
	public final void onIntentResult(Intent data, int requestCode, ActivityResultTarget target) {}

	@Override
	protected final void onNetworkStateChanged(boolean connected) {}

	@Override
	protected final HashMap getExtraParams() {
		return super.getExtraParams();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Nothing extra happens when finishing is confirmed.
	 */
	@Override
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
		// Once the result view is visible there is nothing left to lose, so back simply finishes
		// the activity.
		if (resultView.isShown()) {
			finish();
		} else {
			// Any progress dialog is dismissed before the discard prompt opens. Passing null as
			// the second listener attaches no handler to the cancel choice.
			dismissProgressDialog();

			BackDiscardListener listener = new BackDiscardListener(this);
			showConfirmDialog(getResources().getString(com.oblalor.android.broker.R.string.dialog_title_prompt),
					"是否放弃上传成交记录？", listener, null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Before the result view is shown, HOME and BACK ask for confirmation and are consumed here.
		// After it, and for every other key, the default handling runs, so back reaches onBackPressed.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
		{
			if (resultView.isShown()) {
				break;
			}
			KeyDiscardListener listener = new KeyDiscardListener(this);
			showConfirmDialog("提示", "是否放弃上传成交记录？", listener, null);
		} return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
	}

	/**
	 * Picker callbacks pass their values on to the base class unchanged.
	 */
	@Override
	public void onPickAreaData(int w, int h) {
		super.onPickAreaData(w, h);
	}

	@Override
	public void onPickData(String name, PickerItem value) {
		super.onPickData(name, value);
	}
}
