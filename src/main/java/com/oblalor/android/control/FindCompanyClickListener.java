/*
 * A tap opens the category post list for life services (category 5), narrowed to the 装修公司
 * subcategory and searched with the same words as the keyword.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * “找公司”按钮：在生活服务(5)里搜索装修公司的帖子列表。
 */
final class FindCompanyClickListener implements View.OnClickListener {
	final Activity activity;

	FindCompanyClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, CategoryPostListActivity.class);
		intent.putExtra("extra_category_id", 5);
		intent.putExtra("extra_subcategory_name", "装修公司");
		intent.putExtra("extra_keyword", "装修公司");
		activity.startActivity(intent);
	}
}
