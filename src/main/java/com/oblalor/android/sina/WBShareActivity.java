/*
 * Reports the result of a Weibo share. onCreate builds the static shareApi from a_2.a with the app
 * key, calls its a() and hands it the launch intent with this activity as the g_2 callback, then
 * finishes. The callback a(c_2) toasts by response.b and broadcasts ShareActivity_Msg with the
 * result.
 */
package com.oblalor.android.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.sina.weibo.sdk.a_2;
import com.sina.weibo.sdk.api.c_2;
import com.sina.weibo.sdk.api.d_2;
import com.sina.weibo.sdk.api.g_2;

public class WBShareActivity extends Activity implements g_2 {
	public static d_2 shareApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		shareApi = a_2.a(this, WeiboAppConfig.APP_KEY);
		shareApi.a();
		shareApi.a(getIntent(), this);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Relies on the static shareApi set in an earlier onCreate.
		shareApi.a(intent, this);
	}

	@Override
	public final void a(c_2 response) {
		switch (response.b) {
		case 0:
			Toast.makeText(WBShareActivity.this, "分享成功", Toast.LENGTH_LONG)
					.show();
			break;
		case 1:
			Toast.makeText(WBShareActivity.this, "取消分享", Toast.LENGTH_LONG)
					.show();
			break;
		case 2:
			Toast.makeText(WBShareActivity.this, "分享失败", Toast.LENGTH_LONG)
					.show();
			break;
		default:
			break;
		}

		// 分享完毕时，发起广播通知分享结果
		Intent intent = new Intent();
		intent.setAction("ShareActivity_Msg");
		intent.putExtra("channelName", "微博分享");
		// Only 0 is reported as share_success; 1, 2 and any other value send share_failed.
		if (response.b == 0) {
			intent.putExtra("result", "share_success");
		} else {
			intent.putExtra("result", "share_failed");
		}
		sendBroadcast(intent);
		finish();

	}

}
