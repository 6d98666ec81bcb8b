/*
 * Base for the life screens. onResume looks up the title bar's back view each time it runs, then
 * shows it with a back listener or hides it according to mShowBackButtonInTitleBar, so a subclass
 * must set that flag before resuming. requestCheckVersion runs a single version check, guarded by
 * mApplicationUpdateChecking, and hands the reply to AppUpdateCheckCallback.
 * showApplicationUpdateDialog builds the update prompt from the cached update info.
 * getCustomListDialog is a static factory for a list dialog that any caller fills in.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.oblalor.android.broker.R;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.model.UpdateInfo;

/**
 * 生活类页面的基类：标题栏返回按钮、检查新版本、列表选择框
 */
public class GJLifeActivity extends GJActivity {

	public Context mContext;

	/** 标题栏左侧的返回按钮（R.id.left_image_btn），每次onResume时重新设置 */
	public View backBtn;

	/** 子类在onResume之前置为false即可隐藏标题栏的返回按钮 */
	protected boolean mShowBackButtonInTitleBar = true;

	/** 正在检查新版本，检查结束前不再发出新的请求 */
	protected boolean mApplicationUpdateChecking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The view is looked up on each resume, so a layout set after onCreate still gets its
		// button; when the layout has no such id, nothing is changed.
		backBtn = findViewById(R.id.left_image_btn);
		if (backBtn != null) {
			if (mShowBackButtonInTitleBar) {
				backBtn.setVisibility(View.VISIBLE);
				if (backBtn instanceof ImageView) {
					((ImageView) backBtn).setImageResource(R.drawable.ic_back);
				}
				backBtn.setOnClickListener(new BackButtonClickListener(this));
			} else {
				backBtn.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 检查新版本
	 * 
	 * @param silent
	 *            true为启动时的自动检查：不弹进度框，已是最新版本时不提示
	 */
	public void requestCheckVersion(boolean silent) {
		// The flag is set before the request and nothing in this class clears it, so while it
		// stays true every call returns here without sending a second request.
		if (mApplicationUpdateChecking) {
			return;
		}
		mApplicationUpdateChecking = true;
		if (!silent) {
			showProgressDialog("正在检查新版本...");
		}
		// Passes 1 together with the flag when silent, and 0 otherwise.
		AppDataHelper.requestCheckVersion(this, new AppUpdateCheckCallback(this, silent),
				silent ? 1 : 0, silent);
	}

	/**
	 * 有可选的新版本时询问用户是否更新
	 */
	public void showApplicationUpdateDialog() {
		UpdateInfo info = (UpdateInfo) AppDataHelper.getCache("gJUpdateInfo", false);
		String message = "发现新版本";
		// A missing cache entry or a null description keeps the generic text.
		if (info != null && info.getDescription() != null) {
			message = info.getDescription();
		}
		showConfirmDialog("发现新版本", message, new UpdateAgreeListener(this),
				new UpdateDeclineListener(this));
		setDialogRightButtonText("更新");
		setDialogLeftButtonText("以后再说");
	}

	public void cancelToast() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}

	/**
	 * 带标题栏和列表的选择框（R.layout.dialog_list）。调用者设置标题（R.id.center_text）和列表（R.id.listView）后show()
	 */
	public static Dialog getCustomListDialog(Context context) {
		Dialog dialog = new Dialog(context);
		Window window = dialog.getWindow();
		// Android only accepts requestFeature before content is added, so this call must stay
		// ahead of setContentView.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setContentView(R.layout.dialog_list);
		// The width is set after the content so the dialog spans the full screen width.
		window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
		// 取消按钮默认隐藏，需要的调用者自己显示并设置点击事件
		dialog.findViewById(R.id.left_text_btn).setVisibility(View.GONE);
		return dialog;
	}
}
