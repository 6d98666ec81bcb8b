/*
 * Inflates the house tab and sends taps on its six rows to activities addressed by class name. The
 * popularizing and unpopularized rows both open one house list. Before that, the first port whose
 * portType is not 0 is taken from the BrokerPostInfo singleton, and its id is passed along with a
 * type of 1 or 2. With no such port a toast is shown and nothing opens. The other four rows open
 * their screens directly.
 */
package com.oblalor.android.broker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.oblalor.android.broker.R;
import com.oblalor.android.common.BaseListFragment;
import com.oblalor.android.data.datamodel.BrokerPostInfo;
import com.oblalor.android.data.datamodel.PortInfo;

/**
 * 主界面“房源”页签：推广中/未推广的房源（经纪人第一个收费端口）、免费端口、置顶、成交上报、开通考核助手
 */
public class HouseManageFragment extends BaseListFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_house_manage, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		view.findViewById(R.id.house_popularizing).setOnClickListener(this);
		view.findViewById(R.id.house_unpopularized).setOnClickListener(this);
		view.findViewById(R.id.house_free_port).setOnClickListener(this);
		view.findViewById(R.id.house_topping).setOnClickListener(this);
		view.findViewById(R.id.house_submit_deal).setOnClickListener(this);
		view.findViewById(R.id.house_apply_port).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.house_popularizing:
				openHouseList(1);
				break;
			case R.id.house_unpopularized:
				openHouseList(2);
				break;
			case R.id.house_free_port:
				open("FreePortManageActivity");
				break;
			case R.id.house_topping:
				open("ToppingPostActivity");
				break;
			case R.id.house_submit_deal:
				open("SubmitDealActivity");
				break;
			case R.id.house_apply_port:
				open("ApplyDredgePortActivity");
				break;
			default:
				break;
		}
	}

	/**
	 * Scans ports in list order and stops at the first non-zero portType, because the loop
	 * condition also checks port == null. For example, types [0, 2, 1] pick index 1. A null
	 * singleton or a null port list counts as no port.
	 */
	private void openHouseList(int popularizeType) {
		PortInfo port = null;
		BrokerPostInfo info = BrokerPostInfo.getInstance();
		if (info != null && info.ports != null) {
			for (int i = 0; i < info.ports.size() && port == null; i++) {
				if (((PortInfo) info.ports.get(i)).portType != 0) {
					port = (PortInfo) info.ports.get(i);
				}
			}
		}
		// Also reached when every port has portType 0.
		if (port == null) {
			Toast.makeText(getActivity(), R.string.house_no_port, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = newIntent("HouseItemListActivity");
		intent.putExtra("key_port_id", port.id);
		// 1 means popularizing and 2 unpopularized, forwarded as given by onClick.
		intent.putExtra("key_popularize_type", popularizeType);
		startActivity(intent);
	}

	private Intent newIntent(String activityName) {
		return new Intent().setClassName(getActivity(), "com.oblalor.android.broker.activity." + activityName);
	}

	private void open(String activityName) {
		startActivity(newIntent(activityName));
	}
}
