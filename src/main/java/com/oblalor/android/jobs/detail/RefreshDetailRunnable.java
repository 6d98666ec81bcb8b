/*
 * Refreshes the credit panel after PostDetailCallback has loaded company data. With comment info
 * present, it fills the name, company, a 5-star rating and the rater count, and adds the 46dp
 * spacer footer if missing. It then plays the show animation only while the panel is hidden.
 * Without comment info it unbinds the activity's phone service instead.
 */
package com.oblalor.android.jobs.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.oblalor.android.lib.util.Analytics;

final class RefreshDetailRunnable implements Runnable
{
	final PostDetailCallback owner;

	RefreshDetailRunnable(PostDetailCallback c)
	{
		owner = c;
	}

	@Override
	public void run()
	{
		// 数据页面刷新
		if (owner.owner.activity.commentInfo != null)
		{
			// 设置信息
			owner.owner.contactView
				.setText(TextUtils.isEmpty(owner.owner.activity.commentInfo.userName) ? ""
					: "null".equalsIgnoreCase(owner.owner.activity.commentInfo.userName) ? ""
						: owner.owner.activity.commentInfo.userName);
			// Empty values and the literal "null" show as blank, and the user name above gets no
			// trailing spaces here.
			owner.owner.companyNameView
				.setText(TextUtils.isEmpty(owner.owner.activity.commentInfo.companyName) ? ""
					: "null".equalsIgnoreCase(owner.owner.activity.commentInfo.companyName) ? ""
						: owner.owner.activity.commentInfo.companyName);
			owner.owner.creditRatingBar.setNumStars(5);
			owner.owner.creditRatingBar.setRating(owner.owner.activity.commentInfo.creditRate);
			// 5星级
			owner.owner.creditTextView.setText(owner.owner.activity.commentInfo.total + "人评价");
			// 显示评论框
			if (owner.owner.bodyListView.getFooterViewsCount() < 2)
			{
				// This spacer is added only while fewer than two footers exist, using the same
				// rule as AnimateCreditRunnable.
				LinearLayout holder = new LinearLayout(owner.owner.activity);
				holder.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, Analytics
					.dipToPx(46f)));
				holder.setTag("bottom");
				owner.owner.bodyListView.addFooterView(holder);
			}
			// The visibility check keeps a panel already shown from animating again. No duration
			// is set, so the shared animation keeps whatever duration it last had.
			if (owner.owner.creditLayout.getVisibility() == View.GONE)
			{
				owner.owner.creditLayout.clearAnimation();
				owner.owner.creditLayout.startAnimation(owner.owner.activity.showAnimation);
				owner.owner.creditLayout.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			owner.owner.activity.unbindPhoneService();
		}
	}
}
