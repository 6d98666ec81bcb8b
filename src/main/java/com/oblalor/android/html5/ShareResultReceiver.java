/*
 * Forwards every broadcast it receives to the activity's RPC server, and for the ShareActivity_Msg
 * action also passes it to onH5Fenxiang after the general handling.
 */
package com.oblalor.android.html5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 分享和微信支付的结果交给网页服务端应答
 */
final class ShareResultReceiver extends BroadcastReceiver {
	final Html5Activity activity;

	ShareResultReceiver(Html5Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.rpcServer.onReceive(context, intent);
		if ("ShareActivity_Msg".equals(intent.getAction())) {
			activity.rpcServer.onH5Fenxiang(context, intent);
		}
	}
}
