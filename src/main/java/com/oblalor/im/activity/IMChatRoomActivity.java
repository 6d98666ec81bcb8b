/*
 * Runs a one-to-one chat screen: it opens a conversation handed over in the intent, lists its
 * stored messages, and sends text, post cards, pictures and voice over the socket connection.
 * onCreate calls handleIntent, whose parseIntent picks the ImTalk, records it in the conversation
 * table, binds the status service and builds the views before the initChatRoom hook runs; onResume
 * then marks the room ready and calls sendPendingPost. Every outgoing message goes through
 * buildSession, which reuses one cached outgoing ImTalk and stamps the message with the talkId of
 * chatSession.lastMsg before the caller replaces lastMsg. Pictures and voice are listed first and
 * uploaded, and the static helpers near the end forward upload and request results back into the
 * instance. Incoming messages arrive through onNewMessage, and empty protected hooks let
 * subclasses react to room events.
 */
package com.oblalor.im.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.control.MessageActivity;
import com.oblalor.android.api.ConfirmDealResult;
import com.oblalor.android.api.InsertTransactionResult;
import com.oblalor.android.api.UserAgentResult;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.data.status.UserStatusService;
import com.oblalor.android.exwebim.WebimConnection;
import com.oblalor.android.exwebim.WebimHelper;
import com.oblalor.android.exwebim.model.ImPost;
import com.oblalor.android.exwebim.model.ImTalk;
import com.oblalor.android.exwebim.model.ImTalkDetail;
import com.oblalor.android.exwebim.model.ImUser;
import com.oblalor.android.exwebim.db.MessageStore;
import com.oblalor.android.exwebim.data.db.SessionStore;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.ui.SoftKeyboardListener;
import com.oblalor.android.lib.ui.ResizeLayout;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.request.ConfirmDealRequest;
import com.oblalor.android.request.TradeInfoRequest;
import com.oblalor.android.request.TradeRecordRequest;
import com.oblalor.audio.AudioPlayer;
import com.oblalor.audio.AudioRecorder;
import com.oblalor.storage.StoragePaths;
import com.oblalor.image.ThumbnailLoader;
import com.oblalor.im.ImUtils;
import com.oblalor.im.chat.ChatDetailAdapter;
import com.oblalor.im.message.ChatContent;
import com.oblalor.im.message.ChatMessage;
import com.oblalor.im.message.PicContent;
import com.oblalor.im.message.RoomLinkContent;
import com.oblalor.im.message.TextChatItem;
import com.oblalor.im.model.Conversation;
import com.oblalor.im.model.db.ConversationDao;
import com.oblalor.im.message.VoiceChatItem;
import com.oblalor.im.receiver.MsgReceiver;
import com.oblalor.im.receiver.NewMessageListener;
import com.oblalor.im.util.ImageUploader;
import com.oblalor.im.util.MediaDownloader;
import com.oblalor.im.util.SessionNotifier;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Registered with MsgReceiver as a NewMessageListener in onCreate and removed again in onDestroy,
 * so onNewMessage only fires while the screen exists.
 */
public class IMChatRoomActivity extends BaseActivity implements NewMessageListener {
	private static final int BIND_MY_HOUSE = 2;
	private static final int BIND_PHONE = 1;
	/**
	 * Static, so one table is shared by every instance of this screen.
	 */
	public static Hashtable bitmapCache = new Hashtable();
	protected ChatDetailAdapter chatAdapter;
	protected ListView chatListView;
	protected ImTalk chatSession;
	ImTalk webimSession;
	InsertTransactionResult brokerInfo;
	private ServiceConnection statusConnection;
	private Button sendButton;
	ImageView picButton;
	ImageView headImage;
	EditText messageEdit;
	UserAgentResult houseInfo;
	Button recordButton;
	ImageView voiceButton;
	LinearLayout textLayout;
	private TextView dialButton;
	private RelativeLayout contentLayout;
	protected TextView titleText;
	protected TextView rightTextButton;
	private TextView nameText;
	TextView telephoneText;
	/**
	 * These three static placeholder bitmaps are decoded in onCreate and set to null in onDestroy;
	 * because they are static, destroying one instance clears them for any other open instance
	 * too.
	 */
	public static Bitmap loadingBitmap;
	public static Bitmap failedBitmap;
	public static Bitmap noImageBitmap;
	Context context;
	/**
	 * Set in parseIntent when SessionStore has no session yet for this conversation's key.
	 */
	boolean hasNewSession;
	protected String peerId;
	protected String selfId;
	boolean serviceBound;
	UserStatusService statusService;
	ImUser peer;
	/**
	 * True when the peer id is "0"; initViews hides the input area for such a conversation.
	 */
	boolean isReadOnly;
	boolean inputLocked;
	private boolean pendingFlag;
	boolean destroyed;
	boolean autoScroll;
	AudioRecorder sendQueue;
	private AudioPlayer chatDb;
	/**
	 * Messages passed in through the intent's "user_request_key"; parseIntent hands them to the
	 * adapter after the stored messages.
	 */
	private List pendingMessages;
	public int messageLimit;
	private ResizeLayout rootLayout;
	public String sendBlockedTip;
	/**
	 * When true, onDestroy notifies SessionNotifier that chatSession changed.
	 */
	boolean shouldSaveSession;
	PopupWindow popupWindow;
	/** 这段对话在会话表中的一行，打开时写入。 */
	protected Conversation chatRoom;
	/** 界面可以发消息了（onRoomReady 之后）。 */
	protected boolean ready;
	/** 快捷回复：一列常用语，点一条即发出，发出后收起。 */
	protected View quickReplyPanel;
	protected ArrayAdapter quickReplyAdapter;
	/**
	 * The picture or voice item whose upload is in flight; each new sendImage or sendVoice
	 * replaces these, so only the latest one is held here.
	 */
	ChatMessage pendingMsg;
	PicContent pendingPicContent;
	VoiceChatItem pendingVoiceMsg;
	private Uri pendingImageUri;
	Handler uiHandler;
	SoftKeyboardListener keyboardListener;
	boolean hasLoaded;
	HttpCompleteListener sendCallback;
	private ImageCallback sessionListener;
	/**
	 * Set in onBackPressed; only then does onDestroy mark the conversation read and report its
	 * last message.
	 */
	private boolean backPressed;
	boolean phoneBound;
	boolean isAgent;
	boolean wideMenu;

	public IMChatRoomActivity() {
		hasNewSession = false;
		peerId = "";
		serviceBound = false;
		inputLocked = false;
		pendingFlag = false;
		destroyed = false;
		autoScroll = true;
		// One recorder per instance, while the player comes from a shared singleton that onDestroy
		// stops.
		sendQueue = new AudioRecorder();
		chatDb = AudioPlayer.getInstance();
		pendingMessages = null;
		messageLimit = 0;
		sendBlockedTip = "\u6682\u65F6\u4e0D\u80FD\u53D1\u9001\u6D88\u606F\uFF0C\u53EA\u6709\u7528\u6237\u56DE\u590D\u60A8\u7684\u6D88\u606F\u540E\uFF0C\u624D\u80FD\u7EE7\u7EED\u53D1\u9001\u6D88\u606F!";
		statusConnection = new IMChatRoomServiceConnection(this);
		shouldSaveSession = false;
		uiHandler = new ChatHandler(this);
		keyboardListener = new KeyboardStateListener(this);
		hasLoaded = false;
		sendCallback = new ChatHttpCallback(this);
		sessionListener = new ChatImageCallback(this);
		backPressed = false;
	}

	/**
	 * The head image only changes when ImageManager already has a bitmap for the request;
	 * otherwise the view and its click listener are left as initViews set them.
	 */
	void showHeadImage(ImageLoadTask imageRequest) {
		Bitmap bitmap = ImageManager.getInstance().getBitmap(imageRequest);
		if (bitmap != null) {
			headImage.setImageBitmap(bitmap);
			headImage.setVisibility(View.VISIBLE);
			headImage.setOnClickListener(new HeadImageClickListener(this));
		}
	}

	/**
	 * The peer id fills userId or agentId depending on isAgent; talkId and postId are only set on
	 * the user side, and talkId is built by string concatenation, so a numeric id such as 42
	 * becomes "42". Any exception while building or submitting is swallowed.
	 */
	void submitDeal(ImTalk talk) {
		try {
			ConfirmDealRequest request = new ConfirmDealRequest();
			if (isAgent) {
				request.userId = chatSession.getPeerId(this);
				request.agentId = selfId;
			} else {
				request.userId = selfId;
				request.agentId = chatSession.getPeerId(this);
				request.talkId = "" + talk.lastMsg.talkId;
				request.postId = talk.post.id;
			}
			request.callback = new ConfirmDealCallback(this, ConfirmDealResult.class);
			HttpService.getInstance().submit(request);
		} catch (Exception e) {
		}
	}

	/**
	 * Used once an upload has finished: the message was already appended to the list, so it is
	 * only wrapped by buildSession and sent, never added again. buildSession runs before lastMsg
	 * is replaced so the message takes the previous message's talkId.
	 */
	void resendMessage(ChatMessage chatmessage) {
		ImTalk imtalk = buildSession(chatmessage);
		chatSession.lastMsg = chatmessage;
		if (imtalk != null) {
			WebimConnection.getInstance();
			WebimConnection.sendMessage(context, chatSession, imtalk.toJson(),
					sendCallback);
		}
	}

	/**
	 * The voice item is listed as failed before the upload starts, then the file is uploaded as
	 * "audio/amr" with ChatRoomCallback handling the result.
	 */
	void sendVoice(String voicePath, int duration) {
		pendingVoiceMsg = new VoiceChatItem();
		pendingVoiceMsg.localPath = voicePath;
		pendingVoiceMsg.duration = duration;
		pendingVoiceMsg.isFailed = true;
		pendingMsg = toChatMessage(pendingVoiceMsg);
		appendMessage(pendingMsg);
		ImageUploader.upload(voicePath, new ChatRoomCallback(this), "audio/amr");
	}

	/**
	 * Message 4103 goes to uiHandler before anything else, even when nothing is stored.
	 */
	void saveLocalMessage(ChatMessage chatmessage) {
		uiHandler.obtainMessage(4103).sendToTarget();
		String userId = WebimHelper.getUserId(this);
		// Only a message still carrying id 0 gets a local id and is written to MessageStore under
		// peerId; any other id leaves the message untouched.
		if (chatmessage.msgId >= 0L && chatmessage.msgId == 0L) {
			chatmessage.isLocal = true;
			chatmessage.getContent(0).isLocal = true;
			// message ids are loaded lazily before the next one is handed out
			if (ChatMessage.msgIdCounter == 0L) {
				ChatMessage.loadMsgId(this);
			}
			// The id comes from the shared ChatMessage counter, which onDestroy persists through
			// saveMsgId, and the first content gets the same id.
			chatmessage.msgId = ChatMessage.decrementMsgId();
			chatmessage.getContent(0).msgId = chatmessage.msgId;
			MessageStore.getInstance();
			MessageStore.insertMessage(userId, peerId, chatmessage);
		}
	}

	/**
	 * Needs chatSession and its talk; the stored messages are looked up by the session key,
	 * replace the adapter contents, and the list scrolls to the last row.
	 */
	void reloadMessages() {
		ImTalk session = chatSession;
		if (session != null && session.talk != null) {
			String key = session.getSessionKey(context);
			MessageStore.getInstance();
			Vector vector = MessageStore.loadMessages(context, selfId, key);
			if (vector != null) {
				chatAdapter.setMessages(vector);
				chatListView.setSelection(chatAdapter.getCount() - 1);
			}
		}
	}

	/**
	 * A trade with status 1 and a URL opens the stored deal record; any other trade asks for
	 * confirmation first. Without trade info, the broker result's URL is opened when present, and
	 * otherwise the tap does nothing.
	 */
	void onDealClick() {
		Analytics.onEvent("chat_bn_deal");
		if (houseInfo != null) {
			if (houseInfo.status == 1 && !TextUtils.isEmpty(houseInfo.url)) {
				openDealRecord(houseInfo.url);
			} else {
				showConfirmDialog("\u63D0\u4EA4\u6210\u4EA4\u8BB0\u5F55",
						"\u662F\u5426\u786E\u8BA4\u623F\u6E90\u4EA4\u6613\u6210\u529F?",
						new DealConfirmListener(this), new DealCancelListener(this));
			}
		} else if (brokerInfo != null && !TextUtils.isEmpty(brokerInfo.transactionResult)) {
			openDealRecord(brokerInfo.transactionResult);
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// When the inherited flag reports an unexpected stop, onCreate returns right after super,
		// leaving views, listener registration and the trade request unset.
		if (mApplicationStopedUnexpectedly)
			return;
		Analytics.onEvent("message_detail");
		context = this;
		selfId = WebimHelper.getUserId(context);
		setContentView(R.layout.house_c_activity_webim_chating_room);
		// parseIntent inside handleIntent builds the views and adapter, so it must run after
		// setContentView.
		handleIntent(getIntent());
		loadingBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.post_list_thumb_loading);
		failedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.post_list_failed);
		noImageBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.post_list_noimg);
		MsgReceiver.getInstance(this).addListener(this);
		// The trade request reads chatSession, so it relies on parseIntent having found a talk;
		// the role string follows the same agent/user split as submitDeal.
		TradeInfoRequest request = new TradeInfoRequest();
		if (isAgent) {
			request.userId = chatSession.getPeerId(this);
			request.agentId = selfId;
			request.role = "agent";
		} else {
			request.userId = selfId;
			request.agentId = chatSession.getPeerId(this);
			request.role = "user";
		}
		// -----------------------------交易信息---------------------
		request.callback = new TradeInfoCallback(this, UserAgentResult.class);
		HttpService.getInstance().submit(request);
	}

	/**
	 * 由 intent 建立这段对话，然后 initChatRoom。
	 */
	protected void handleIntent(Intent intent) {
		if (intent != null) {
			parseIntent(intent);
			initChatRoom();
		}
	}

	/**
	 * Empty hook; it runs after parseIntent, so when a talk was found the views and stored
	 * messages are already in place.
	 */
	protected void initChatRoom() {
	}

	protected final void parseIntent(Intent intent) {
		if (intent != null) {
			// Read first because initViews and every request builder branch on it.
			isAgent = intent.getBooleanExtra("is_broker_client", false);
			Object obj1 = WebimHelper.takePending(
					intent.getStringExtra("recv_webim_result"), true);
			// The conversation list hands over a conversation instead: its stored talk is opened.
			Object listed = ImUtils.getDataByKey(intent.getStringExtra("recv_webim_result"), true);
			// Fallback only when no ImTalk came through: the session is found by the key
			// "peer-self", so peer "12" and self "7" give "12-7", while peer "0" always maps to
			// "0-0".
			if (obj1 == null && listed instanceof Conversation && ((Conversation) listed).peer != null) {
				String listedPeer = ((Conversation) listed).peer.id;
				obj1 = SessionStore.findSession(selfId, "0".equals(listedPeer) ? "0-0" : listedPeer + "-" + selfId);
			}
			if (obj1 != null && (obj1 instanceof ImTalk)) {
				chatSession = (ImTalk) obj1;
				if (SessionStore.findSession(selfId, chatSession.getSessionKey(this)) == null)
					hasNewSession = true;
				Log.i("test","-imchatroom-          cu=" + chatSession.toJson());
			}
			Object obj2 = WebimHelper.takePending(
					intent.getStringExtra("user_request_key"),true);
			if (obj2 != null)
				pendingMessages = (List) obj2;
			if (chatSession != null) {
				peer = chatSession.fromUser;
				// peerId holds the session key rather than the raw peer id; the message store,
				// adapter and WebimHelper.currentUserId all use this key.
				peerId = chatSession.getSessionKey(context);
				chatRoom = ConversationDao.getInstance().saveTalk(this, selfId, chatSession, 0);
				WebimHelper.currentUserId = peerId;
				isReadOnly = "0".equals(chatSession.getPeerId(context));
				// Flag 1 is Context.BIND_AUTO_CREATE; serviceBound records the result so onDestroy
				// unbinds only after a successful bind.
				serviceBound = bindService(new Intent(this,
						UserStatusService.class), statusConnection, 1);
				// initViews creates chatAdapter, so it must run before the stored messages are
				// handed to it.
				initViews();
				MessageStore.getInstance();
				Vector vector = MessageStore
						.loadMessages(this, selfId, peerId);
				if (vector != null)
					chatAdapter.setMessages(vector);
				// Intent-supplied messages go to the adapter after setMessages, through
				// prependItems.
				if (pendingMessages != null)
					chatAdapter.prependItems(pendingMessages);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Both are cleared so the next conversation does not reuse the previous intent's pending
		// messages or the cached outgoing session.
		pendingMessages = null;
		webimSession = null;
		handleIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// When the socket is down, a broadcast asks for it to be opened with the customer and
		// login ids.
		if (!WebimConnection.getInstance().isConnected()) {
			Intent intent = new Intent(BroadcastActions.openSocketAction);
			intent.putExtra("customer_id", GJApplication.customerId);
			intent.putExtra("login_id", LoginManager.getLoginId());
			context.sendBroadcast(intent);
		}
		MsgReceiver.cancelNotification(this);
		// onRoomReady runs on every resume, so sendPendingPost can run more than once per screen
		// and a subclass must guard against sending twice.
		onRoomReady();
	}

	protected void onRoomReady() {
		// Set before sendPendingPost so that hook already sees the room as ready.
		ready = true;
		sendPendingPost();
	}

	/** 界面可以发消息时，发出打开界面时带来的帖子。 */
	protected void sendPendingPost() {
	}

	/** 这段对话收到新消息后，用会话表中更新过的一行替换 chatRoom。 */
	protected void updateRoom(Conversation conversation) {
		// The hook onRoomUpdated reads chatRoom right after this call in onNewMessage.
		chatRoom = conversation;
	}

	protected void onRoomUpdated(Conversation conversation) {
	}

	/** 服务器第一次回复后，这段对话的会话。 */
	protected void onRoomLoaded(Conversation conversation) {
	}

	/**
	 * Default empty list; initViews hides the quick reply panel when there are no entries.
	 */
	protected String[] getQuickReplies() {
		return new String[0];
	}

	protected void onQuickReplyClick(String content) {
		sendText(content);
		quickReplyPanel.setVisibility(View.GONE);
	}

	/** 点了一张帖子卡片：打开帖子详情。 */
	public void onPostClick(View view, ChatContent message) {
		((RoomLinkContent) message).openDetail(this);
	}

	/**
	 * Text and post cards both go through sendMessage, which lists the item and sends it at once
	 * without an upload step.
	 */
	protected final void sendText(String text) {
		TextChatItem item = new TextChatItem();
		item.text = text;
		sendMessage(item);
	}

	protected final void sendPost(ChatContent content) {
		sendMessage(content);
	}

	/** 收起发图片/房源的弹出窗与快捷回复。 */
	protected final void hidePanels() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		quickReplyPanel.setVisibility(View.GONE);
	}

	/**
	 * Only the send button is toggled; the text field stays editable.
	 */
	protected final void updateSendState(boolean locked) {
		inputLocked = locked;
		sendButton.setEnabled(!locked);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Holds this conversation's key while the screen is visible; onStop and onDestroy reset it
		// to "".
		WebimHelper.currentUserId = peerId;
	}

	@Override
	public void onStop() {
		super.onStop();
		WebimHelper.currentUserId = "";
	}

	/**
	 * Needs peer, which parseIntent only sets when a talk was found.
	 */
	public final String getPeerName() {
		return peer.name;
	}

	protected void initViews() {
		titleText = (TextView) findViewById(R.id.center_text);
		// The title is the remark when present, else the display name; when peer.name is empty a
		// fixed default replaces both, and when peer.name is null the title is left unset.
		if (peer.name != null) {
			String s = "";
			if(!TextUtils.isEmpty(chatSession.remark))
				s=chatSession.remark;
			else
				s=chatSession.displayName;
			if (TextUtils.isEmpty(peer.name))
				s = "\u8D76\u96C6\u7F51\u53CB";
			titleText.setText(s);
		}
		rightTextButton = (TextView) findViewById(R.id.right_text_btn);
		rightTextButton.setBackgroundResource(R.drawable.right_title_bg);
		rightTextButton.setPadding(15, 0, 15, 0);
		rightTextButton.setOnClickListener(new DealClickListener(this));
		rootLayout = (ResizeLayout) findViewById(R.id.activity_webim_chating_room);
		rootLayout.setOnResizeListener(keyboardListener);
		// The peer's profile header, with stars, phone and call button, is shown only on the user
		// side.
		if (!isAgent) {
			if (peer != null) {
				findViewById(R.id.person_msg_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.shade).setVisibility(View.VISIBLE);
				headImage = (ImageView) findViewById(R.id.head);
				headImage.setOnClickListener(new AgentInfoClickListener(this));
				if (peer.picUrl != null)
					ThumbnailLoader.getInstance().display(peer.picUrl,
							headImage, -1, -1, 1, StoragePaths.garielPersonalDir);
				nameText = (TextView) findViewById(R.id.name);
				if (peer.name != null)
					nameText.setText(peer.name);
				else if (nameText != null)
					nameText.setText("\u8D76\u96C6\u7F51\u53CB");
				// Each of the five stars is orange while the counter is above 0 and the counter
				// drops by one per star: a score of 3 lights stars 1 to 3 and greys 4 and 5; 0 or
				// less greys all, 5 or more lights all.
				int j = peer.creditScore;
				int ai[] = { R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5 };
				for (int k = 0; k < ai.length; k++) {
					if (j > 0)
						((ImageView) findViewById(ai[k]))
								.setImageResource(R.drawable.ic_oranger_star);
					else
						((ImageView) findViewById(ai[k]))
								.setImageResource(R.drawable.ic_gray_star);
					j--;
				}

				telephoneText = (TextView) findViewById(R.id.telephone);
				if (peer.phone != null)
					telephoneText.setText(peer.phone);
				dialButton = (TextView) findViewById(R.id.daile_button);
				dialButton.setOnClickListener(new CallClickListener(this));
			}
		}
		contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
		chatListView = (ListView) findViewById(R.id.listview_chating_room);
		// The adapter gets the session key, not the raw peer id.
		chatAdapter = new ChatDetailAdapter(this, new VoiceClickListener(this),peerId);
		chatListView.setAdapter(chatAdapter);
		messageEdit = (EditText) findViewById(R.id.send_msg_edittext);
		messageEdit.clearFocus();
		messageEdit.setOnLongClickListener(new ChatLongClickListener(this));
		textLayout = (LinearLayout) findViewById(R.id.send_text_layout);
		recordButton = (Button) findViewById(R.id.record_voice);
		voiceButton = (ImageView) findViewById(R.id.send_voice_button);
		voiceButton.setOnClickListener(new InputModeToggleListener(this));
		recordButton.setOnTouchListener(new VoiceTouchListener(this));
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		LayoutInflater layoutinflater = (LayoutInflater) getSystemService("layout_inflater");
		View view = layoutinflater.inflate(R.layout.send_house_popup_window,
				null);
		popupWindow = new PopupWindow(view);
		// Sizes are in dp scaled by density: at density 2.0 the popup is 364 px wide for agents or
		// 256 px otherwise, and 200 px high.
		float f = getResources().getDisplayMetrics().density;
		int i;
		if (isAgent)
			i = (int) (182F * f);
		else
			i = (int) (128F * f);
		int k = (int) (f * 100F);
		popupWindow.setWidth(i);
		popupWindow.setHeight(k);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_pop));
		// Focusable and outside-touchable with a background drawable set, so a tap outside
		// dismisses the popup.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		((LinearLayout) view.findViewById(R.id.send_camera_button))
				.setOnClickListener(new IMChatRoomCameraClickListener(this));
		((LinearLayout) view.findViewById(R.id.send_image_button))
				.setOnClickListener(new IMChatRoomGalleryClickListener(this));
		LinearLayout linearlayout = (LinearLayout) view
				.findViewById(R.id.send_house_button);
		// The send-house entry is shown only to agents, though its listener is attached either
		// way.
		if (isAgent)
			linearlayout.setVisibility(View.VISIBLE);
		linearlayout.setOnClickListener(new IMChatRoomMyHouseClickListener(
				this));
		picButton = (ImageView) findViewById(R.id.send_pic_button);
		picButton.setOnClickListener(new IMChatRoomMenuClickListener(this));
		sendButton = (Button) findViewById(R.id.send_text);
		sendButton.setOnClickListener(new IMChatRoomSendClickListener(this));
		messageEdit.addTextChangedListener(new IMChatRoomTextWatcher(this));
		ListView quickReplyList = (ListView) findViewById(R.id.quick_reply_list);
		// Wrapped in an ArrayList because Arrays.asList is fixed-size and ArrayAdapter would fail
		// on add or remove.
		quickReplyAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1,
				new ArrayList(Arrays.asList(getQuickReplies())));
		quickReplyList.setAdapter(quickReplyAdapter);
		quickReplyList.setOnItemClickListener(new QuickReplyClickListener(this));
		quickReplyPanel = quickReplyList;
		quickReplyPanel.setVisibility(quickReplyAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
		if(chatSession!=null){
		// Peer "0" marks the read-only conversation: the input bar is hidden and list rows become
		// clickable instead.
		boolean isB="0".equals(chatSession.getPeerId(this));
		if (isB) {
			findViewById(R.id.editSendMsgLayout).setVisibility(View.GONE);
			chatListView.setOnItemClickListener(new IMChatRoomItemClickListener(this));
		}
		}
	}

	/**
	 * The picture item is listed as failed before the upload starts; the file is uploaded as
	 * "image/jpeg" and ChatRoomListener handles the result.
	 */
	private void sendImage(String imagePath) {
		pendingPicContent = new PicContent();
		pendingPicContent.picPath = imagePath;
		pendingPicContent.isFailed = true;
		pendingMsg = toChatMessage(pendingPicContent);
		appendMessage(pendingMsg);
		ImageUploader.upload(imagePath, new ChatRoomListener(this),"image/jpeg");
	}

	/**
	 * Builds the message without sending it; it needs chatSession.lastMsg for the talkId, and both
	 * message and content get the current time in seconds.
	 */
	private ChatMessage toChatMessage(ChatContent chatContent) {
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.msgId = chatContent.msgId;
		chatMessage.fromUserId = selfId;
		chatMessage.talkId = chatSession.lastMsg.talkId;
		chatMessage.extra = "";
		chatContent.updateTime = chatMessage.updateTime = System.currentTimeMillis() / 1000L;
		chatMessage.addContent(chatContent);
		return chatMessage;
	}

	private void appendMessage(ChatMessage chatMessage) {
		chatAdapter.addMessages(chatMessage);
		chatListView.setSelection(chatAdapter.getCount() - 1);
	}

	/**
	 * Lists the item, scrolls to it, then sends it; buildSession runs before lastMsg is replaced
	 * so the message keeps the previous message's talkId. A null result from buildSession skips
	 * the network send but the item stays listed.
	 */
	private void sendMessage(ChatContent chatcontent) {
		ChatMessage chatmessage = new ChatMessage();
		chatmessage.msgId = chatcontent.msgId;
		chatmessage.fromUserId = selfId;
		chatmessage.extra = "";
		chatcontent.updateTime = chatmessage.updateTime = System.currentTimeMillis() / 1000L;
		chatmessage.addContent(chatcontent);
		chatAdapter.addMessages(chatmessage);
		chatListView.setSelection(chatAdapter.getCount() - 1);
		ImTalk imtalk = buildSession(chatmessage);
		chatSession.lastMsg = chatmessage;
		if (imtalk != null) {
			WebimConnection.getInstance();
			WebimConnection.sendMessage(context, chatSession, imtalk.toJson(),
					sendCallback);
		}
	}

	/**
	 * Like sendMessage but the content is not added to the list and no update time is set, for
	 * content that is already shown.
	 */
	public final void notifySent(ChatContent chatcontent) {
		ChatMessage chatmessage = new ChatMessage();
		chatmessage.msgId = chatcontent.msgId;
		chatmessage.fromUserId = selfId;
		chatmessage.extra = "";
		chatmessage.addContent(chatcontent);
		ImTalk imtalk = buildSession(chatmessage);
		chatSession.lastMsg = chatmessage;
		if (imtalk != null) {
			WebimConnection.getInstance();
			WebimConnection.sendMessage(context, chatSession, imtalk.toJson(),
					sendCallback);
		}
	}

	/**
	 * 发一条帖子卡片：标题、缩略图与 puid。
	 */
	protected final void sendPostMessage(String title, String imgUrl, String puid) {
		RoomLinkContent content = new RoomLinkContent();
		content.title = title;
		content.imgUrl = imgUrl;
		content.roomPuid = puid;
		sendPost(content);
	}

	/**
	 * 系统会话中可以点开的消息；点开时调用 onMessageClick。
	 */
	protected boolean isLinkableMessage(ChatContent message) {
		// Default treats every message as clickable; subclasses narrow this.
		return true;
	}

	/**
	 * 点了系统会话中的一条消息：打开消息指向的界面。
	 */
	protected void onMessageClick(View v, ChatContent message) {
		// The message's status value chooses the screen MessageActivity opens.
		MessageActivity.openMsgTarget(this, message.status);
	}

	/**
	 * The phone number is set only on the user side; on the agent side the request carries just
	 * the two ids.
	 */
	private void sendPhoneMessage(String s) {
		TradeRecordRequest k = new TradeRecordRequest();
		if (isAgent) {
			k.userId = chatSession.getPeerId(this);
			k.agentId = selfId;
		} else {
			k.userId = selfId;
			k.agentId = chatSession.getPeerId(this);
			k.phone = s;
		}
		k.callback = new TradeRecordCallback(this, InsertTransactionResult.class);
		HttpService.getInstance().submit(k);
	}

	private void openDealRecord(String url) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", "\u6210\u4EA4\u8BB0\u5F55");
		intent.putExtra("URL", url);
		startActivity(intent);
	}

	private ImTalk buildSession(ChatMessage chatmessage) {
		// The outgoing session is built only on the first call and cached until a new intent or onDestroy; later
		// calls reuse its users, post and talk info and only replace msgs with a one-element
		// vector.
		if (webimSession == null) {
			webimSession = new ImTalk();
			ImUser imuser = new ImUser();
			imuser.userId = selfId;
			ImUser imuser1 = new ImUser();
			imuser1.userId = chatSession.getPeerId(context);
			ImPost post = new ImPost();
			post.id = chatSession.post.id;
			ImTalkDetail impeer = new ImTalkDetail();
			// outgoing talk info swaps sender and receiver of the incoming one
			if(chatSession.talk!=null){
				impeer.fromTalkId = chatSession.talk.toTalkId;
				impeer.toTalkId = chatSession.talk.fromTalkId;
				impeer.id=chatSession.talk.id;
				impeer.channel = chatSession.talk.channel;
			}else{
				impeer.channel =0;
			}
			webimSession.fromUser = imuser;
			webimSession.toUser = imuser1;
			webimSession.post = post;
			webimSession.talk = impeer;
		}
		// The talkId is read from chatSession.lastMsg, which callers replace only after this call,
		// so it is the previous message's id.
		Vector vector = new Vector();
		chatmessage.talkId = chatSession.lastMsg.talkId;
		vector.add(chatmessage);
		webimSession.msgs = vector;
		return webimSession;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionevent) {
		return super.dispatchTouchEvent(motionevent);
	}

	@Override
	protected Dialog onCreateDialog(int i) {
		Object obj = null;
		// Only dialog id 8192 is built here, a cancelable progress dialog; every other id falls
		// through to the base class.
		switch (i) {
		case 8192: {
			ProgressDialog dialog = new ProgressDialog(this);
			obj = dialog;
			dialog.setMessage("\u6B63\u5728\u83B7\u53D6\u5E16\u5B50\u8BE6\u60C5...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.setOnDismissListener(new ChatDialogDismissListener(this));
			dialog.setOnCancelListener(new ChatDialogCancelListener(this));
		}
			break;

		default:
			obj = super.onCreateDialog(i);
			break;
		}
		return ((Dialog) (obj));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The flag is set after super, which finishes the activity; onDestroy reads it later.
		backPressed = true;
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		// Unbinds only when bindService succeeded, then clears the flag so a second call cannot
		// unbind twice.
		if (serviceBound) {
			unbindService(statusConnection);
			serviceBound = false;
		}
		MsgReceiver.getInstance(this).removeListener(this);
		if (shouldSaveSession)
			SessionNotifier.getInstance().notifySessionChanged(null,chatSession);
		// Only leaving with back resets the unread count to 0 and reports the newest listed item
		// as the conversation's last message.
		if (backPressed) {
			SessionNotifier.getInstance().notifySessionRead(null,peerId);
			MessageStore.getInstance();
			MessageStore.updateNewCount(this, WebimHelper.getUserId(this),peerId, 0);
			if (chatAdapter != null) {
				ChatContent chatcontent = (ChatContent) chatAdapter.getItem(chatAdapter.getCount() - 1);
				if (chatcontent != null)
					SessionNotifier.getInstance().notifyLastMessage(null,peerId, chatcontent);
			}
		}
		loadingBitmap = null;
		noImageBitmap = null;
		failedBitmap = null;
		// Persists the local id counter that saveLocalMessage may have loaded and decremented.
		ChatMessage.saveMsgId(this);
		chatDb.stop();
		WebimHelper.currentUserId = "";
		// References are dropped so late callbacks find nothing held by this instance.
		chatListView = null;
		chatAdapter = null;
		chatSession = null;
		webimSession = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int i, int j, Intent intent) {
		// Request codes: BIND_MY_HOUSE sends the picked house card, BIND_PHONE records a trade
		// with the entered phone, 4 sends a gallery image and 3 saves and sends a camera bitmap.
		if (i == BIND_MY_HOUSE) {
			if (j == Activity.RESULT_OK && intent != null) {
				Analytics.onEvent("chat_bn_houses");
				RoomLinkContent houseContent = (RoomLinkContent) intent
						.getExtras().get("my_house_content");
				if (houseContent != null)
					sendMessage(houseContent);
			}
		} else if (i == BIND_PHONE) {
			if (j == Activity.RESULT_OK && intent != null) {
				String s = intent.getStringExtra("phone");
				if (!TextUtils.isEmpty(s))
					sendPhoneMessage(s);
			}
		} else if (i == 4) {
			if (intent != null) {
				Analytics.onEvent("chat_bn_picture");
				Uri data = intent.getData();
				if (data != null) {
					if (data == null)
						return;
					pendingImageUri = data;
					sendImage(getImagePath(data));
				}
			}
		} else if (i == 3 && intent != null) {
			Analytics.onEvent("chat_bn_picture");
			if (j == Activity.RESULT_OK) {
				if (Environment.getExternalStorageState().equals("mounted")) {
					new DateFormat();
					// The file name is the time in yyyyMMdd_hhmmss form plus ".jpg"; hh is the
					// 12-hour field, and the file goes into MediaDownloader.picDir, which is
					// created when missing.
					String s = (new StringBuilder())
							.append(DateFormat.format("yyyyMMdd_hhmmss",
									Calendar.getInstance(Locale.CHINA)))
							.append(".jpg").toString();
					// The bitmap comes from the result's "data" extra and is written as JPEG at
					// quality 100.
					Bitmap bitmap = (Bitmap) intent.getExtras().get("data");
					File file = new File(MediaDownloader.picDir);
					if (!file.exists())
						file.mkdirs();
					Object obj = (new StringBuilder()).append(
							MediaDownloader.picDir).append(s).toString();
					FileOutputStream fileoutputstream = null;
					try {
						fileoutputstream = new FileOutputStream(((String) (obj)));
						bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG,100, fileoutputstream);
						sendImage(((String) (obj)));
					} catch (FileNotFoundException filenotfoundexception) {
						filenotfoundexception.printStackTrace();
					} finally {
						try {
							if (fileoutputstream != null) {
								fileoutputstream.flush();
								fileoutputstream.close();
							}
						} catch (IOException ioexception) {
							ioexception.printStackTrace();
						}
					}
				} else {
					Log.i("TestFile",
							"SD card is not avaiable/writeable right now.");
				}
			}
		}
		super.onActivityResult(i, j, intent);
	}

	/**
	 * Asks the content resolver for the "_data" column; when there is no cursor, or any step
	 * throws, for instance on an empty cursor, the URI's own path is returned instead.
	 */
	private String getImagePath(Uri uri) {
		Object obj = null;
		Cursor cursor = null;
		try {
			String[] as = { "_data" };
			cursor = getContentResolver().query(uri, as, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				obj = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
			} else {
				obj = uri.getPath();
			}
		} catch (Exception ex) {
			obj = uri.getPath();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return (String) obj;
	}

	@Override
	public final void onNewMessage(ImTalk talk) {
		if (talk != null) {
			Log.i("test", "chatroom----- " + talk.equals(chatSession));
			if (talk.equals(chatSession)) {
				updateRoom(ConversationDao.getInstance().saveTalk(context, selfId, talk, 0));
				onRoomUpdated(chatRoom);
				if (talk.msgs != null && talk.msgs.size() > 0) {
					talk.getSessionKey(context);
					int i = talk.msgs.size();
					for (int j = 0; j < i; j++) {
						chatAdapter.addMessages((ChatMessage) talk.msgs.get(j));
					}

					chatListView.setSelection(chatAdapter.getCount() - 1);
				} else if (talk.lastMsg != null) {
					chatAdapter.addMessages(talk.lastMsg);
					chatListView.setSelection(chatAdapter.getCount() - 1);
				}
			}
		}
	}

	/**
	 * The static methods below forward to members of a given instance, so code holding only the
	 * activity reference can reach its package-private and private members.
	 */
	static void sendMessage(IMChatRoomActivity activity, ChatContent content) {
		activity.sendMessage(content);
	}

	/**
	 * The message is already listed; only the upload result is sent on.
	 */
	static void sendMessage(IMChatRoomActivity activity, ChatMessage message) {
		activity.resendMessage(message);
	}

	static void sendVoice(IMChatRoomActivity activity, String voicePath, int duration) {
		activity.sendVoice(voicePath, duration);
	}

	/**
	 * The item stays listed with its failed mark so it can be sent again.
	 */
	static void markSendFailed(IMChatRoomActivity activity, ChatMessage message) {
		// Sets isRead on the first content when there is one, then sends message 4104 to
		// uiHandler.
		if (message != null && message.getContent(0) != null)
			message.getContent(0).isRead = true;
		activity.uiHandler.sendEmptyMessage(4104);
	}

	static void setLoaded(IMChatRoomActivity activity, boolean loaded) {
		activity.hasLoaded = loaded;
	}

	static void setHasNewSession(IMChatRoomActivity activity, boolean hasNew) {
		activity.hasNewSession = hasNew;
	}

	static void setSessionSaved(IMChatRoomActivity activity, boolean saved) {
		activity.shouldSaveSession = saved;
	}

	static void setDialogShowing(IMChatRoomActivity activity, boolean showing) {
		activity.pendingFlag = showing;
	}

	/**
	 * The first reply of the server may carry the peer's name; it becomes the title.
	 */
	static void showTalk(IMChatRoomActivity activity, ImTalk talk) {
		// The title only changes when the reply has a display name, the title view exists and the
		// user has set no remark; the talk is then saved as a conversation row and given to
		// onRoomLoaded.
		if (talk != null && activity.titleText != null && !TextUtils.isEmpty(talk.displayName)
				&& TextUtils.isEmpty(activity.chatSession.remark))
			activity.titleText.setText(talk.displayName);
		if (talk != null)
			activity.onRoomLoaded(ConversationDao.getInstance().saveTalk(activity, activity.selfId, talk, 0));
	}

	static void startDeal(IMChatRoomActivity activity) {
		activity.onDealClick();
	}

	static void confirmDeal(IMChatRoomActivity activity, String phone) {
		activity.sendPhoneMessage(phone);
	}

	/**
	 * Both this and addChat reload the stored messages into the list.
	 */
	static void onViewsInitialized(IMChatRoomActivity activity) {
		activity.reloadMessages();
	}

	static void addChat(IMChatRoomActivity activity) {
		activity.reloadMessages();
	}

	static void onImageLoaded(IMChatRoomActivity activity, ImageLoadTask task) {
		activity.showHeadImage(task);
	}

}
