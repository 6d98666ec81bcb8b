/*
 * Shows a one-time "apply" button whose applied state is stored per logged-in user in
 * SharedPreferences. onCreate reads the stored flag and shows the disabled, already-applied button
 * if it is set. Clicking the button tracks the event, disables the button and commits the flag;
 * the back image finishes the screen.
 */
package com.oblalor.android.broker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.im.log.ImLogger;

/**
 * 申请开通考核助手
 */
public class ApplyDredgePortActivity extends Activity implements View.OnClickListener{

	private SharedPreferences prefs;

	private Button applyButton;

	private ImageView backButton;

	private String prefKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_dredge_port);

		applyButton = (Button) findViewById(R.id.apply_dredge_port_button);
		backButton = (ImageView) findViewById(R.id.applt_port_back_btn);

		applyButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		String mUserId = LoginManager.getUserId();
		// The preference file name and the key are the same string, the user id plus "apply_port".
		// User 42, for example, uses "42apply_port".
		prefKey = mUserId + "apply_port";
		prefs = this.getSharedPreferences(prefKey, Context.MODE_PRIVATE);

		boolean isApproved = prefs.getBoolean(prefKey, false);

		if (isApproved) {
			// An alpha of 130 out of 255 dims the button. Together with setClickable(false), this
			// is the applied state that onClick also sets.
			applyButton.getBackground().setAlpha(130);
			applyButton.setClickable(false);
			applyButton.setText("已申请开通考核助手");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_dredge_port_button:

			// The flag is committed synchronously after the button is disabled, so reopening the
			// screen restores the applied state in onCreate.
			DensityUtil2.trackEvent("kpicheck_apply");
			// 设置申请按钮的状态
			applyButton.getBackground().setAlpha(130);
			applyButton.setClickable(false);

			// 保存申请状态
			prefs.edit().putBoolean(prefKey, true).commit();
			applyButton.setText("已申请开通考核助手");
			ImLogger.log("申请已提交");

			break;
		case R.id.applt_port_back_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
