/*
 * Entry screen for publishing a house as an agent, offering three listing kinds. onCreate needs
 * the broker's VipUserInfo from the cache key in the "broker_info" extra and closes without it.
 * loadCityData moves the app to the broker's city, fetching that city's data first if it differs
 * from the current one, and the dashboard is shown only once the city matches. Each tap checks the
 * broker's post-type privileges and then either shows a refusal or opens TemplateActivity for that
 * subcategory.
 */
package com.oblalor.android.broker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.city.CityDao;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.datamodel.VipUserInfo;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.FileUtils;
import com.oblalor.android.template.control.TemplateActivity;

public class PostActivity extends GJLifeActivity implements View.OnClickListener {

	Handler handler = new PostMessageHandler(this);

	View dashboardView;

	CityNode currentCity;

	private VipUserInfo brokerInfo;

	private TextView titleText, rentItemName, shareRentItemName,
			soldItemName;

	private View rentItemView, shareRentItemView, soldItemView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}

		// The extra is a cache key, not the data; a missing key or an empty cache entry both close
		// the screen.
		String brokerInfoCacheKey = getIntent().getStringExtra("broker_info");
		if (brokerInfoCacheKey != null) {
			brokerInfo = (VipUserInfo) AppDataHelper.getCache(brokerInfoCacheKey,
					true);
			if (brokerInfo == null) {
				finish();
				return;
			}
		} else {
			finish();
			return;
		}

		setContentView(R.layout.activity_publish);

		titleText = (TextView) findViewById(R.id.center_text);
		titleText.setText("发布信息 ");

		dashboardView = findViewById(R.id.dashboard);

		rentItemView = findViewById(R.id.zhengzu_item);
		rentItemView.setOnClickListener(this);
		rentItemName = (TextView) rentItemView.findViewById(R.id.item_name);
		rentItemName.setText("整租房发布");

		shareRentItemView = findViewById(R.id.hezu_item);
		shareRentItemView.setOnClickListener(this);
		shareRentItemName = (TextView) shareRentItemView.findViewById(R.id.item_name);
		shareRentItemName.setText("合租房发布");

		soldItemView = findViewById(R.id.ershoufang_item);
		soldItemView.setOnClickListener(this);
		soldItemName = (TextView) soldItemView.findViewById(R.id.item_name);
		soldItemName.setText("二手房发布");

		loadCityData();
	}

	final void loadCityData() {
		// Used only when baseInfo is null; otherwise the broker's own cityId is turned into a
		// string.
		String cityId = "12";

		if (brokerInfo.baseInfo != null) {
			cityId = brokerInfo.baseInfo.cityId + "";
		}

		getContentResolver();
		currentCity = CityDao.queryCity(cityId);

		CityNode defaultCity = AppDataHelper.getCityInfo(getApplicationContext());

		// The city is compared by cityCode; a match shows the dashboard at once, while a mismatch
		// keeps it hidden behind a progress dialog until PostCityCallback finishes.
		if (!currentCity.cityCode.equals(defaultCity.cityCode)) {
			showProgressDialog("数据获取中...");
			PostCityCallback callback = new PostCityCallback(this);
			AppDataHelper.requestGeography(getApplicationContext(), currentCity, false,
					callback);
		} else {
			dashboardView.setVisibility(View.VISIBLE);
		}
	}

	// 城市数据加载完成：清除filterVersion目录并切换当前城市
	final void onCityDataLoaded() {
		try {
			// Failures while clearing the filterVersion directory are ignored so the city switch
			// still completes.
			FileUtils.delete(getDir("filterVersion", 0).getAbsolutePath());
		} catch (Exception e) {
		}
		AppDataHelper.saveCityInfo(getApplicationContext(), currentCity);
		dismissProgressDialog();
		dashboardView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == rentItemView) {
			Analytics.trackEvent("publish_bn_rent");
			// The ids 1, 3 and 5 match the house-type values used by the filter in
			// MyHouseListActivity.
			checkPermissionAndPublish(1);
		} else if (v == shareRentItemView) {
			Analytics.trackEvent("publish_bn_sharerent");
			checkPermissionAndPublish(3);
		} else if (v == soldItemView) {
			Analytics.trackEvent("publish_bn_sold");
			checkPermissionAndPublish(5);
		}
	}

	private void checkPermissionAndPublish(int subCategoryId) {
		// The int is boxed to Integer for contains, so postTypes must hold the same ids; a missing
		// privilege object or list refuses every kind.
		if (brokerInfo.premierPrivilege == null
				|| brokerInfo.premierPrivilege.postTypes == null
				|| !brokerInfo.premierPrivilege.postTypes
						.contains(subCategoryId)) {
			String msg;
			if (subCategoryId == 1) {
				msg = "您当前没有发布出租房的权限！";
			} else if (subCategoryId == 3) {
				msg = "您当前没有发布合租房的权限！";
			} else if (subCategoryId == 5) {
				msg = "您当前没有发布二手房的权限！";
			} else {
				msg = "您当前没有权限发布该类房源";
			}

			showAlertDialog(msg);
		} else {
			// Each allowed id maps to itself; any id other than 1, 3 or 5 stays -1 and nothing is
			// opened.
			int categoryIndex = -1;
			if (subCategoryId == 1) {
				categoryIndex = 1;
			} else if (subCategoryId == 3) {
				categoryIndex = 3;
			} else if (subCategoryId == 5) {
				categoryIndex = 5;
			}

			if (categoryIndex != -1) {
				Intent intent = new Intent(this, TemplateActivity.class);
				intent.putExtra("categoryid", 7);
				intent.putExtra("subcategoryid", categoryIndex);
				intent.putExtra("fromType", 2);
				intent.putExtra("extra_agent_publish", true);
				startActivity(intent);
			}
		}
	}
}
