/*
 * Inflates the customer tab, sends taps on its three rows to activities named by class, and on
 * every resume zeroes the stored new-visitor count and hides the visitor badge on the host.
 * onViewCreated wires the listeners that onClick depends on. The two chat rows share one chat list
 * screen, told apart by a chat_type extra, and every target is built by newIntent from a fixed
 * package prefix.
 */
package com.oblalor.android.broker.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.broker.R;
import com.oblalor.android.broker.activity.TabMainActivity;
import com.oblalor.android.broker.service.VisitorCounter;
import com.oblalor.android.common.BaseListFragment;

/**
 * 主界面“客户”页签：普通客户、重要客户的会话和已存的客户。看过此页签后新访客数清零，页签上的标记消失
 */
public class CustomerFragment extends BaseListFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_customer, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		view.findViewById(R.id.customer_normal).setOnClickListener(this);
		view.findViewById(R.id.customer_important).setOnClickListener(this);
		view.findViewById(R.id.customer_saved).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// commit() writes synchronously, so the count is already zero before the badge is hidden.
		// This runs on each resume, not only the first.
		getActivity().getSharedPreferences("background_visitor", Context.MODE_PRIVATE).edit()
				.putInt(VisitorCounter.VISITOR_COUNT_KEY, 0).commit();
		if (getActivity() instanceof TabMainActivity) {
			((TabMainActivity) getActivity()).setVisitorBadgeVisible(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.customer_normal:
				// 0 for the normal row and 1 for the important row, passed as the chat_type extra.
				openChatList(0);
				break;
			case R.id.customer_important:
				openChatList(1);
				break;
			case R.id.customer_saved:
				open("PostCustomerEditActivity");
				break;
			default:
				break;
		}
	}

	private void openChatList(int chatType) {
		Intent intent = newIntent("ChatListEditAcitivity");
		intent.putExtra("chat_type", chatType);
		startActivity(intent);
	}

	private Intent newIntent(String activityName) {
		// The class resolves only when startActivity runs, so a name that matches no declared
		// activity shows up then as ActivityNotFoundException, not at compile time.
		return new Intent().setClassName(getActivity(), "com.oblalor.android.broker.activity." + activityName);
	}

	private void open(String activityName) {
		startActivity(newIntent(activityName));
	}
}
