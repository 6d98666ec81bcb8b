package com.oblalor.android.template.control;

/**
 * 模板页面加载完成(成功或失败)的通知
 */
public interface OnPageLoadListener {

	/**
	 * Called once the page has finished loading, whether it succeeded or not.
	 */
	public void onPageLoaded(boolean success);
}
