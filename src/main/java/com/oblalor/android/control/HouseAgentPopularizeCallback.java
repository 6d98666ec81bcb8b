/*
 * Handles loaded VIP user info for the house agent list. For a VIP with an active premier
 * privilege, list type 2 shows the promotion counts in the floating bottom text at once. Other
 * list types first ask the server for refresh counts through PopularizeStatusCallback. In both
 * cases the counts are then broadcast. Any other user has the bottom text hidden.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.data.datamodel.UserInfoListener;
import com.oblalor.android.data.datamodel.VipUserInfo;

import java.text.MessageFormat;

final class HouseAgentPopularizeCallback implements UserInfoListener {

	final HouseAgentPostListActivity activity;

	HouseAgentPopularizeCallback(HouseAgentPostListActivity housepostlistgalleryactivity) {
		activity = housepostlistgalleryactivity;
	}

	public void onFailed() {

	}

	@Override
	public void onLoaded(VipUserInfo vipuserinfo) {
		// A non-null privilege with status 1 is required before any privilege field is read. Every
		// other case hides the bottom text.
		if (vipuserinfo.isVipUser && vipuserinfo.premierPrivilege != null
				&& vipuserinfo.premierPrivilege.status == 1) {
			if (activity.listType == 2) {
				activity.floatBottomText.setVisibility(View.VISIBLE);
				// Placeholder {0} gets liveCount and {1} gets maxLiveCount minus liveCount. For
				// example, max 10 and live 3 give 3 and 7.
				activity.floatBottomText.setText(MessageFormat.format(
						"\u63a8\u5e7f\u4e2d{0}\u5957/\u8fd8\u53ef\u63a8\u5e7f{1}\u5957", new Object[] {
								String.valueOf(vipuserinfo.premierPrivilege.liveCount),
								String.valueOf(vipuserinfo.premierPrivilege.maxLiveCount
										- vipuserinfo.premierPrivilege.liveCount) }));
			} else {
				// For these list types the bottom text is filled in later by
				// PopularizeStatusCallback, once the refresh counts arrive.
				ApiRequests.getInstance().requestHousingRefresh(
						new PopularizeStatusCallback(this, vipuserinfo), 3,
						null, null);
			}
			// This broadcast goes out right away in both branches. So left_refresh_count carries
			// the privilege's leftRefresh even while a refresh request is still pending.
			Intent intent = new Intent(BroadcastActions.popularizeCountAction);
			intent.putExtra("left_refresh_count",
					vipuserinfo.premierPrivilege.leftRefresh);
			intent.putExtra("premiered_count",
					vipuserinfo.premierPrivilege.maxLiveCount
							- vipuserinfo.premierPrivilege.liveCount);
			intent.putExtra("popularize_count",
					vipuserinfo.premierPrivilege.liveCount);
			intent.putExtra("unpopularize_count",
					vipuserinfo.premierPrivilege.unPremierCount);
			activity.sendBroadcast(intent);
		} else {
			activity.floatBottomText.setVisibility(View.GONE);
		}
	}
}
