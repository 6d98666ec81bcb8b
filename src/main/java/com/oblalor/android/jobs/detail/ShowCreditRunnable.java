/*
 * On the UI thread, posts AnimateCreditRunnable 800 ms later through a new Handler bound to that
 * thread's looper.
 */
package com.oblalor.android.jobs.detail;

import android.os.Handler;

final class ShowCreditRunnable implements Runnable
{
	final CompanyInfoFragment owner;

	ShowCreditRunnable(CompanyInfoFragment f)
	{
		owner = f;
	}

	@Override
	public void run()
	{
		new Handler().postDelayed(new AnimateCreditRunnable(this), 800);
	}
}
