package com.oblalor.android.control;

import android.os.Bundle;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;

/**
 * 我的服务
 */
public class MyServiceShopActivity extends GJLifeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup stops here when the base onCreate has already finished the activity, so the layout
		// is never set.
		if (isFinishing()) {
			return;
		}
		
		setContentView(LayoutIds.my_service_shop);
		((TextView) findViewById(ViewIds.title_text)).setText("我的店铺");
    }
}
