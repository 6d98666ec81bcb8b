/*
 * Shows a list dialog of share targets and passes every tap to the single listener given at
 * construction, storing the content to share so the listener can read it through getContent.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 分享框：列出分享去处，用户选中一项时把序号交给监听者（TARGET_*），取消时为-1
 */
public class ShareDialog {

	public static final int TARGET_WEIXIN_FRIEND = 0;
	public static final int TARGET_WEIXIN_TIMELINE = 1;
	public static final int TARGET_SMS = 2;

	/**
	 * The order must match the TARGET_* constants, because setItems reports the tapped item's
	 * index.
	 */
	private static final String[] TARGETS = { "微信好友", "微信朋友圈", "短信" };

	private final Activity activity;
	private final DialogInterface.OnClickListener listener;
	private ShareContent content;

	public ShareDialog(Activity activity, DialogInterface.OnClickListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/** 当前要分享的内容 */
	public ShareContent getContent() {
		return content;
	}

	public void show(ShareContent content) {
		// On a finishing activity nothing is shown and the earlier content is kept.
		if (activity.isFinishing()) {
			return;
		}
		this.content = content;
		// The cancel button reports DialogInterface.BUTTON_NEGATIVE to the same listener, so the
		// listener must tell that apart from the item indexes.
		new AlertDialog.Builder(activity).setTitle("分享到").setItems(TARGETS, listener)
				.setNegativeButton("取消", listener).show();
	}
}
