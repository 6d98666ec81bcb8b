/*
 * Opens TemplateActivity for a category after making sure the user is logged in, unless
 * directPublish is set. show either opens the page at once or starts the login page with code
 * 1301. The host activity must pass its results to onActivityResult so that a successful login
 * continues to the publish page. The code given to setRequestCode decides whether the publish page
 * reports back to the host.
 */
package com.oblalor.android.publish.control;

import android.app.Activity;
import android.content.Intent;

import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.template.control.TemplateActivity;

/**
 * 从列表、详情或网页进入发布：未登录时先登录，登录后打开对应类目的发布页。
 * 发布页的结果用setRequestCode给的请求码回到宿主页面；登录的结果由onActivityResult处理。
 */
public class PublishPopupWindow {
	/** 本类打开登录页用的请求码 */
	private static final int REQUEST_LOGIN = 1301;

	private final Activity activity;
	private final int categoryId;
	private final int subCategoryId;
	private final int fromType;
	/** 简历类发布的职位类目（全职11、兼职8），没有时为-1 */
	private int jobContentId = -1;
	/** 小于0时发布页用startActivity打开 */
	private int requestCode = -1;
	/** 为true时不要求先登录，直接打开发布页 */
	public boolean directPublish;

	public PublishPopupWindow(Activity activity, int categoryId, int subCategoryId, int fromType) {
		this.activity = activity;
		this.categoryId = categoryId;
		this.subCategoryId = subCategoryId;
		this.fromType = fromType;
	}

	public void setCategory(int jobContentId) {
		this.jobContentId = jobContentId;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public void show() {
		if (directPublish || LoginManager.isLoggedIn(activity)) {
			startPublish();
		} else {
			activity.startActivityForResult(new Intent(activity, GJLifeLoginActivity.class), REQUEST_LOGIN);
		}
	}

	/**
	 * 返回true表示结果是本类的登录结果，已处理；登录成功后接着打开发布页
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other code returns false so the host can handle it. For 1301 it returns true even
		// when login was cancelled, in which case nothing opens.
		if (requestCode != REQUEST_LOGIN) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK && LoginManager.isLoggedIn(activity)) {
			startPublish();
		}
		return true;
	}

	private void startPublish() {
		Intent intent = new Intent(activity, TemplateActivity.class);
		intent.putExtra(TemplateActivity.EXTRA_CATEGORYID, categoryId);
		intent.putExtra(TemplateActivity.EXTRA_SUBCATEGORYID, subCategoryId);
		intent.putExtra(TemplateActivity.EXTRA_FROM_TYPE, fromType);
		// The default of -1 leaves the extra out; 0 and above are passed on.
		if (jobContentId >= 0) {
			intent.putExtra("jobContentId", jobContentId);
		}
		// A negative code, the default, uses startActivity, so no result comes back to the host.
		if (requestCode >= 0) {
			activity.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivity(intent);
		}
	}
}
