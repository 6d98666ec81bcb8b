/*
 * Shows an About screen with four tappable rows. onCreate binds each row and registers the
 * activity itself as the single click listener for all of them, and onClick compares the clicked
 * view by identity to pick a destination. Two rows open a fixed page inside WebViewActivity
 * through an intent carrying "title" and "URL" extras, and the other two pass a download URL to
 * ActionHelper.openUrl. When GJApplication.moreLinksEnabled is false, the first two rows are
 * hidden but keep their listener.
 */
package com.oblalor.android.broker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.action.ActionHelper;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;

public class AboutActivity extends GJLifeActivity implements View.OnClickListener{

	private TextView titleView;

	private LinearLayout mobileLinkLayout;
	private LinearLayout weiboLayout;
	private LinearLayout softRecommendLayout;
	private LinearLayout appRecommendLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns before setContentView when the base class reports that the app stopped
		// unexpectedly, so none of the row fields below are bound in that case.
		if(mApplicationStopedUnexpectedly){
			return;
		}

        setContentView(R.layout.house_b_activity_about);

		titleView = (TextView) findViewById(R.id.center_text);
		titleView.setText("关于");
        mobileLinkLayout = (LinearLayout) findViewById(R.id.mobile_link_layout);
        if(!GJApplication.moreLinksEnabled) {
            mobileLinkLayout.setVisibility(View.GONE);
        }
        mobileLinkLayout.setOnClickListener(this);

        weiboLayout = (LinearLayout) findViewById(R.id.weibo_ganji);
		if(!GJApplication.moreLinksEnabled) {
            weiboLayout.setVisibility(View.GONE);
        }
		weiboLayout.setOnClickListener(this);

        softRecommendLayout = (LinearLayout) findViewById(R.id.soft_recommend);
		softRecommendLayout.setOnClickListener(this);

        appRecommendLayout = (LinearLayout) findViewById(R.id.soft_recommend_lanrenzhaofang);
        appRecommendLayout.setOnClickListener(this);
	}

    @Override
    public void onClick(View v) {
        // Reference comparison works because each row was registered with this same listener in
        // onCreate; a view that matches no row is ignored.
        if (v == mobileLinkLayout) {
            // 跳到WebViewActivity
            Intent intent = new Intent();
            intent.putExtra("title", "示例应用");
            intent.putExtra("URL", "http://www.sample-app.example");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(AboutActivity.this, WebViewActivity.class);
            startActivity(intent);
        } else if (v == weiboLayout) {
            // 跳到WebViewActivity
			Intent intent = new Intent();
			intent.putExtra("title", "示例站点");
			intent.putExtra("URL", "http://weibo.com/example");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(AboutActivity.this, WebViewActivity.class);
			startActivity(intent);
        } else if (v == softRecommendLayout) {
			// These two rows go through ActionHelper instead of building a WebViewActivity intent,
			// and their query strings differ only in the pr and ca_name parameters.
			ActionHelper.openUrl(
					AboutActivity.this,
					"http://wap.sample-site.example/wdnow.php?"
							+ "ignoreUA=1&pl=android&ca_name=inner_android_app");
        } else if (v == appRecommendLayout) {
			ActionHelper.openUrl(
					AboutActivity.this,
					"http://wap.sample-site.example/wdnow.php?"
							+ "ignoreUA=1&pl=android&pr=14&ca_name=fangchanapp_870");
        }
    }
}
