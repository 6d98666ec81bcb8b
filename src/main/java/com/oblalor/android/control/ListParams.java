/*
 * Plain holder of the context and ids that ListIntentBuilder puts into its Intent.
 */
package com.oblalor.android.control;

import android.content.Context;

/**
 * 打开帖子列表页的参数
 */
public class ListParams {

	public Context context;
	/** 来源 */
	public int from;
	public int categoryId;
	public int subcategoryId;
}
