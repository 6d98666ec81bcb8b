/*
 * Shows the service shop screen with a fixed title, returning early when the activity is already
 * finishing after super.onCreate.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.widget.TextView;

import com.oblalor.android.broker.R;

/**
 * 我的服务
 */
public class MyServiceShopActivity extends GJLifeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing()) {
			return;
		}
		
		setContentView(R.layout.my_service_shop);
		((TextView) findViewById(R.id.title_text)).setText("我的店铺");
    }
}
