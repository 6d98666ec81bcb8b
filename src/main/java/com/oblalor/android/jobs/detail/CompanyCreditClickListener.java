/*
 * When the credit panel is clicked, hands off to the host activity's comment detail screen.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

final class CompanyCreditClickListener implements View.OnClickListener
{
	final CompanyInfoFragment owner;

	CompanyCreditClickListener(CompanyInfoFragment f)
	{
		owner = f;
	}

	@Override
	public void onClick(View v)
	{
		owner.activity.openCommentDetail();
	}
}
