package com.oblalor.android.jobs.detail;

import android.view.View;

/**
 * Opens the comment detail screen when the credit bar is tapped.
 */
final class CreditClickListener2 implements View.OnClickListener
{
	final CompanyInfoFragment owner;

	CreditClickListener2(CompanyInfoFragment f)
	{
		owner = f;
	}

	@Override
	public void onClick(View v)
	{
		owner.activity.openCommentDetail();
	}
}
