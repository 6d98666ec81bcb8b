/*
 * Inflates the settings tab and maps taps on its eight rows to activities named relative to the
 * broker activity package. Most rows set a target name and fall through to one startActivity at
 * the end. The greeting row builds its own intent with a from=setting extra and returns early, and
 * an unknown id returns without starting anything. Opening the club first stores BrokerPostInfo's
 * latest event id under the current user id.
 */
package com.oblalor.android.broker.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.broker.R;
import com.oblalor.android.common.BaseListFragment;
import com.oblalor.android.data.datamodel.BrokerPostInfo;
import com.oblalor.android.lib.login.LoginManager;

/**
 * 主界面“设置”页签。打开经纪人俱乐部时记下已看到的最新活动号（"club_event_max_ids"，按用户），
 * 主界面据此隐藏页签上的新活动标记
 */
public class SettingFragment extends BaseListFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_setting, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		view.findViewById(R.id.setting_club).setOnClickListener(this);
		view.findViewById(R.id.setting_invite_code).setOnClickListener(this);
		view.findViewById(R.id.setting_greeting).setOnClickListener(this);
		view.findViewById(R.id.setting_fast_reply).setOnClickListener(this);
		view.findViewById(R.id.setting_shop_location).setOnClickListener(this);
		view.findViewById(R.id.setting_check_remind).setOnClickListener(this);
		view.findViewById(R.id.setting_micro_class).setOnClickListener(this);
		view.findViewById(R.id.setting_more).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String target = null;
		switch (v.getId()) {
			case R.id.setting_club:
				// Without BrokerPostInfo the stored id stays as it was, but the club still opens.
				BrokerPostInfo postInfo = BrokerPostInfo.getInstance();
				if (postInfo != null) {
					// Keyed by user id, so each account keeps its own seen id. commit() finishes
					// before the club activity is started.
					getActivity().getSharedPreferences("club_event_max_ids", Context.MODE_PRIVATE).edit()
							.putInt(LoginManager.getUserId(), postInfo.latestId).commit();
				}
				target = "BrokerClubActivity";
				break;
			case R.id.setting_invite_code:
				target = "MyInviteCodeActivity";
				break;
			case R.id.setting_greeting:
				Intent greeting = new Intent().setClassName(getActivity(),
						"com.oblalor.android.broker.activity.GreetingsActivity");
				greeting.putExtra("from", "setting");
				startActivity(greeting);
				// Returns rather than breaking, so the shared startActivity below never runs with
				// a null target.
				return;
			case R.id.setting_fast_reply:
				target = "FastReplyActivity";
				break;
			case R.id.setting_shop_location:
				target = "ShopLocationActivity";
				break;
			case R.id.setting_check_remind:
				target = "CheckRemingActivity";
				break;
			case R.id.setting_micro_class:
				target = "MicroClassListActivity";
				break;
			case R.id.setting_more:
				target = "MoreSettingsActivity";
				break;
			default:
				return;
		}
		startActivity(new Intent().setClassName(getActivity(),
				"com.oblalor.android.broker.activity." + target));
	}
}
