/*
 * Builds the Intent that opens CategoryPostListActivity, copying the source, category id and
 * subcategory id from a ListParams under fixed extra keys.
 */
package com.oblalor.android.control;

import android.content.Intent;

/**
 * 生成打开类目帖子列表页（CategoryPostListActivity）的Intent
 */
public final class ListIntentBuilder {

	private ListIntentBuilder() {
	}

	public static Intent build(ListParams params) {
		Intent intent = new Intent(params.context, CategoryPostListActivity.class);
		intent.putExtra("extra_from", params.from);
		intent.putExtra("extra_category_id", params.categoryId);
		intent.putExtra("extra_subcategory_id", params.subcategoryId);
		return intent;
	}
}
