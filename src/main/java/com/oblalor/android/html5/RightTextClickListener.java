/*
 * Builds a message of the form {"method":"headerRightBtnClick","params":data} and runs it in the
 * page through the script URL that JsonRpcResponses.toJsCall produces.
 */
package com.oblalor.android.html5;

import android.view.View;

import com.oblalor.android.jsonrpc.JsonRpcResponses;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标题栏右边的文字按钮：把网页设置按钮时给的 data 发回网页(headerRightBtnClick)
 */
final class RightTextClickListener implements View.OnClickListener {
	final Html5Activity activity;
	final JSONObject data;

	RightTextClickListener(Html5Activity activity, JSONObject data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("method", "headerRightBtnClick");
			// A null data leaves params out, since put with a null value removes the key.
			obj.put("params", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.webView.loadUrl(JsonRpcResponses.toJsCall(obj.toString()));
	}
}
