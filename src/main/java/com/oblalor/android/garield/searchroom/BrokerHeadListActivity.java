/*
 * Shows the conversations tied to one request id as a grid of broker items, switching between
 * loading, result and empty views. onCreate reads the id from the launching intent, registers for
 * conversation updates, shows the loading view, then loadBrokers reads talk ids for that request
 * from the local "talk_request" table and resolves each to a Conversation, which updateBrokerList
 * turns into BrokerItems for a fresh BrokerListAdapter. stateViews holds the three state views so
 * showOnly can hide them all and reveal one, and firstLoad limits the entry animation to the first
 * update. Conversation callbacks post runnables to the UI thread; the registration made in
 * onCreate is undone in onDestroy.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.garield.db.LocalDbHelper;
import com.oblalor.android.garield.db.RequestKeyHelper;
import com.oblalor.android.garield.searchroom.model.BrokerItem;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.im.ImListenerRegistry;
import com.oblalor.im.ImUtils;
import com.oblalor.im.ConversationUpdateListener;
import com.oblalor.im.model.Conversation;
import com.oblalor.im.model.db.ConversationDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BrokerHeadListActivity extends GJLifeActivity implements ConversationUpdateListener {

	View rootView;
	View entryView;
	private GridView gridView;
	private TextView countText;
	private View loadingView;
	private View emptyView;
	private View resultView;
	/**
	 * Filled only from non-empty updates, so a null or empty update leaves the previously shown
	 * items in place and on screen.
	 */
	private ArrayList brokerList;

	/**
	 * Holds the loading, result and empty views, added in that order in onCreate; showOnly hides
	 * every entry before showing one.
	 */
	ArrayList stateViews = new ArrayList();

	public final String defaultName = "匿名用户";
	public final String placeholder = "";

	/**
	 * True until the first updateBrokerList call ends; cleared in both the result and the empty
	 * branch.
	 */
	private boolean firstLoad = true;

	Handler handler = new Handler();

	String requestId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			requestId = intent.getStringExtra("request_id");
		}

		// Without a request id there is nothing to query, so the activity is finished.
		if (StringUtils.isEmpty(requestId)) {
			finish();
		}

		setContentView(R.layout.activity_broker_head_list);
		rootView = findViewById(R.id.root_layout);
		rootView.setBackgroundColor(getResources().getColor(R.color.broker_list_background));

		entryView = findViewById(R.id.broker_entry);
		entryView.setVisibility(View.GONE);
		countText = (TextView) findViewById(R.id.broker_count_text);
		gridView = (GridView) findViewById(R.id.broker_grid);
		resultView = findViewById(R.id.broker_result_layout);
		emptyView = findViewById(R.id.broker_empty_layout);
		loadingView = findViewById(R.id.broker_loading_layout);

		stateViews.add(loadingView);
		stateViews.add(resultView);
		stateViews.add(emptyView);

		// Paired with the unregister call in onDestroy.
		ImListenerRegistry.getInstance((Context) this).register((ConversationUpdateListener) this);

		entryView.setOnClickListener(new BrokerCloseClickListener(this));

		// The loading view is shown before the database read and list update that follow in this
		// method.
		showOnly(loadingView, stateViews);

		ArrayList dataList = loadBrokers(requestId);
		updateBrokerList(dataList);

	}

	/**
	 * Converts each non-null Conversation to a BrokerItem, rebuilds the adapter on every call and
	 * sets the count text from the list size; a non-empty list shows the result view, otherwise
	 * the empty view.
	 */
	void updateBrokerList(ArrayList dataList) {
		if (dataList != null && dataList.size() > 0) {
			if (brokerList == null) {
				brokerList = new ArrayList();
			} else {
				brokerList.clear();
			}

			Iterator iterator = dataList.iterator();
			do {
				if (!iterator.hasNext()) {
					break;
				}

				Conversation item = (Conversation) iterator.next();
				if (item != null) {
					BrokerItem info = BrokerItem.fromConversation(item, this);
					brokerList.add(info);
				}
			} while (true);

		}
		
		ArrayList list = brokerList;
		if (list != null && list.size() > 0) {
			BrokerListAdapter adapter = new BrokerListAdapter(this, this, list);
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			countText.setText((new StringBuilder()).append("\u5DF2\u6709").append(list.size())
					.append("\u4F4D\u7ECF\u7EAA\u4EBA\u5E94\u7B54").toString());
			showOnly(resultView, stateViews);

			if (firstLoad) {
				animateIn(resultView);
			}

		} else {
			showOnly(emptyView, stateViews);
			if (firstLoad) {
				animateIn(emptyView);
			}
		}

		this.firstLoad = false;
	}

	private void animateIn(View view) {
		// Scales from 0 to 1 on both axes around the view's centre (type 1 pivots at 0.5 of the
		// view's own size); it is handed to BrokerAnimationListener rather than started here.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, .5F, 1, .5F);
		scaleAnimation.setDuration(300L);
		TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.slide_in);
		translateAnimation.setDuration(300L);
		translateAnimation.setFillAfter(false);
		// Any running animation is cleared and the view made visible so the slide-in plays on a
		// shown view.
		view.clearAnimation();
		view.setVisibility(View.VISIBLE);
		translateAnimation.setAnimationListener(new BrokerAnimationListener(this, scaleAnimation, view));
		view.startAnimation(translateAnimation);
	}

	// Plays the exit animation on the given view; the listener handles its end.
	static void animateOut(BrokerHeadListActivity activity, View view) {
		TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(activity,
				R.anim.slide_out);
		translateAnimation.setDuration(200L);
		view.clearAnimation();
		view.setVisibility(View.VISIBLE);
		translateAnimation.setAnimationListener(new CloseAnimationListener(activity));
		view.startAnimation(translateAnimation);
	}

	/**
	 * Never returns null: the list is empty for an empty id or no matching rows. Rows come in "id
	 * desc" order, so higher ids come first, and rows whose conversation is not found are skipped.
	 */
	ArrayList loadBrokers(String requestId) {
		ArrayList result = new ArrayList();
		if (!StringUtils.isEmpty(requestId)) {
			CharSequence key = RequestKeyHelper.buildSelection(requestId);
			
			LocalDbHelper helper = LocalDbHelper.getInstance(this);
			
			String selection = key.toString();
			String[] selectionArgs = null;
			String groupBy = null;
			String having = null;
			String orderBy = "id desc ";
			Cursor query = helper.query("talk_request", new String[]{ "talkid" }, selection, selectionArgs, groupBy, having, orderBy);
			if (query != null && query.getCount() > 0) {
				query.moveToFirst();
				while (!query.isAfterLast()) {
					int columnIndex = query.getColumnIndex("talkid");
					if (columnIndex != -1) {
						String talkId = query.getString(columnIndex);
						String selfId = ImUtils.getUserId(this);
						Conversation item = ConversationDao.getInstance().findConversation(selfId, talkId);
						if (item != null) {
							result.add(item);
						}
					}
					
					query.moveToNext();
				}
			}
			// The cursor is closed whether or not it held rows.
			if (query != null) {
				query.close();
			}
		}
		
		return result;
	}
	
	/**
	 * Sets text when it is non-empty, else msg, else an empty string; a null view is ignored. For
	 * example, text "" and msg null give "".
	 */
	protected static void setTextOrDefault(TextView view, String text, String msg) {
		if (view != null) {
			if (StringUtils.isEmpty(text)) {
				view.setText(msg == null ? "" : msg);
			} else {
				view.setText(text);
			}
		}
	}

	private static void showOnly(View view, ArrayList list) {
		if (list != null && list.size() > 0) {
			for (Object item : list) {
				View v = (View) item;
				v.setVisibility(View.GONE);
				v.invalidate();
			}
		}

		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImListenerRegistry.getInstance(this).unregister(this);
	}

	@Override
	public final void onConversationReceived(Conversation conversation) {
		// Conversations without request info or request id are dropped; the runnable gets whether
		// the conversation belongs to this screen's request.
		if (conversation != null && conversation.requestInfo != null && conversation.requestInfo.requestId != null) {
			boolean matches = conversation.requestInfo.requestId.equals(requestId);
			runOnUiThread(new BrokerRefreshRunnable(this, matches));
		}
	}

	@Override
	public final boolean acceptConversation(Conversation conversation) {
		// Every conversation is accepted.
		return true;
	}

	@Override
	public final void onConversationsLoaded(List dataList) {
		if (dataList == null || dataList.size() <= 0) {
			return;
		}

		// Walks from the last element to the first, posting one BrokerStateRunnable per element
		// with its match flag and stopping after the first match. With three items where only
		// index 1 matches, false is posted for index 2, then true for index 1, and index 0 is not
		// visited; null elements post false.
		for (int i = dataList.size() - 1; i >= 0; i--) {
			Conversation conversation = (Conversation) dataList.get(i);

			boolean notInit = conversation != null && conversation.requestInfo != null
					&& conversation.requestInfo.requestId != null && conversation.requestInfo.requestId.equals(requestId);
			runOnUiThread(new BrokerStateRunnable(this, notInit));

			if (notInit) {
				break;
			}
		}

	}

}
