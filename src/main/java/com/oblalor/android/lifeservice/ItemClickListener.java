/*
 * Opens a company's comments from GoodCompanyActivity's list. A company with commentSource 102
 * stores its phones as pendingPhone, shows a loading dialog and requests by puid through
 * errorCallback; any other source opens the stored comment directly.
 */
package com.oblalor.android.lifeservice;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.api2.ApiRequests;

/**
 * A company row opens its comments. Source 102 companies have theirs fetched first by puid;
 * CompanyInfoCallback then opens them.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	final GoodCompanyActivity activity;

	ItemClickListener(GoodCompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		// Rows whose adapter item is not a CompanyQuery are ignored.
		if (!(item instanceof CompanyQuery)) {
			return;
		}
		CompanyQuery company = (CompanyQuery) item;
		if (company.commentSource == 102) {
			activity.pendingPhone = company.phones;
			activity.showProgressDialog("正在加载...");
			ApiRequests.requestByStrings(activity.errorCallback, company.puid, null);
		} else {
			GoodCompanyActivity.openCommentDetail(activity, company.comment);
		}
	}
}
