/*
 * Reports the result of a share: onCreate hands itself to WXShareManager.handleResponse and
 * finishes. The callback turns the response code into a toast and into a "ShareActivity_Msg"
 * broadcast carrying a "result" extra, which Html5Activity registers a receiver for.
 */
package com.oblalor.android.garield.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.weixin.WXShareManager;
import com.tencent.mm.sdk.f.b_2;

/**
 * 微信返回页面
 */
public class WXEntryActivity extends Activity implements b_2 {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WXShareManager.getInstance(this).handleResponse(this, this);
		finish();
	}
	
	@Override
	public final void a(com.tencent.mm.sdk.d.b_2 baseResp) {
		int result = 0;
		// Code 0 is success, -2 cancel and -4 denied, and any other value counts as failed.
		switch (baseResp.a) {
		case -4:
			result = R.string.share_denied;
			break;
		case -2:
			result = R.string.share_cancel;
			break;
		case 0:
			result = R.string.share_success;
			break;
		default:
			result = R.string.share_failed;
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		 Intent intent = new Intent();
		 intent.setAction("ShareActivity_Msg");
		 // The broadcast has only three values, so -4 is toasted as denied but sent as
		 // "share_failed".
		 if(baseResp.a==0){
			 intent.putExtra("result", "share_success");
		 }else if(baseResp.a==-2){
			 intent.putExtra("result", "share_cancel");
		 }else{
			 intent.putExtra("result", "share_failed");
		 }
		 sendBroadcast(intent);
		 Logger.log("WXEntryActivity", "分享完成，发送广播");
		finish();
	}

}
