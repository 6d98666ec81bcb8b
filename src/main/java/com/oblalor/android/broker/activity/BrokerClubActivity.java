/*
 * Lists club events for the logged-in user. onCreate sets up the list, its adapter, item click
 * listener and footer spacer. With a network it posts ClubLoadRunnable to a main-thread Handler;
 * without one it shows an alert with a retry listener. requestClubEvents shows a progress dialog
 * and enqueues a ClubEventsRequest whose ClubEventsCallback receives a ClubEventListResponse.
 */
package com.oblalor.android.broker.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.broker.net.request.ClubEventsRequest;
import com.oblalor.android.broker.net.response.ClubEventListResponse;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.im.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 经纪人俱乐部
 */
public class BrokerClubActivity extends BaseActivity {

	List events;

	ClubEventAdapter adapter;

	private TextView titleView;

	private View footerView;

	private ListView eventList;

	AdapterView.OnItemClickListener itemClickListener = new ClubItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broker_club);
		// Starts empty; this class itself never adds to it.
		events = new ArrayList();
		adapter = new ClubEventAdapter(this, (byte) 0);

		titleView = (TextView) findViewById(R.id.center_text);
		titleView.setText(R.string.ganji_broker_club);

		eventList = (ListView) findViewById(R.id.lsv_club_events);
		eventList.setOnItemClickListener(itemClickListener);
		footerView = new View(this);
		// Adds a 6-pixel spacer below the last event. It must be added before setAdapter because
		// it uses addFooterView.
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 6));
		eventList.addFooterView(footerView);
		eventList.setAdapter(adapter);
		if (NetworkUtils.isNetworkAvailable(this)) {
			// The Handler is created on the main thread, so the posted runnable runs after
			// onCreate returns, not inside it.
			new Handler().post(new ClubLoadRunnable(this));
		} else {
			// Offline, no request is sent; only the alert with ClubRetryListener is shown.
			showAlertDialog(null, getString(R.string.net_bad), new ClubRetryListener(this));

		}

	}

	// 请求活动列表数据
	public final void requestClubEvents() {
		// The progress dialog is shown before the request is queued; dismissing it is left to the
		// response side.
		showProgressDialog(getString(R.string.loadingMessage));
		ClubEventsRequest request = new ClubEventsRequest();
		request.userId = LoginManager.getUserId();
		request.callback = new ClubEventsCallback(this, ClubEventListResponse.class);
		NetworkQueue.getInstance().add(request);
	}
}
