/*
 * Broker chat screen built on IMChatRoomActivity. After the base setup it asks the server for the
 * peer's online status. It may also request post info when the last message is of type 2, keeping
 * the most recent post id in "premier_house_post" preferences so onCreate asks only once per post.
 * When opened with extra_from 1 or 4, initChatRoom copies the room into pendingRoom, and
 * sendPendingPost later sends its last message once. onActivityResult handles results from the
 * manage screen (5), the house picker (2), quick replies (55) and the post detail (6). onDestroy
 * saves a customer record, zeroes the unread count and posts the room-closed event.
 */
package com.oblalor.android.broker.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.api.PostInfoRequest;
import com.oblalor.android.broker.BrokerContactRecord;
import com.oblalor.android.broker.R;
import com.oblalor.android.broker.data.customer.CustomerDao;
import com.oblalor.android.broker.helper.BrokerHelper;
import com.oblalor.android.broker.model.UserStatusInfo;
import com.oblalor.android.data.JsonListParser;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.HouseDataResult;
import com.oblalor.android.details.control.PostDetailActivity;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.NumberUtils;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.model.PostInfoResult;
import com.oblalor.android.broker.utils.ReplyUtils;
import com.oblalor.android.exwebim.db.MessageStore;
import com.oblalor.android.exwebim.model.ImUser;
import com.oblalor.android.webim.WebImConfig;
import com.oblalor.im.ImUtils;
import com.oblalor.im.activity.IMChatRoomActivity;
import com.oblalor.im.event.ChatEventBus;
import com.oblalor.im.message.ChatContent;
import com.oblalor.im.message.RoomLinkContent;
import com.oblalor.im.model.Conversation;
import com.oblalor.im.model.db.ConversationDao;
import com.oblalor.im.model.db.ConversationValues;
import com.oblalor.im.widget.QuickSendPopup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经纪人IM聊天界面
 */
public class BrokerIMChatRoomActivity extends IMChatRoomActivity {

	/**
	 * Read by sendMatchedHouses; only its first two items are sent.
	 */
	HouseDataResult houseInfo = null;

	Context context;

	Conversation pendingRoom;

	QuickSendPopup quickSendPopup;

	TextView centerTextView;

	String pendingText;

	/**
	 * Sets the quick-send popup texts, where 10 or more shows as "10+".
	 */
	int matchedHouseCount;

	/**
	 * Set by initChatRoom for source 1 or 4 and cleared by the first sendPendingPost call, so the
	 * pending message is sent at most once.
	 */
	private boolean pendingSend = false;

	/**
	 * Comes from contactType in the room's extra JSON, or from the manage result. It is passed to
	 * the manage screen and saved in the customer record.
	 */
	private int contactType;

	/**
	 * The last room card clicked in onPostClick; result code 6 rewrites its image, price and area.
	 */
	private RoomLinkContent selectedHouseMsg;

	/**
	 * Becomes true only when sendPendingPost sends the pending message, and is reported to
	 * postRoomClosed.
	 */
	private boolean postSent;

	/**
	 * The extra_from intent value, or 0 if there is no intent. The values 1 and 4 switch on the
	 * pending-send path in updateRoom, initChatRoom and sendPendingPost.
	 */
	private int fromSource;

	/**
	 * Opened lazily, either in onCreate or in onRoomUpdated.
	 */
	private SharedPreferences premierPrefs;

	/**
	 * The flag argument is ignored; updateSendState always receives false.
	 */
	static void resetSendState(BrokerIMChatRoomActivity activity, boolean flag) {
		activity.updateSendState(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		context = this;
		// Both context and fromSource are set before super.onCreate, so they are ready if the base
		// class calls getQuickReplies, initChatRoom or updateRoom during its own setup.
		fromSource = getIntent() == null ? 0 : getIntent().getIntExtra("extra_from", 0);
		super.onCreate(savedInstanceState);
		// The base onCreate may already have finished the activity, so no further setup is done.
		if (this.isFinishing()) {
			return;
		}
		centerTextView = (TextView) findViewById(R.id.center_text1);
		View infoView = findViewById(R.id.person_msg_layout);
		if (chatRoom != null && chatSession.isAnonymous(this)) {
			if (infoView != null) {
				infoView.setVisibility(View.GONE);
			}
		}
		try {
			if ((chatRoom != null) && chatSession.isAnonymous(this)) {
				centerTextView.setVisibility(View.GONE);
			} else {
				centerTextView.setVisibility(View.VISIBLE);
				// The peer is whichever side is not the current user. If the sender is the user,
				// the receiver's id is used instead.
				String userId = chatRoom.sender.id;
				if (userId != null) {
					if (userId.equals(selfId)) {
						userId = chatRoom.receiver.id;
					}
				}

				GJApplication.getInstance();
				// 查询对方的在线状态
				UserStatusCallback callback = new UserStatusCallback(this);
				if (!TextUtils.isEmpty(userId)) {
					// For example, user 123 gives serverUrl?op=getuserstatuss&userIds=123. The
					// response goes to UserStatusCallback.
					StringBuilder url = new StringBuilder(WebImConfig.serverUrl).append("?op=getuserstatuss")
							.append("&userIds=" + userId);
					HttpPost post = new HttpPost(url.toString());
					HttpRequestEntry request = new HttpRequestEntry(0, post);
					request.setListener(callback);
					NetworkQueue.getInstance().add(request);
				}
			}
		} catch (Exception e) {
			// Any failure in the status lookup, including a null room on this branch, is only
			// logged.
			Logger.error("sampleapp", e.getMessage());
		}

		// Without a network the post-info lookup below is skipped.
		if (!NetworkUtils.isNetworkAvailable(this))
			return;
		if (chatRoom != null && chatRoom.postInfo != null && chatRoom.lastMessage != null) {
			if (chatRoom.lastMessage.msgType == 2) {
				// 会话列表“提示过案源”
				premierPrefs = getSharedPreferences("premier_house_post", Context.MODE_PRIVATE);
				String premier_house_id = premierPrefs.getString("premier_house_post_id", null);
				// Only one post id is kept. With "A" stored, room post "A" makes no request, while
				// post "B" stores "B" and requests it. A last message with status 5 is neither
				// stored nor requested.
				if (premier_house_id == null || !premier_house_id.equals(chatRoom.postInfo.postId)) {
					if (chatRoom.lastMessage.status != 5) {
						// 没提示过本条帖子案源
						premierPrefs.edit().putString("premier_house_post_id", chatRoom.postInfo.postId).commit();
						requestPostInfo(chatRoom.postInfo.postId, selfId);
					}
				}
			}
		}
	}

	static UserStatusInfo readUserStatus(BrokerIMChatRoomActivity activity, String msg) {
		return parseUserStatus(msg);
	}

	/**
	 * Each key of the "data" object is a user id, and its value gives status and clientType. Only
	 * the first entry built is returned. A missing "data" object, an empty one or a non-numeric
	 * key throws, and the method returns null.
	 */
	private static UserStatusInfo parseUserStatus(String msg) {
		List<UserStatusInfo> infoLists = new ArrayList<UserStatusInfo>();
		try {
			JSONObject result = new JSONObject(msg);
			JSONObject data = result.optJSONObject("data");
			Iterator<String> it = data.keys();
			while (it.hasNext()) {
				String key = it.next();
				JSONObject value = data.optJSONObject(key);
				UserStatusInfo info = new UserStatusInfo();
				info.userId = Long.parseLong(key);
				info.status = value.optInt("status");
				info.clientType = value.optString("clientType");
				infoLists.add(info);
			}
			return infoLists.get(0);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	static void showUserStatus(BrokerIMChatRoomActivity activity, UserStatusInfo info) {
		activity.runOnUiThread(new UserStatusRunnable(activity, info));
	}

	@Override
	protected final void updateRoom(Conversation conversation) {
		if (fromSource == 1
				|| fromSource == 4) {
			// For sources 1 and 4, only the people, remark and extra are refreshed. The room keeps
			// its postInfo and lastMessage, which pendingRoom was copied from.
			chatRoom.sender = conversation.sender;
			chatRoom.receiver = conversation.receiver;
			chatRoom.remarkName = conversation.remarkName;
			chatRoom.extra = conversation.extra;
		} else {
			super.updateRoom(conversation);
		}
	}

	@Override
	protected final void initChatRoom() {
		super.initChatRoom();
		if (chatRoom != null) {
			// 如果聊天室的contact_type 解析失败，默认为0
			JSONObject jsonDetail;
			// Unparseable or null contact detail (extra) is replaced with a contact detail of type 0, so later
			// parsing and the manage screen see a valid value.
			try {
				jsonDetail = new JSONObject(chatRoom.extra);
				// optInt gives 0 when the key is absent, the same default used when parsing fails.
				contactType = jsonDetail.optInt("contactType");
			} catch (Exception e) {
				this.chatRoom.extra = BrokerHelper.buildContactDetail(0);
				contactType = 0;
			}

			if (fromSource == 1
					|| fromSource == 4) {
				// Snapshot of the incoming room; sendPendingPost sends its last message.
				pendingRoom = new Conversation();
				pendingRoom.sender = chatRoom.sender;
				pendingRoom.receiver = chatRoom.receiver;
				pendingRoom.postInfo = chatRoom.postInfo;
				pendingRoom.lastMessage = chatRoom.lastMessage;
				pendingRoom.extra = chatRoom.extra;
				if (ready) {
					onRoomReady();
				}
				pendingSend = true;
			}
		}
	}

	@Override
	protected final void onRoomUpdated(Conversation conversation) {
		super.onRoomUpdated(conversation);
		// 如果当前聊天房间的详细和传递过来的一致，则去解析，不一致的不解析
		if (conversation != null && conversation.equals(chatRoom)) {
			if (quickSendPopup != null) {
				quickSendPopup.dismiss();
			}
			// Unlike onCreate, this path does not check the stored id or status 5, so every
			// matching update stores the id and requests the post again.
			if (conversation.postInfo != null && chatRoom.postInfo != null && conversation.lastMessage != null
					&& conversation.lastMessage.msgType == 2) {
				if (premierPrefs == null) {
					premierPrefs = getSharedPreferences("premier_house_post", Context.MODE_PRIVATE);
				}
				premierPrefs.edit().putString("premier_house_post_id", chatRoom.postInfo.postId).commit();
				requestPostInfo(chatRoom.postInfo.postId, selfId);
			}
		}
	}

	private void requestPostInfo(String postId, String sender) {
		PostInfoRequest request = new PostInfoRequest();
		request.postId = postId;
		// Everything from the first underscore on is dropped, so "12345_2_7" is requested as
		// "12345". A null id is sent as null.
		if (postId != null && postId.contains("_")) {
			postId = postId.substring(0, postId.indexOf("_"));
			request.postId = postId;
		}
		request.userId = sender;
		request.callback = new PostInfoCallback(this, PostInfoResult.class);
		NetworkQueue.getInstance().add(request);
	}

	@Override
	protected final void initViews() {
		super.initViews();
		if (chatAdapter != null) {
			// Messages in this room are not editable, and the right title button opens the manage
			// screen through RightButtonListener.
			chatAdapter.setEditable(false);
		}
		rightTextButton.setText("管理");
		rightTextButton.setVisibility(View.VISIBLE);
		rightTextButton.setOnClickListener(new RightButtonListener(this));
		findViewById(R.id.left_image_btn).setOnClickListener(new LeftButtonListener(this));
		findViewById(R.id.chat_post_button).setOnClickListener(new BottomButtonListener(this));
		findViewById(R.id.chat_post_button).setVisibility(View.VISIBLE);
		// The list jumps to the newest message whenever data changes.
		chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		TextView tx = (TextView) findViewById(R.id.self_define_quick_content);
		tx.setTextColor(getResources().getColor(R.color.broker_default_blue));
		tx.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	// 打开房源列表，选择要发送的房源
	static void openHouseList(BrokerIMChatRoomActivity activity) {
		Intent intent = new Intent();
		intent.putExtra("TitleName", activity.getPeerName());
		intent.setClassName(activity, "com.oblalor.android.broker.activity.IMHouseItemListActivity");
		activity.startActivityForResult(intent, 2);
	}

	// 发送前两套匹配的房源
	static void sendMatchedHouses(BrokerIMChatRoomActivity activity) {
		if (activity.houseInfo != null && activity.houseInfo.items != null && activity.houseInfo.items.size() > 0) {
			// The loop runs over the first two positions, so a null item at index 0 means only one
			// house is sent.
			for (int i = 0; i < activity.houseInfo.items.size() && i < 2; i++) {
				PostData2 post = activity.houseInfo.items.get(i);
				if (post != null) {
					RoomLinkContent msg = new RoomLinkContent();
					msg.imgUrl = post.getField("thumb_img");
					msg.title = post.getField("title");
					String summary = post.getField("street_name");
					String xiaoqu = post.getField("xiaoqu");
					if (!TextUtils.isEmpty(xiaoqu)) {
						// Builds an area line such as "Xinjie-Garden-3室-2厅". The room and hall
						// counts are added only when they are numeric.
						summary = summary + "-" + xiaoqu;
					}
					String shi = post.getField("huxing_shi");
					String ting = post.getField("huxing_ting");
					if (!StringUtils.isEmpty(shi) && NumberUtils.isNumeric(shi)) {
						summary = summary + "-" + shi + "室";
					}
					if (!StringUtils.isEmpty(ting) && NumberUtils.isNumeric(ting)) {
						summary = summary + "-" + ting + "厅";
					}
					msg.area = summary;
					msg.price = post.getField("price");
					msg.company = post.getField("CompanyNameText");
					msg.roomPuid = post.getField("puid");
					activity.sendPost(msg);
				}
			}
		}
	}

	// 弹出快捷发送房源的窗口
	static void showQuickSendPopup(BrokerIMChatRoomActivity activity) {
		activity.hidePanels();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			try {
				// Hiding the keyboard can fail, for example when nothing has focus; the popup is
				// still shown.
				if (imm.isActive()) {
					((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} catch (Exception e) {
				// 忽略
			}
		}
		View view = LayoutInflater.from(activity).inflate(R.layout.pop_quick_send_house, null);
		View decorView = activity.getWindow().getDecorView();
		// An open popup is dismissed before a new one replaces it, so only one is shown at a time.
		if (activity.quickSendPopup != null) {
			activity.quickSendPopup.dismiss();
			activity.quickSendPopup = null;
		}
		activity.quickSendPopup = new QuickSendPopup(view);
		Button sendButton = (Button) view.findViewById(R.id.pop_btn_left);
		TextView title = (TextView) view.findViewById(R.id.pop_title);
		if (activity.matchedHouseCount >= 10) {
			title.setText("您有 10+套房源基本匹配该需求");
		} else {
			title.setText("您有 " + activity.matchedHouseCount + "套房源基本匹配该需求");
		}
		// The button count follows the two-house limit of sendMatchedHouses. A count of 1 reads
		// "发送前1套给用户", and a count of 15 reads "发送前2套给用户".
		if (activity.matchedHouseCount < 2) {
			sendButton.setText("发送前" + activity.matchedHouseCount + "套给用户");
		} else {
			sendButton.setText("发送前2套给用户");
		}
		sendButton.setOnClickListener(new QuickSendConfirmListener(activity));
		((Button) view.findViewById(R.id.pop_btn_right)).setOnClickListener(new QuickSendCancelListener(activity));
		// Anchored to the bottom-right of the window, 24dp from the right and 55dp from the
		// bottom.
		activity.quickSendPopup.getPopupWindow().showAtLocation(decorView, Gravity.RIGHT | Gravity.BOTTOM,
				DensityUtil2.dip2px(24.0F), DensityUtil2.dip2px(55.0F));
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 
			// Code 5 comes back from onManageClick. The contact detail (extra) is rebuilt with only contactType,
			// and this branch returns without calling super.onActivityResult.
			if (requestCode == 5) {
				if (data != null) {
					String remark_name = data.getStringExtra("remark_name");
					contactType = data.getIntExtra("contact_type", 0);
					JSONObject object = new JSONObject();
					try {
						object.put("contactType", contactType);
						// Any other keys that extra held are dropped here.
						chatRoom.extra = object.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// An empty remark keeps the current title and names.
					if (!TextUtils.isEmpty(remark_name)) {
						titleText.setText(remark_name);
						chatSession.remark = remark_name;// 当前聊天对象的name
						this.chatRoom.remarkName = remark_name;
					}
				}
				return;
			}

			if (requestCode == 2) {
				// The picker's result is used only when it returns RESULT_OK with data.
				if (resultCode == RESULT_OK && data != null) {
					DensityUtil2.trackEvent("chat_bn_houses");
					String houseJson = data.getStringExtra("send_house_data");
					if (houseJson != null) {
						// The selected houses arrive as one JSON string. Each parsed non-null
						// entry is sent in list order.
						ArrayList dataList = JsonListParser.parseList(houseJson, true);
						if (dataList != null && dataList.size() > 0) {
							int size = dataList.size();
							for (int i = 0; i < size; i++) {
								RoomLinkContent msg = (RoomLinkContent) dataList.get(i);
								// 跳过为空的数据
								if (msg != null) {
									sendPost(msg);
								}
							}
						}
					}
				}
			} else if (55 == requestCode) {
				// The quick replies are reloaded whatever resultCode is, since the reply list may
				// have been edited.
				if (quickReplyAdapter != null) {
					quickReplyAdapter.clear();
					quickReplyAdapter.addAll(getQuickReplies());
				}
			} else if (6 == requestCode && resultCode == RESULT_OK) {
				// selectedHouseMsg must be set, which means onPostClick opened the detail screen
				// with this code.
				if (data != null && selectedHouseMsg != null) {
					String thumbUrl = data.getStringExtra("extra_thumb_url");
					
					String roomPrice = data.getStringExtra("extra_im_room_price");
					String roomArea = data.getStringExtra("extra_im_room_AREA");

					
					if(!TextUtils.isEmpty(thumbUrl)) {
						// A relative thumbnail path is turned into an absolute http URL on the
						// image host.
						if (!thumbUrl.startsWith("http://") && !thumbUrl.startsWith("https://")) {
							thumbUrl = "http://image.cdn.example/" + thumbUrl;
						}
						selectedHouseMsg.imgUrl = thumbUrl;
					}
					// Price and area are overwritten even when the extras are missing, which
					// leaves them null.
					selectedHouseMsg.price = roomPrice;
					selectedHouseMsg.area =  roomArea;
					// The stored message is replaced too, so the edited card survives reloading
					// the chat.
					MessageStore.getInstance().replaceContent(this, selfId, peerId, selectedHouseMsg.msgId, selectedHouseMsg);
					chatAdapter.notifyDataSetChanged();
				}

			}
			// Every request code except 5 also reaches the base class.
			super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public final void onPostClick(View view, final ChatContent message) {
		if (!(message instanceof RoomLinkContent)) {
			return;
		}
		RoomLinkContent chatPostMessage = (RoomLinkContent) message;
		boolean isSpecialCate = false;
		if (!TextUtils.isEmpty(chatPostMessage.roomPuid)) {
			String[] content = chatPostMessage.roomPuid.split("_");
			// A puid like "123_45_12_6" splits into four parts, and the third part is the
			// category. Categories 4 and 12 open nothing, though the card is still saved as
			// selectedHouseMsg.
			if (content.length == 4) {
				String cateId = content[2];
				int id = StringUtils.parseInt(cateId, -1);
				if (id == 4 || id == 12) {
					isSpecialCate = true;
				}
			}
		}
		// 保存被点击的消息
		this.selectedHouseMsg = chatPostMessage;
		if (!isSpecialCate) {
			if (TextUtils.isEmpty(chatPostMessage.roomPuid)) {
				// A card without puid has no detail to open; openDetail says so.
				chatPostMessage.openDetail(this);
			} else {
				Intent intent = new Intent(this, PostDetailActivity.class);
				intent.putExtra("puid", chatPostMessage.roomPuid);
				intent.putExtra("postid", chatPostMessage.roomPuid);
				intent.putExtra("extra_from", 24);// 标记从IM进入的帖子
				intent.putExtra("extra_from_im_chatroom", true);

				// Opened for a result so that code 6 can update the clicked card.
				startActivityForResult(intent, 6);
			}
		}
	}

	@Override
	protected final void onQuickReplyClick(String content) {
		sendText(content);
		// Sending a quick reply closes the panel.
		quickReplyPanel.setVisibility(View.GONE);
		DensityUtil2.trackEvent("quickrpl_sent");
	}

	@Override
	protected final String[] getQuickReplies() {
		// Uses context, which onCreate sets before super.onCreate.
		return ReplyUtils.getReplyItems(context);
	}

	@Override
	protected final void onRoomLoaded(Conversation conversation) {
		// The loaded conversation replaces chatRoom only when the current room has no post id. It
		// keeps the existing contact detail (extra) and is written back to the database.
		if (chatRoom == null || chatRoom.postInfo == null || StringUtils.isEmpty(chatRoom.postInfo.postId)) {
			if (chatRoom != null) {
				// The current room's extra is carried over, so the contact type is not lost.
				conversation.extra = chatRoom.extra;
			}
			this.chatRoom = conversation;
			ContentValues cv = new ContentValues();
			// The extra is written to the stored conversation so it stays after the room is
			// reloaded.
			ConversationValues.putExtra(selfId, conversation.getConversationId(this), cv, conversation.extra);
			GJApplication.getInstance();
			ConversationDao.getInstance()
					.updateConversation(selfId, conversation.getConversationId(GJApplication.getInstance()), cv);
		}
	}

	protected final void onManageClick() {
		DensityUtil2.trackEvent("chat_bn_manage");

		Intent dataIntent = new Intent(this, ChatManageActivity.class);
		// Only a generated cache key travels in the intent; the manage screen reads the room from
		// the ImUtils cache.
		String roomDataKey = ImUtils.generateKey();
		ImUtils.cacheConversation(roomDataKey, chatRoom);

			dataIntent.putExtra("im_data_key", roomDataKey);
			// 将登入用户ID传递到Manage页面
			dataIntent.putExtra("im_user_id", selfId);
			dataIntent.putExtra("im_contact_type", contactType);
			startActivityForResult(dataIntent, 5);
	
	}

	@Override
	protected final void sendPendingPost() {
		if (pendingSend) {
			pendingSend = false;
			if (pendingRoom != null && pendingRoom.lastMessage != null) {
				// Source 1 always sends; source 4 sends only when BrokerHelper.isValidRoom accepts
				// the room. When nothing is sent, pendingRoom is kept.
				if ((fromSource == 1)
						|| (fromSource == 4 && BrokerHelper
								.isValidRoom(pendingRoom))) {
					postSent = true;
					// Only the first content of the last message is sent.
					sendPost(pendingRoom.lastMessage.getContent(0));

					this.runOnUiThread(new PendingPostRunnable(this));
					pendingRoom = null;
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		BrokerContactRecord record = new BrokerContactRecord();
		record.contactType = contactType;
		// A customer who talked about a post is kept in 我的客户 (one record a customer).
		if (chatRoom != null && chatRoom.peer != null && chatSession != null && chatSession.post != null
				&& !TextUtils.isEmpty(chatSession.post.id) && !chatSession.isAnonymous(this)) {
			// The customer is whichever side is not the current user. If fromUser is null,
			// customer is null and no phone is saved.
			ImUser customer = chatSession.fromUser != null && selfId.equals(chatSession.fromUser.userId)
					? chatSession.toUser : chatSession.fromUser;
			record.peerId = chatRoom.peer.id;
			// The remark name wins over the peer's own name.
			record.name = TextUtils.isEmpty(chatRoom.remarkName) ? chatRoom.peer.name : chatRoom.remarkName;
			record.phone = customer != null ? customer.phone : null;
			record.demand = chatSession.post.title;
			record.time = System.currentTimeMillis();
			CustomerDao.getInstance().save(record);
		}
		
		// Before the room is closed, the unread count is zeroed in the conversation table, so
		// listeners of postRoomClosed see the read state.
		if (chatRoom != null) {
			chatRoom.unreadCount = 0;
			ContentValues values = new ContentValues();
			ConversationValues.putUnreadCount(values, chatRoom);
			ConversationDao.getInstance().updateConversation(selfId, chatRoom.getConversationId(this), values);
		}
		// Posted even when chatRoom is null, along with whether a pending post was sent.
		ChatEventBus.getInstance().postRoomClosed(chatRoom, postSent);
		super.onDestroy();
	}

	protected final void initExtraViews() {
	}

	@Override
	protected final void handleIntent(Intent intent) {
		if (intent != null) {
			// A new intent re-parses the room and runs initChatRoom again, which can set up
			// another pending send for source 1 or 4.
			parseIntent(intent);
			initChatRoom();
		}
	}
}
