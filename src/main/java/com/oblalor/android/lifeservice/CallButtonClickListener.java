/*
 * Handles a tap on a company row's call area. It first stores on the activity the comment record
 * that the page opened after the call will use, then logs analytics with the category and city,
 * and finally passes the company's comma-separated phone numbers to the activity's call flow.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.ImageUrlUtils;

import java.util.HashMap;

final class CallButtonClickListener implements View.OnClickListener {
	final CompanyListAdapter adapter;
	final CompanyQuery company;

	CallButtonClickListener(CompanyListAdapter adapter2, CompanyQuery company2) {
		adapter = adapter2;
		company = company2;
	}

	@Override
    public final void onClick(View v) {
        // For source 102 a fresh record is built from the company's puid. Other sources reuse the
        // comment that came with the list item.
        if(company.commentSource == 102) {
        	CommentPost comment = new CommentPost();
        	comment.commentSource = 102;
        	comment.puid = company.puid;
        	// openCalledComment treats -1 as no owner, so a puid that yields -1 here opens that
        	// page only because of the source check.
        	comment.ownerId = ImageUrlUtils.parseInt(company.puid, -1);
        	comment.ownerType = 3;
        	adapter.activity.comment = comment;
        } else {
        	adapter.activity.comment = company.comment;
        	if(adapter.activity.comment != null && adapter.activity.comment.ownerType == 201) {
        		GJApplication.getAnalyticsTracker().trackEvent(806);
        	}
        }
        HashMap map = new HashMap();
        map.put("大类名", "生活服务");
        map.put("类目名", adapter.activity.categoryName);
        map.put("地区名", adapter.activity.cityName);
        GJApplication.getAnalyticsTracker().trackEvent(750, "生活服务,"+adapter.activity.categoryName+","+adapter.activity.cityName);
        Analytics.onEvent(GJApplication.getInstance(), "lv_tel", map);
        // split drops trailing empty strings, so "," gives an empty array and callPhoneNumbers
        // shows its no-number toast.
        String[] sarray = company.phones.split(",");
        adapter.activity.callPhoneNumbers(sarray, company.callType);
    }
}
