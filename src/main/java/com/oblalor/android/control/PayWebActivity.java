/*
 * Loads a payment page in a JavaScript-enabled WebView. A link passed in the intent is used first;
 * otherwise the stored payUrl from the userinfo preferences gets money and type query parameters,
 * and with neither the page toasts and finishes.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.oblalor.android.broker.R;

/**
 * 支付页：在WebView中打开支付链接（pay_rul_key），或用户的充值页加上金额（pay_money_key）和方式（pay_type_key）
 */
public class PayWebActivity extends GJLifeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		setContentView(R.layout.activity_pay_web);
		((TextView) findViewById(R.id.center_text)).setText("支付");
		String url = getIntent().getStringExtra("pay_rul_key");
		if (TextUtils.isEmpty(url)) {
			String payUrl = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("payUrl", "");
			if (TextUtils.isEmpty(payUrl)) {
				toast("支付链接有误！");
				finish();
				return;
			}
			// E.g. a money extra of 50 and no type extra append money=50&type=0 to the stored URL,
			// after any query it already has.
			url = Uri.parse(payUrl).buildUpon()
					.appendQueryParameter("money", String.valueOf(getIntent().getStringExtra("pay_money_key")))
					.appendQueryParameter("type", String.valueOf(getIntent().getIntExtra("pay_type_key", 0)))
					.build().toString();
		}
		WebView webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
	}
}
