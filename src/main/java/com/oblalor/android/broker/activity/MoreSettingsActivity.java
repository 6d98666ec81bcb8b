/*
 * Shows a settings screen with four tappable rows and routes each tap to its destination. Three
 * rows open NotifySetActivity, FeedbackActivity and AboutActivity, and the version row calls the
 * inherited requestCheckVersion(false). The activity is the one click listener for all rows, and
 * onClick tells them apart by view id, so a new row needs both a setOnClickListener call in
 * onCreate and a matching case.
 */
package com.oblalor.android.broker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.im.activity.BaseActivity;

public class MoreSettingsActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleText;

    private LinearLayout postSetLayout;
    private LinearLayout checkVersionLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout aboutLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_b_setting_more_settings);

        titleText = (TextView) findViewById(R.id.center_text);
        titleText.setText("更多设置");

        postSetLayout = (LinearLayout) findViewById(R.id.setting_post_set_layout);
        checkVersionLayout = (LinearLayout) findViewById(R.id.setting_check_version_layout);
        feedbackLayout = (LinearLayout) findViewById(R.id.setting_feedback_layout);
        aboutLayout = (LinearLayout) findViewById(R.id.setting_about_layout);

        postSetLayout.setOnClickListener(this);
        checkVersionLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall to the default branch and do nothing.
        switch (v.getId()) {
            case R.id.setting_post_set_layout:
                Intent notifyIntent = new Intent(mContext, NotifySetActivity.class);
                startActivity(notifyIntent);
                break;
            case R.id.setting_check_version_layout:
                // Unlike the other rows, this one stays on this screen and hands off to the
                // inherited version check.
                requestCheckVersion(false);
                break;
            case R.id.setting_feedback_layout:
                Intent feedbackIntent = new Intent(mContext, FeedbackActivity.class);
                startActivity(feedbackIntent);
                break;
            case R.id.setting_about_layout:
                Intent aboutIntent = new Intent(mContext, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            default:
                break;
        }
    }
}
