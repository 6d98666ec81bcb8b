/*
 * Wraps one PopupWindow built around the caller's view; callers show it through getPopupWindow and
 * close it with dismiss.
 */
package com.oblalor.im.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 聊天中提示“快捷发送房源”的小弹出窗，内容由调用方给出。
 */
public class QuickSendPopup {
	private final PopupWindow popupWindow;

	public QuickSendPopup(View view) {
		// Both sizes are WRAP_CONTENT, so the window takes the view's measured size.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
