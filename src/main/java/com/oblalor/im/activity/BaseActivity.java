/*
 * Base screen class that adds one helper, which sets the title bar text from a string resource.
 */
package com.oblalor.im.activity;

import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;

/**
 * 经纪人IM及新版页面的基类，标题栏的标题在R.id.center_text
 */
public class BaseActivity extends GJLifeActivity {

	public void setTitleText(int resId) {
		TextView title = (TextView) findViewById(R.id.center_text);
		// Layouts without that view are left unchanged.
		if (title != null) {
			title.setText(resId);
		}
	}
}
