/*
 * Builds an express-tracking lookup from the typed order number and the company's website, then
 * opens it in WebViewActivity. The constructor pre-fills the field from the kuaidiOrderId
 * preference, and each non-empty query writes the number back.
 */
package com.oblalor.android.comment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.oblalor.android.action.WebViewActivity;

/**
 * Looks up an express order on the company's site; the last order number is kept for next time.
 */
final class QueryClickListener implements View.OnClickListener {
	final CommentDetailActivity activity;
	final EditText orderIdEdit;
	final SharedPreferences prefs;

	QueryClickListener(CommentDetailActivity activity, EditText orderIdEdit, SharedPreferences prefs) {
		this.activity = activity;
		this.orderIdEdit = orderIdEdit;
		this.prefs = prefs;
		orderIdEdit.setText(prefs.getString("kuaidiOrderId", ""));
	}

	public final void onClick(View v) {
		String orderId = orderIdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(orderId)) {
			activity.toast("请输入快递单号");
			return;
		}
		// Saved before the site check, so the number is kept even when the company has no lookup.
		prefs.edit().putString("kuaidiOrderId", orderId).commit();
		String site = activity.commentData.website;
		// A website stored as the text "null", in any case, is treated like an empty one.
		if (TextUtils.isEmpty(site) || "null".equalsIgnoreCase(site.trim())) {
			activity.toast("该公司暂不支持查询");
			return;
		}
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("title", "快递查询");
		intent.putExtra("URL", (site.startsWith("http") ? site : "http://" + site) + (site.contains("?") ? "&" : "?") + "nu=" + orderId);
		activity.startActivity(intent);
	}
}
