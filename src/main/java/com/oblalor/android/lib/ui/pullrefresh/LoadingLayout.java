/*
 * Header or footer row for PullToRefreshCustom: a small spinner beside a column holding a state
 * label and an optional second line. PullToRefreshCustom drives it through setState, which picks
 * the label and shows the spinner only while refreshing.
 */
package com.oblalor.android.lib.ui.pullrefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的头部（或上拉的底部）：状态文字（拉动时、可松开时、刷新中）和一行说明文字
 */
public class LoadingLayout extends LinearLayout {

	private final ProgressBar progressBar;
	private final TextView labelView;
	private final TextView textView;
	private CharSequence pullLabel = "下拉刷新";
	private CharSequence releaseLabel = "松开刷新";
	private CharSequence refreshingLabel = "加载中...";

	public LoadingLayout(Context context, boolean footer) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// 8dp in pixels; at density 3 this is 24px.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		addView(progressBar);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(padding, 0, 0, 0);
		labelView = new TextView(context);
		textView = new TextView(context);
		textView.setVisibility(View.GONE);
		texts.addView(labelView);
		texts.addView(textView);
		addView(texts);
		// A footer starts with the pull-up text in place of the pull-down one.
		if (footer) {
			pullLabel = "上拉加载";
		}
		labelView.setText(pullLabel);
	}

	public void setPullLabel(CharSequence label) {
		pullLabel = label;
		// Shown at once, since the pull label is the resting text.
		labelView.setText(label);
	}

	public void setReleaseLabel(CharSequence label) {
		// Only stored; it appears the next time the state becomes RELEASE_TO_REFRESH.
		releaseLabel = label;
	}

	/** 状态文字下面的一行，如上一条的标题或上次更新时间 */
	public void setText(CharSequence text) {
		textView.setText(text);
		// Null or empty text hides the line so it takes no space.
		textView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void showLabel(boolean show) {
		labelView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	void setState(PullState state) {
		progressBar.setVisibility(state == PullState.REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case RELEASE_TO_REFRESH:
			labelView.setText(releaseLabel);
			break;
		case REFRESHING:
			labelView.setText(refreshingLabel);
			break;
		// PULL_TO_REFRESH falls through to here.
		default:
			labelView.setText(pullLabel);
			break;
		}
	}
}
