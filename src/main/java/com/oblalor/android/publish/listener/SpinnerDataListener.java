/*
 * Callback a form item calls with its key, label, value and flag.
 */
package com.oblalor.android.publish.listener;

/**
 * 表单中一项的选择改变时的通知：参数名、显示文字、值和发出通知的项的编号
 */
public interface SpinnerDataListener {

	public void onDataChanged(String key, String labelName, String textValue, int flag);
}
