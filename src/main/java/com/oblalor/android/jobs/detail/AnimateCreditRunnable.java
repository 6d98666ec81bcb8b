/*
 * Reveals the credit panel of the owning CompanyInfoFragment by playing the host activity's show
 * animation, and first adds a 46dp spacer footer to the body list if one is missing.
 * ShowCreditRunnable posts it with a delay.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.oblalor.android.lib.util.Analytics;

final class AnimateCreditRunnable implements Runnable
{
	final ShowCreditRunnable owner;

	AnimateCreditRunnable(ShowCreditRunnable r)
	{
		owner = r;
	}

	@Override
	public void run()
	{
		// The blank footer added in onCreateView counts as the first footer, so a count of two or
		// more means the spacer is already there and is not added again.
		if (owner.owner.bodyListView.getFooterViewsCount() < 2)
		{
			LinearLayout holder = new LinearLayout(owner.owner.activity);
			holder.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, Analytics.dipToPx(46f)));
			holder.setTag("bottom");
			owner.owner.bodyListView.addFooterView(holder);
		}
		// The duration is set to 200 ms on the activity's shared animation object, and
		// RefreshDetailRunnable later plays that same object without setting a duration.
		owner.owner.activity.showAnimation.setDuration(200);
		owner.owner.creditLayout.clearAnimation();
		owner.owner.creditLayout.startAnimation(owner.owner.activity.showAnimation);
		owner.owner.creditLayout.setVisibility(View.VISIBLE);
	}
}
