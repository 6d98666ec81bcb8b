/*
 * Shows the user's comment records in a two-page pager. The second page's fragment gets a query
 * for call comments (type 2) of the logged-in user, using login id 0 when nobody is logged in,
 * along with the page size. onServeCommentClick hands item.copy() to CalledCommentActivity through
 * the app cache.
 */
package com.oblalor.android.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.lib.login.LoginManager;

/**
 * 我的评价：服务评价和通话评价两页。
 */
public class CommentRecordActivity extends GJLifeActivity {
	int pageSize = 20;
	CommentRecordFragment firstFragment;
	CommentRecordFragment secondFragment;
	/**
	 * Set in onDestroy before the base teardown runs, so code holding this activity can tell the
	 * screen is gone.
	 */
	boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		setContentView(R.layout.activity_comment_record);
		((TextView) findViewById(R.id.center_text)).setText("我的评价");
		firstFragment = new CommentRecordFragment();
		// the second page lists the comments made after calls (type 2)
		secondFragment = new CommentRecordFragment();
		secondFragment.query = new CommentPost();
		String loginId = LoginManager.getLoginId();
		secondFragment.query.loginId = TextUtils.isEmpty(loginId) ? "0" : loginId;
		secondFragment.query.commentType = 2;
		secondFragment.query.pageSize = pageSize;
		ViewPager pager = (ViewPager) findViewById(R.id.commentRecordPager);
		pager.setAdapter(new CommentPagerAdapter(this, getSupportFragmentManager()));
	}

	/**
	 * Rates the service of the owner of a call comment that has no service comment yet.
	 */
	final void onServeCommentClick(CommentPost item, int position) {
		Intent intent = new Intent(this, CalledCommentActivity.class);
		String key = AppDataHelper.nextTimestamp();
		// The record passes through the app cache under a timestamp key, which
		// CalledCommentActivity reads from the extra named key.
		AppDataHelper.putCache(key, item.copy());
		intent.putExtra("key", key);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}
}
