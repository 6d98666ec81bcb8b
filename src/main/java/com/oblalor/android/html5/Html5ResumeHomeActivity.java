/*
 * Resume home page built on Html5Activity, whose right text button, labelled "我的招聘", opens the
 * user's recruiting center. When not logged in it first starts login with request code 1, and a
 * logged-in return opens the center and removes the "received_resume" preference. Each resume
 * clears the search text.
 */
package com.oblalor.android.html5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblalor.android.broker.R;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.lib.login.LoginManager;

/**
 * 简历首页
 * 
 */
public class Html5ResumeHomeActivity extends Html5Activity {

	@Override
	protected void onCreate(Bundle data) {
		super.onCreate(data);
		if (isFinishing()) {
			return;
		}
		// Relabels the button that super already made visible for this extra.
		if (getIntent().getBooleanExtra("extra_show_right_text_btn", false)) {
			rightTextButton.setVisibility(View.VISIBLE);
			rightTextButton.setText("我的招聘");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (searchEditText != null) {
			// Clears the field on every return to this screen.
			searchEditText.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_text_btn) {
			openMyCenter();
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 is the login started in openMyCenter. If the user is still logged out, the result
		// goes to super and its RPC server.
		if (requestCode == 1 && LoginManager.isLoggedIn(this)) {
			openMyCenter();
			getSharedPreferences("life-business", Context.MODE_PRIVATE).edit().remove("received_resume").commit();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void openMyCenter() {
		if (LoginManager.isLoggedIn(this)) {
			Intent intent = new Intent(Html5ResumeHomeActivity.this, Html5ResumeMyCenterActivity.class);
			intent.putExtra("extra_show_title", true);
			intent.putExtra("extra_title", "我的招聘");
			// The page path is appended to the shared webappUrl base.
			intent.putExtra("extra_url", HttpRequestBuilder.webappUrl + "/ng/app/client/common/index.html#app/client/app/zp/resume/view/icenter_page.js");
			startActivity(intent);
		} else {
			startActivityForResult(new Intent("com.oblalor.android.action.LoginActivity"), 1);
		}
	}
}
