package com.oblalor.android.lifeservice;

import com.oblalor.android.CacheStore;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.datamodel.Xiaoqu;

/**
 * Tab "lvmyxq" of LifePhoneBookActivity: the life-service companies around the xiaoqu the user
 * picked in XiaoQuListActivity.
 */
public class MyXiaoQuFragment extends NearbyFragment {

	@Override
	void locate() {
		Xiaoqu xiaoqu = CacheStore.loadXiaoQuData(ClientApplication.getAppContext());
		load(xiaoqu == null ? null : xiaoqu.latLng);
	}

	@Override
	int getCityScriptIndex() {
		Xiaoqu xiaoqu = CacheStore.loadXiaoQuData(ClientApplication.getAppContext());
		return xiaoqu == null ? super.getCityScriptIndex() : xiaoqu.cityScriptIndex;
	}
}
