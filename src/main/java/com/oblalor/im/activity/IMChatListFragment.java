package com.oblalor.im.activity;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.common.BaseListFragment;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.im.ConversationChangeListener;
import com.oblalor.im.ConversationUpdateListener;
import com.oblalor.im.IMConstants;
import com.oblalor.im.IMManager;
import com.oblalor.im.ImListenerRegistry;
import com.oblalor.im.ImUtils;
import com.oblalor.im.adapter.ConversationAdapter;
import com.oblalor.im.event.ChatEventBus;
import com.oblalor.im.event.ConversationListener;
import com.oblalor.im.log.ImLogger;
import com.oblalor.im.model.Conversation;
import com.oblalor.im.model.db.ConversationDao;
import com.oblalor.im.model.db.ConversationValues;
import com.oblalor.im.request.RecentTalkUserLoader;

import java.util.ArrayList;
import java.util.List;

public class IMChatListFragment extends BaseListFragment implements
		AdapterView.OnItemClickListener, ConversationListener, ConversationUpdateListener,
		ConversationChangeListener {
	public GJActivity activity;

	public int unreadCount = ConversationDao.getInstance().getUnreadCount(getActivity(),
			ImUtils.getAccount(getActivity()));

	public ConversationAdapter adapter;

	protected ProgressBar progressBar;

	protected ListView listView;

	protected TextView titleView;

	protected int pageSize = 50;

	protected View emptyView;

	long lastTime;

	boolean canGetRecentTalkUser;

	private static String chatRoomClassName = "com.oblalor.im.activity.IMChatRoomActivity";

	public static void setChatRoomClassName(String name) {
		chatRoomClassName = name;
	}

	/** 经纪人端的列表打开的聊天室是经纪人一方（is_broker_client）。 */
	protected boolean isBrokerClient() {
		return false;
	}

	private ConversationListener listener;

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);

		activity = (GJActivity) getActivity();

		initViews();

		loadData();

		IMManager.getInstance().addListener(this);

		isHidden = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		isHidden = true;

		getActivity().unregisterReceiver(networkReceiver);

	}

	@Override
	public void onResume() {
		super.onResume();
		isHidden = false;

		IntentFilter connFilter = new IntentFilter(
				"ACTION_NETWORK_CONNECTED");
		connFilter
				.addAction("ACTION_NETWORK_DISCONNECTED");
		connFilter.addAction(IMConstants.ACTION_IM_CONNECTED);

		getActivity().registerReceiver(networkReceiver, connFilter);

	}

	private BroadcastReceiver networkReceiver = new NetworkStateReceiver();

	private class NetworkStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Logger.enabled) {
				Logger.log("IMChatListFragment",
						"networkReceiver, onReceive, action = " + action);
			}

			if ("ACTION_NETWORK_CONNECTED".equals(action)) {
				showConnecting();
			} else if ("ACTION_NETWORK_DISCONNECTED"
					.equals(action)) {
				showDisconnected();
			} else if (IMConstants.ACTION_IM_CONNECTED
					.equals(action)) {
				showConnected();
			}
		}
	}

	protected void showConnecting() {
		progressBar.setVisibility(View.VISIBLE);
		titleView.setText("连接中...");
	}

	protected void showDisconnected() {
		progressBar.setVisibility(View.GONE);
		titleView.setText(getResources().getString(R.string.im_chat_list_title)
				+ " (未连接)");
	}

	protected void showConnected() {
		progressBar.setVisibility(View.GONE);
		titleView.setText(R.string.im_chat_list_title);
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	/**
	 * 更新未读数回调
	 */
	protected void onUnreadChanged(int unreadCount) {
	}

	@Override
	public boolean acceptConversation(
			Conversation conversation) {
		return true;
	}

	/** 列表里只留 acceptConversation 接受的会话，同新到的会话一样。 */
	private List accepted(List conversations) {
		List list = new ArrayList();
		for (int i = 0; conversations != null && i < conversations.size(); i++) {
			if (acceptConversation((Conversation) conversations.get(i))) {
				list.add(conversations.get(i));
			}
		}
		return list;
	}

	@Override
	public void onConversationReceived(Conversation conversation) {
		if (conversation != null) {
			getActivity()
					.runOnUiThread(new AddConversationRunnable(conversation));
		}
	}

	private class AddConversationRunnable implements Runnable {
		private Conversation mConversation;

		private AddConversationRunnable(
				Conversation conversation) {
			mConversation = conversation;
		}

		@Override
		public void run() {
			onConversationAdded(mConversation);

			if (adapter != null) {
				unreadCount = adapter.getUnreadCount();
				onUnreadChanged(unreadCount);
			}
		}
	}

	@Override
	public void onConversationsLoaded(List datas) {
		getActivity().runOnUiThread(new SetConversationsRunnable(datas));
	}

	private class SetConversationsRunnable implements Runnable {
		private List mConversations;

		private SetConversationsRunnable(List conversations) {
			mConversations = conversations;
		}

		@Override
		public void run() {
			if (adapter != null) {
				adapter.setConversations(accepted(mConversations));
				unreadCount = adapter.getUnreadCount();
				onUnreadChanged(unreadCount);
				updateEmptyView();
			}
		}
	}

	protected void loadRecentTalkUsers() {
		Logger.log("test",
				"--getRecentTalkUsers   mIsCanGetRecentTalkUser="
						+ canGetRecentTalkUser);
		if (canGetRecentTalkUser) {
			if (Logger.enabled) {
				ImLogger.log("获取最近联系人");
			}

			canGetRecentTalkUser = false;

			showConnecting();

			RecentTalkUserLoader.load(getActivity(), pageSize,
					new RecentUsersCallback(this));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ImListenerRegistry.getInstance(getActivity()).unregister(this);
		ChatEventBus.getInstance().unregister(this);
		IMManager.getInstance().removeListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ChatEventBus.getInstance().register(this);
		ImListenerRegistry.getInstance(getActivity()).register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_im_chat_list, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	protected void refreshAdapterData() {
		List result;

		StringBuilder selection = new StringBuilder();

		String mAccount = ImUtils.getAccount(getActivity());

		ConversationValues.appendAccountSelection(selection, mAccount);

		ConversationDao dao = ConversationDao.getInstance();

		result = dao.query(selection.toString());

		adapter.setConversations(accepted(result));

		unreadCount = adapter.getUnreadCount();

		Logger.log("test","setDatasForAdapter =" + unreadCount);

		onUnreadChanged(unreadCount);
	}

	protected final void clearAdapterList() {

		List list = null;

		if (adapter != null) {
			list = adapter.getConversations();
		}

		if (list != null) {
			list.clear();
		}

	}

	boolean isHidden;

	public void initViews() {
		titleView = (TextView) getView().findViewById(R.id.chat_list_title);
		titleView.setText(R.string.im_chat_list_title);

		progressBar = (ProgressBar) getView().findViewById(R.id.chat_list_progress);

		listView = (ListView) getView().findViewById(R.id.chat_list_view);
		listView.setDivider(null);
		adapter = new ConversationAdapter(getActivity(), this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		emptyView = getView().findViewById(R.id.chat_list_empty);

		listView.setOnItemLongClickListener(new ItemLongClickListener(this));

	}

	// 删除数据
	protected final void deleteItem(int position) {
		Conversation conversation = adapter.getConversation(position);

		if (conversation != null) {
			String conversationId = conversation
					.getConversationId(getActivity());

			ConversationDao dao = ConversationDao.getInstance();
			dao.deleteConversation(activity, ImUtils.getAccount(activity),
					conversationId);

			ChatEventBus.getInstance().notifyConversationDeleted(conversationId);
		}

		unreadCount -= conversation.unreadCount;

		Logger.log("test","deleteItemData =" + unreadCount);
		onUnreadChanged(unreadCount);

		// 回调删除事件
		if (listener != null) {
			listener.onConversationUpdated(null, conversation);
		}

		if (adapter.getCount() == 0) {
			listView.setVisibility(View.GONE);
		}

		com.umeng.a.a_2.a(GJApplication.getAppContext(), "im_list_delete");
	}

	protected void loadData() {
		if (activity != null) {
			activity.showProgressDialog("正在加载数据...");
		}
		refreshAdapterData();

		canGetRecentTalkUser = true;

		loadRecentTalkUsers();

		if (activity != null) {
			activity.dismissProgressDialog();
		}
		updateEmptyView();
	}

	protected void updateEmptyView() {
		if (adapter.getCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			new Handler().postDelayed(new DelayedLoadRunnable(), 150);
		}

		isHidden = hidden;
		if (!isHidden) {
			loadRecentTalkUsers();
		}
	}

	private class DelayedLoadRunnable implements Runnable {

		@Override
		public void run() {
			if (activity != null && !activity.isDestroyed() && adapter != null
					&& listView != null) {
				if (Logger.enabled) {
					Logger.log("test",
							"DelayedLoadRunnable, adapter.count: "
									+ adapter.getCount());
				}

				if (adapter.getCount() == 0) {
					loadData();
				} else {
					adapter.notifyDataSetChanged();
				}

			}
		}

	}

	// 重置未读数
	protected final void clearUnread(Conversation conversation,
			int unreadCount1) {
		if (unreadCount1 > 0 && conversation != null) {
			String conversationId = conversation
					.getConversationId(getActivity());

			unreadCount -= unreadCount1;

			conversation.unreadCount -= unreadCount1;

			Logger.log("test","clearMsgCount =" + unreadCount);
			onUnreadChanged(unreadCount);

			// 清除数据库未读消息数目
			ContentValues values = new ContentValues();
			ConversationValues.putUnreadCount(values, conversation);
			ConversationDao.getInstance().updateConversation(
					ImUtils.getAccount(getActivity()),
					conversationId, values);

			adapter.notifyDataSetChanged();

		}
	}

	// 会话变更回调
	protected void onConversationChanged(Conversation conversation) {
	}

	/**
	 * 会话更新回调
	 */
	@Override
	public void onConversationUpdated(Conversation conversation, Object... params) {

		if (adapter != null) {
			if (params != null && params.length >= 2 && params[0] != null
					&& params[1] != null && params[0] instanceof Boolean
					&& params[1] instanceof Boolean) {

				// 更新不移位的前提

				// 判断会话原先位置
				int originIndex = adapter.updateConversation(conversation,
						(boolean) params[1]);

				int destIndex;

				if ((boolean) params[0]) {
					destIndex = adapter.moveConversation(conversation);
				} else {
					destIndex = -1;
				}

				adapter.notifyDataSetChanged();

				if (originIndex != -1 && destIndex != -1
						&& originIndex != destIndex) {
					listView.setSelection(destIndex);
				}

			}

			unreadCount = adapter.getUnreadCount();


			Logger.log("test","update =" + unreadCount);
			onUnreadChanged(unreadCount);

			if (listener != null) {
				listener.onConversationUpdated(conversation, params);
			}
		}
	}

	// 删除会话回调
	@Override
	public void onConversationDeleted(String chat) {
		if (adapter != null) {
			adapter.removeConversation(chat);

			if (adapter.getCount() == 0) {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}

			if (listener != null) {
				listener.onConversationDeleted(chat);
			}
		}
	}

	public void handleConversation(Conversation conversation) {
	}

	// 新增会话回调
	@Override
	public void onConversationAdded(Conversation conversation) {
		if (conversation != null && acceptConversation(conversation)) {
			if (adapter != null) {
				adapter.addConversation(conversation);
			}

			if (listView != null && listView.getVisibility() == View.GONE) {
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}

			if (listener != null) {
				listener.onConversationAdded(conversation);
			}
		}
	}

	@Override
	public final void onPeerUpdated(
			Conversation tempConversation) {
		if (activity != null && tempConversation != null
				&& adapter.getConversations() != null
				&& adapter.getConversations().size() > 0) {
			Conversation apiConversation = ConversationAdapter
					.findConversation(tempConversation,
							adapter.getConversations());
			if (apiConversation != null && tempConversation.peer != null
					&& apiConversation != null
					&& apiConversation.peer != null
					&& tempConversation.peer.id.equals(apiConversation.peer.id)) {
				apiConversation.peer = tempConversation.peer;
				ContentValues contentValues = new ContentValues();
				ConversationValues.putPeer(
						contentValues, apiConversation);
				ConversationDao.getInstance().updateConversation(
						ImUtils.getAccount(activity),
						tempConversation.getConversationId(activity),
						contentValues);
				activity.runOnUiThread(new RefreshRunnable());
			}
		}

	}

	private class RefreshRunnable implements Runnable {
		@Override
		public void run() {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		handleItemClick(parent, view, position, id);
	}

	protected void handleItemClick(AdapterView parent, View view,
			int position, long id) {
		Conversation conversation = (Conversation) adapter
				.getItem(position);

		if (conversation != null) {

			clearUnread(conversation, conversation.unreadCount);

			if (conversation.isSystemConversation(activity)) {
				com.umeng.a.a_2.a(GJApplication.getAppContext(), "im_list_ganji");
			} else {
				com.umeng.a.a_2.a(GJApplication.getAppContext(), "im_list_user");
			}

			try {
				Intent intent = new Intent(getActivity(),
						Class.forName(chatRoomClassName));
				String recvTime = System.currentTimeMillis() + "";
				ImUtils
						.cacheConversation(recvTime, conversation);
				intent.putExtra("recv_webim_result",
						recvTime);
				intent.putExtra("is_broker_client", isBrokerClient());
				startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

}
