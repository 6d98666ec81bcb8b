/*
 * Runs a one-to-one chat screen about a single post. onCreate resolves the conversation from a
 * cached Talk or builds it from a cached post, then takes post details from the static postCache
 * or fetches them. With a conversation in hand, it binds UserStatusService, registers
 * WebImStatusReceiver and posts MSG_WHAT_LOAD_HISTROY to the handler. Incoming messages for this
 * chat are appended and stored in TalkStore. Outgoing ones are shown at once and sent through
 * ImNetworkManager. onDestroy undoes the binding, the registration and the published session id.
 */
package com.oblalor.android.webim;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.PostContentActivity;
import com.oblalor.android.DataCore;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.DataListener;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.data.status.UserStatusManager;
import com.oblalor.android.data.status.UserStatusService;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.ui.ResizeLayout;
import com.oblalor.android.lib.ui.SoftKeyboardListener;
import com.oblalor.android.webim.data.Message;
import com.oblalor.android.webim.model.Contract;
import com.oblalor.android.webim.model.Session;
import com.oblalor.android.webim.model.Talk;
import com.oblalor.android.webim.model.TalkUser;
import com.oblalor.android.webim.storage.TalkDetailTable;
import com.oblalor.android.webim.storage.TalkStore;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

@SuppressWarnings("deprecation")
public class IMChatRoomActivity extends GJLifeActivity {

    /**
     * Dialog id for the indeterminate progress shown while post details load. The error dialog
     * takes the next integer, so the two ids stay distinct in onCreateDialog.
     */
    final static int DIALOG_LOAD_PROGRESS = 8192;

    final static int DIALOG_ERROR_FETCHING_POST = DIALOG_LOAD_PROGRESS + 1;

    /**
     * What-code of the message posted to the handler at the end of onCreate, and only when a chat
     * was resolved.
     */
    final static int MSG_WHAT_LOAD_HISTROY = 0x1001;

    /**
     * Post details keyed by a post's unique key. The table is static, so every instance of this
     * screen shares it. It is filled through cachePost, where the first entry for a key wins, and
     * onCreate reads it before falling back to a network fetch.
     */
    public static Hashtable postCache = new Hashtable();

    protected ChatMessageAdapter chatAdapter;

    Context appContext;

    String myUserId;

    ImageView avatarImage;

    /**
     * Set only by openPostDetail, together with showing the progress dialog for the fetch it
     * starts.
     */
    boolean isFetchingPost;

    /**
     * Guard checked by fetchPostDetail so that a second request is not started while this flag is
     * set.
     */
    boolean isLoadingPost;

    ListView chatListView;

    QuickTextAdapter quickTextAdapter;

    LinearLayout quickSendTextLayout;

    LinearLayout quickTextLayout;

    EditText sendMsgEdit;

    /**
     * Outgoing Talk built lazily by the first sendTextMessage. Later sends reuse it and replace
     * only its message list. onNewIntent and onDestroy drop it, so the next send rebuilds it for
     * the current chat.
     */
    Talk tempChat;

    private ListView quickTextListView;

    private LinearLayout sendMsgButtonLayout;

    /**
     * Reused by dispatchTouchEvent to avoid allocating a Rect on every touch while the quick-text
     * panel is open.
     */
    private Rect quickTextHitRect;

    /**
     * for viewer only user
     */
    boolean isViewerOnly;

    private TextView nameText;

    private ImageView onlineMarkImage;

    private TextView postTimeText;

    private TextView postTitleText;

    private TextView postAddressText;

    private TextView postPriceText;

    private LinearLayout postInfoLayout;

    private RelativeLayout contentLayout;

    private ResizeLayout rootLayout;

    private WebImStatusReceiver receiver;

    /**
     * Result of bindService. onDestroy unbinds only when it is true and then clears it.
     */
    boolean serviceBound;

    /**
     * Set to true only by createChatFromPost when no stored Talk exists for the post.
     */
    boolean isNewConversation;

    private ServiceConnection serviceConnection;

    UserStatusService statusService;

    /**
     * Creates the service connection up front, so onCreate binds and onDestroy unbinds the same
     * instance.
     */
    public IMChatRoomActivity() {
        this.isNewConversation = false;
        this.isFetchingPost = false;
        this.isLoadingPost = false;
        this.serviceBound = false;
        this.serviceConnection = new ChatRoomServiceConnection(this);
    }

    /**
     * The current conversation. It stays null until onCreate or onNewIntent resolves one, and
     * initViews, updateOnlineMark, setupQuickTexts and fetchPostDetail all dereference it.
     */
    Talk chatInfo;

    /**
     * Details of the post the chat is about. They come from the intent, postCache or a fetch, and
     * while this is null openPostDetail fetches instead of opening.
     */
    com.oblalor.android.data.post.PostData2 postEntity;

    Handler handler = new ChatRoomHandler(this);

    SoftKeyboardListener resizeListener = new KeyboardVisibilityListener(this);

    HttpCompleteListener sendCallback = new SendMessageCallback(this);

    private DataListener dataListener = new ChatDataListener(this);

    /**
     * Uses only a bitmap that ImageManager can return for the request. When there is none, the
     * avatar is hidden rather than left showing an older image.
     */
    private void showAvatar(ImageLoadTask request) {
        Bitmap bitmap = ImageManager.getInstance().getBitmap(request);
        if (bitmap != null) {
            avatarImage.setImageBitmap(bitmap);
            avatarImage.setVisibility(View.VISIBLE);
        } else {
            avatarImage.setVisibility(View.GONE);
        }
    }

    /**
     * data is a cache key. The cached object must be a Talk equal to the current chat with at
     * least one message. Only its first message is appended, scrolled into view and persisted
     * under the chat's session id. Messages for other chats are dropped.
     */
    void onMessageReceived(String data) {
        if (!TextUtils.isEmpty(data)) {
            Object cached = AppDataHelper.getCache(data, true);
            if (cached != null && cached instanceof Talk) {
                Talk talk = (Talk) cached;
                // 只处理当前会话的新消息
                if (talk.equals(chatInfo) && talk.messages != null && talk.messages.size() > 0) {
                    Message message = (Message) talk.messages.get(0);
                    chatAdapter.addMessage(message);
                    chatListView.setSelection(chatAdapter.getCount() - 1);
                    TalkStore.getInstance();
                    TalkStore.insertMessage(myUserId, talk.getSessionId(appContext), message);
                }
            }
        }
    }

    /**
     * Optimistic send: the message gets msgId -1 and a time in whole seconds, for example 5123 ms
     * becomes 5, and it appears in the list before the network call. sendCallback receives the
     * outcome of the send.
     */
    void sendTextMessage(String content) {
        Message message = new Message();
        message.msgId = -1L;
        message.fromUserId = myUserId;
        message.content = content;
        message.updateTime = System.currentTimeMillis() / 1000L;
        chatAdapter.addMessage(message);
        chatListView.setSelection(chatAdapter.getCount() - 1);
        // The template copies the session's title, content, id and unread count when chatInfo has
        // a session, or else uses unread count 0. The receiver is the chat's other user, and the
        // contract carries only the postKey.
        if (tempChat == null) {
            tempChat = new Talk();
            TalkUser from = new TalkUser();
            from.id = myUserId;
            TalkUser to = new TalkUser();
            to.id = chatInfo.getOtherUserId(appContext);
            Contract contact = new Contract();
            contact.postKey = chatInfo.contract.postKey;
            Session session = new Session();
            if (chatInfo.session != null) {
                session.title = chatInfo.session.title;
                session.content = chatInfo.session.content;
                session.id = chatInfo.session.id;
                session.unreadCount = chatInfo.session.unreadCount;
            } else {
                session.unreadCount = 0;
            }
            tempChat.sender = from;
            tempChat.receiver = to;
            tempChat.contract = contact;
            tempChat.session = session;
        }
        // A fresh one-element list on every send means each payload carries just the newest
        // message, which also becomes chatInfo.lastMessage.
        Vector messages = new Vector();
        messages.add(message);
        tempChat.messages = messages;
        Talk sendingChat = tempChat;
        chatInfo.lastMessage = message;
        if (sendingChat != null) {
            ImNetworkManager.getInstance();
            ImNetworkManager.sendMessage(appContext, chatInfo, sendingChat.toSendData(), sendCallback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the inherited flag is set, setup stops right after super.onCreate, so no layout,
        // chat or receiver is set up.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        appContext = getApplicationContext();
        myUserId = LoginIdProvider.getUserKey(appContext);
        setContentView(R.layout.activity_webim_chating_room);

        Intent processIntent = getIntent();

        // 从获取会话信息
        String imData = processIntent.getStringExtra("im_data");
        // The extra is a cache key, not the Talk itself, and the object is looked up in
        // AppDataHelper's cache.
        if (!TextUtils.isEmpty(imData)) {
            chatInfo = (Talk) AppDataHelper.getCache(imData, true);
        }

        // Without a cached Talk, the chat is built from a post passed the same way. The post is
        // also put into postCache under its unique key, so a later open of this conversation finds
        // it without a fetch.
        if (chatInfo == null) {
            // 跟据帖子信息创建聊天
            String postEntityStr = processIntent.getStringExtra("post_entity");
            if (!TextUtils.isEmpty(postEntityStr)) {
                postEntity = (com.oblalor.android.data.post.PostData2) AppDataHelper.getCache(postEntityStr, true);

                if (postEntity != null) {
                    String key = postEntity.getUniqueKey(appContext);
                    cachePost(key, postEntity);
                    createChatFromPost(postEntity);
                }
            }
        } else {
            // 查找是否在缓存有帖子详情，否则要从服务器获取
            com.oblalor.android.data.post.PostData2 parsedPost = null;
            // The contract's postKey is the same unique key cachePost uses, so it finds posts
            // cached by any earlier instance.
            String uniqueKey = chatInfo.contract.postKey;
            if (postCache.containsKey(uniqueKey)) {
                parsedPost = (com.oblalor.android.data.post.PostData2) postCache.get(uniqueKey);
            }
            if (parsedPost == null) {
                fetchPostDetail();
            } else {
                postEntity = parsedPost;
            }
        }
        
        // With neither extra usable, chatInfo stays null and none of the binding, registering or
        // history loading below happens.
        if (chatInfo != null) { // 有了会话才可以检查状态和发起查询等操作
            // Mirrored into LoginIdProvider.currentTalkId, which onDestroy resets to empty.
            currentSession = chatInfo.getSessionId(appContext);
            LoginIdProvider.currentTalkId = currentSession;
            String userId = chatInfo.getOtherUserId(appContext); // 获取聊天对象的用户名
            // An other-user id of "0" marks a viewer-only chat, for which initViews hides the
            // input areas and the quick texts.
            isViewerOnly = "0".equals(userId);

            Intent i = new Intent(this, UserStatusService.class); // 绑定监听用户在线状态的服务，通过服务获取他人状态的更新
            serviceBound = bindService(i, serviceConnection, BIND_AUTO_CREATE);

            receiver = new WebImStatusReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            // The receiver hears both incoming IM messages and user status changes, and onDestroy
            // unregisters it only when it was created here.
            intentFilter.addAction(BroadcastActions.webImRecvMsgAction);
            intentFilter.addAction("com.oblalor.android.webim.ACTION_WEB_IM_USER_STATUS_CHANGE");
            registerReceiver(receiver, intentFilter);

            handler.sendEmptyMessage(MSG_WHAT_LOAD_HISTROY);
        }
    }


    /**
     * A viewer-only chat always hides the quick-text panel, whatever visibility is requested.
     */
    void setQuickTextVisibility(int visibility) {
        if (isViewerOnly) {
            this.quickTextLayout.setVisibility(View.GONE);
        } else {
            quickTextLayout.setVisibility(visibility);
        }
    }

    /**
     * When the new intent names a post, an unreadable post, a missing current chat or a post whose
     * key equals the current postKey returns before anything changes. Otherwise the chat is
     * rebuilt from that post. Without the extra, the current chat is simply refreshed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String postEntityStr = intent.getStringExtra("post_entity");
        if (!TextUtils.isEmpty(postEntityStr)) {
            com.oblalor.android.data.post.PostData2 localPost = null;
            // Any exception from the cache lookup leaves localPost null, which the check below
            // treats as an invalid post.
            try {
                localPost = (com.oblalor.android.data.post.PostData2) AppDataHelper.getCache(postEntityStr, true);
            } catch (Exception e) {
            }
            if (localPost == null || chatInfo == null
                    || localPost.getUniqueKey(appContext).equals(this.chatInfo.contract.postKey)) {
                // 帖子无效或是同一个帖子ID则不更新帖子相关
                return;
            }
            postEntity = localPost;
            cachePost(localPost.getUniqueKey(appContext), localPost);
            createChatFromPost(localPost);
        }

        if (chatInfo != null) {
            // Dropping the send template forces the next sendTextMessage to rebuild it for the new
            // chat.
            tempChat = null;
            isViewerOnly = "0".equals(chatInfo.getOtherUserId(appContext));
            // Re-shows the input and top areas because initViews hides them for viewer-only chats,
            // and the previous chat may have been one.
            if (!isViewerOnly) {
                findViewById(R.id.editSendMsgLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.topLayout).setVisibility(View.VISIBLE);
            }
            currentSession = chatInfo.getSessionId(appContext);
            LoginIdProvider.currentTalkId = currentSession;
            // Views are rebuilt before the history reload, because refreshChatMessages uses the
            // adapter and the quick-text layout that initViews creates.
            initViews();
            refreshChatMessages();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the IM connection is down, this broadcasts the open-socket action with this app's
        // customer id and the login id. IMOpenSocketReceiver handles that action and reconnects.
        if (!ImNetworkManager.getInstance().isConnected()) {
            Intent i2 = new Intent(BroadcastActions.openSocketAction);
            i2.putExtra("customer_id", GJApplication.customerId);
            i2.putExtra("login_id", LoginManager.getLoginId());
            appContext.sendBroadcast(i2);
        }
    }

    /**
     * Keeps the first post stored under a key and ignores later ones for the same key. A null key
     * or post is skipped, which matters because Hashtable rejects nulls.
     */
    public static void cachePost(String key, com.oblalor.android.data.post.PostData2 post) {
        if (key != null && post != null) {
            if (!postCache.containsKey(key)) {
                postCache.put(key, post);
            }
        }
    }

    /**
     * Empty until a chat is known. It is mirrored into LoginIdProvider.currentTalkId, which
     * onDestroy resets.
     */
    String currentSession = "";

    /**
     * Looks up a stored Talk by the post owner's id and the post key joined with "-", for example
     * owner "u7" and key "k1" give "u7-k1". When none exists, it builds a new Talk whose session
     * id uses the same format. In both cases it records the post's user status code for the other
     * user in UserStatusManager.
     */
    private void createChatFromPost(com.oblalor.android.data.post.PostData2 parsedPost) {
        if (parsedPost != null) {

            String contactId = parsedPost.getUserId() + "-" + parsedPost.getUniqueKey(appContext);

            Talk talk = TalkDetailTable.queryTalk(appContext, myUserId, contactId);
            if (talk == null) {
                isNewConversation = true;
                talk = new Talk();
                TalkUser from = new TalkUser();
                from.id = this.myUserId;

                TalkUser to = new TalkUser();
                to.id = parsedPost.getUserId();
                to.name = parsedPost.getPerson();
                to.statusCode = parsedPost.getUserStatusCode();

                talk.contactName = to.name;

                Contract contact = new Contract();
                contact.postKey = parsedPost.getUniqueKey(appContext);
                contact.title = parsedPost.getField("title");
                contact.userId = parsedPost.getUserId();

                Session session =  new Session();
                session.id = to.id + "-" + contact.postKey;
                session.unreadCount = 0;

                talk.sender = from;
                talk.receiver = to;
                talk.contract = contact;
                talk.session = session;

            }
            chatInfo = talk;
            com.oblalor.android.data.status.UserStatusItem storedData = new com.oblalor.android.data.status.UserStatusItem();
            storedData.userId = chatInfo.getOtherUserId(appContext);
            storedData.status = parsedPost.getUserStatusCode();
            com.oblalor.android.data.status.UserStatusManager.save(appContext, storedData);
        }
    }

    /**
     * Requires chatInfo to be non-null, since chatInfo.sender.id is read before any null check.
     * Each call creates a new adapter and new listeners, so any messages shown earlier are cleared
     * until refreshChatMessages reloads them.
     */
    final void initViews() {
        TextView centerText = (TextView) findViewById(R.id.center_text);
        centerText.setText("聊天");

        rootLayout = (ResizeLayout) findViewById(R.id.activity_webim_chating_room);
        rootLayout.setOnResizeListener(resizeListener);

        // 帖子信息部分
        postInfoLayout = (LinearLayout) findViewById(R.id.layout_postInfo);
        // A sender id of one character or less disables taps on the post info, for example "0"
        // disables them and "12" enables them.
        if (chatInfo.sender.id.length() <= 1) {
            postInfoLayout.setEnabled(false);
        } else {
            postInfoLayout.setEnabled(true);
        }
        postInfoLayout.setOnClickListener(new PostInfoClickListener(this));

        // 用户名称及帖子信息
        avatarImage = (ImageView) findViewById(R.id.imageViewavatar);
        avatarImage.setVisibility(View.GONE);
        nameText = (TextView) findViewById(R.id.name);
        onlineMarkImage = (ImageView) findViewById(R.id.webim_online_mark);

        postTimeText = (TextView) findViewById(R.id.webim_post_time);
        postTitleText = (TextView) findViewById(R.id.webim_post_title);
        postAddressText = (TextView) findViewById(R.id.webim_post_address);
        postPriceText = (TextView) findViewById(R.id.webim_post_price);

        if (chatInfo != null) {
            String nameStr;
            if (!TextUtils.isEmpty((chatInfo.contactName))) {
                nameText.setText(chatInfo.contactName);
                nameStr = chatInfo.contactName;
            } else {
                nameText.setText("匿名用户");
                nameStr = "匿名用户";
            }

            if (isViewerOnly) {
                centerText.setText(nameStr);
                findViewById(R.id.topLayout).setVisibility(View.GONE);
            } else {
                boolean online = UserStatusManager.isOnline(chatInfo.getOtherUserId(appContext));

                // For the name "abc" while online, the title is "abc(在线)". indexOf("(") is 3, so
                // the status text from index 3 to 7 is drawn at 70% size. If the name itself
                // contains "(", the smaller text starts at that first one.
                String title = nameStr + (online ? "(在线)" : "(离线)");
                SpannableStringBuilder ssb = new SpannableStringBuilder(title);
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f);
                int start = title.indexOf("(");
                ssb.setSpan(sizeSpan, start, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                centerText.setText(ssb);
            }
            if (chatInfo.contract != null) {
                postTitleText.setText(chatInfo.contract.title);
            }
            updateOnlineMark();
        }
        // Known post details then override the header name and the contract title set above.
        if (postEntity != null) {
            fillPostInfo();
        }

        contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
        chatListView = (ListView) findViewById(R.id.listview_chating_room);
        chatAdapter = new ChatMessageAdapter(appContext, new ChatRoomClickListener(this));
        chatListView.setAdapter(chatAdapter);

        quickSendTextLayout = (LinearLayout) findViewById(R.id.webim_quick_send_text_layout);
        quickSendTextLayout.setOnClickListener(new QuickSendClickListener(this));

        quickTextLayout = (LinearLayout) findViewById(R.id.webim_quick_text_layout);
        quickTextListView = (ListView) quickTextLayout.findViewById(R.id.webim_quick_text_content_listview);
        setupQuickTexts();
        quickTextListView.setOnItemClickListener(new QuickTextItemClickListener(this));

        sendMsgEdit = (EditText) findViewById(R.id.send_msg_edittext);
        sendMsgEdit.clearFocus();
        sendMsgButtonLayout = (LinearLayout) findViewById(R.id.send_msg_button_layout);
        sendMsgButtonLayout.setOnClickListener(new SendClickListener(this));

        // The viewer-only check is repeated here to hide the input row and the quick texts and to
        // make message rows clickable.
        if (chatInfo != null && "0".equals(chatInfo.getOtherUserId(this))) {
            findViewById(R.id.editSendMsgLayout).setVisibility(View.GONE);
            setQuickTextVisibility(View.GONE);
            chatListView.setOnItemClickListener(new MessageItemClickListener(this));
        }
    }

    /**
     * Loads stored history for the chat's session id and scrolls to the last message. When nothing
     * is stored, the quick-text panel opens with its toggle marked selected, unless it is already
     * showing. This must run after initViews.
     */
    final void refreshChatMessages() {
        if (chatInfo != null && chatInfo.session != null) {

            String otherPartyId = chatInfo.getSessionId(appContext);
            Vector msgHistory;
            TalkStore.getInstance();
            msgHistory = TalkStore.getMessages(appContext, myUserId, otherPartyId);

            if (msgHistory != null) {
                chatAdapter.setContents(msgHistory);
                chatListView.setSelection(chatAdapter.getCount() - 1);
            } else {
                if (!quickTextLayout.isShown()) {
                    setQuickTextVisibility(View.VISIBLE);
                    quickSendTextLayout.setSelected(true);
                }
            }
        }
    }

    final void updateOnlineMark() {
        if (UserStatusManager.isOnline(chatInfo.getOtherUserId(appContext))) {
            onlineMarkImage.setBackgroundResource(R.drawable.webim_icon_online_bg);
        } else {
            onlineMarkImage.setBackgroundResource(R.drawable.webim_icon_offline_bg);
        }
    }

    boolean isDestroyed = false;

    /**
     * Opens the post at once when details are known. Otherwise it shows the progress dialog, marks
     * isFetchingPost and starts a fetch.
     */
    protected final void openPostDetail() {
        ClientApplication.getInstance().trackEvent(264);
        if (postEntity != null) {
            startPostContent();
        } else {
            showDialog(DIALOG_LOAD_PROGRESS);
            isFetchingPost = true;
            fetchPostDetail();
        }
    }

    /**
     * The post is handed over by a fresh cache key from AppDataHelper.nextTimestamp rather than by
     * the object itself.
     */
    final void startPostContent() {
        String key;
        if (postEntity != null) {
            Intent intent = new Intent(this, PostContentActivity.class);
            intent.putExtra("extra_from", 20);
            key = AppDataHelper.nextTimestamp();
            AppDataHelper.putCache(key, postEntity);
            intent.putExtra("extra_post", key);
            startActivity(intent);
        }
    }

    /**
     * Splits the postKey on "_" and needs at least four parts, or the indexing throws. For
     * "a_1_2_3", part 0 "a" is sent as text, and parts 1, 2 and 3 are parsed as numbers.
     * isLoadingPost is set before sending, so repeat calls do nothing while it holds.
     */
    final void fetchPostDetail() {
        if (!isLoadingPost) {
            String s = chatInfo.contract.postKey;
            com.oblalor.android.api2.ApiRequests.getInstance();
            PostDetailCallback cb = new PostDetailCallback(this, s);
            
            String[] info = s.split("_");
            Vector categories = null;
            // Part 2 is matched against each FilterItem's getCount(), and the matching item's id
            // is sent as the subcategory. When there is no match or no list, 0 is sent.
            int categoryId = com.oblalor.android.lib.util.ImageUrlUtils.parseInt(info[2], 0);
            categories = DataCore.getCategoryVersions();
            int subcat = 0;
            if (categories != null) {
                Iterator iterator = categories.iterator();
                while (iterator.hasNext()) {
                    FilterItem item = (FilterItem) iterator.next();
                    if (item.getCount() == categoryId) {
                        subcat = item.getId();
                        break;
                    }
                }
            }

            if (info != null) {
                isLoadingPost = true;
                com.oblalor.android.api2.ApiRequests.sendCityScopedRequest(getApplicationContext(), cb,
                        com.oblalor.android.lib.util.ImageUrlUtils.parseInt(info[3], 0),
                        subcat,
                        com.oblalor.android.lib.util.ImageUrlUtils.parseInt(info[1], 0),
                        info[0], null, com.oblalor.android.lib.util.ClientParams.create());
            }
        }
    }

    /**
     * When the post belongs to someone else, the poster's name replaces the header name and is
     * saved to TalkStore for the current session. An empty price clears the price text, but an
     * empty title, address or time keeps the previous text.
     */
    final void fillPostInfo() {
        if (postEntity != null) {
            if (!postEntity.getUserId().equals(myUserId)) {
                String person = postEntity.getPerson();
                nameText.setText(person);
                TalkStore.getInstance();
                TalkStore.updateContractName(appContext, myUserId, currentSession, person);
            }

            String title = postEntity.getField("title");
            if (!TextUtils.isEmpty(title)) {
                postTitleText.setText(title);
            }

            String price = postEntity.getPriceText();
            if (!TextUtils.isEmpty(price)) {
                postPriceText.setText(price);
            } else {
                postPriceText.setText("");
            }

            String address = postEntity.getDistrictStreet();
            if (!TextUtils.isEmpty(address)) {
                postAddressText.setText(address);
            }

            String postTime = postEntity.getField("PostAtText");
            if (!TextUtils.isEmpty(postTime)) {
                postTimeText.setText(postTime);
            }
        }
    }


    /**
     * The chat's sender gets the sender set of quick texts. Anyone else gets the looker set, whose
     * first entry is used as a format string with the post title as its argument.
     */
    private void setupQuickTexts() {
        String s[];

        if (chatInfo.isSender(appContext)) {
            s = getResources().getStringArray(R.array.quick_text_sender);
        } else {
            s = getResources().getStringArray(R.array.quick_text_looker);
            String post_title = chatInfo.contract.title; // 取得帖子标题
            s[0] = String.format(s[0], post_title);
        }
        if (s != null) {
            Vector v = new Vector(s.length);
            for (String t : s) {
                v.add(t);
            }
            quickTextAdapter = new QuickTextAdapter(appContext, v);
            quickTextListView.setAdapter(quickTextAdapter);
        }
    }

    /**
     * While the quick-text panel is showing, a touch outside it closes the panel, deselects its
     * toggle and is consumed, so the views underneath never receive it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (quickTextLayout != null) {
            if (quickTextLayout.isShown()) {
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                // 换算为相对于内容区域顶部的Y值
                Rect visibleRect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
                // Converts y into contentLayout's coordinate space to match getHitRect. For
                // example y 500, frame top 50 and content top 100 give 350. x is used unchanged.
                int ty = y - visibleRect.top - contentLayout.getTop();
                if (quickTextHitRect == null) {
                    quickTextHitRect = new Rect();
                }
                quickTextLayout.getHitRect(quickTextHitRect);
                boolean contains = this.quickTextHitRect.contains(x, ty);
                if (!contains) {
                    setQuickTextVisibility(View.GONE);
                    quickSendTextLayout.setSelected(false);
                    return true;
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * The progress dialog can be cancelled, and its dismiss and cancel listeners get this
     * activity. The error dialog offers retry and cancel.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_LOAD_PROGRESS:
                ProgressDialog pDialog = new ProgressDialog(this);
                pDialog.setMessage("正在获取帖子详情...");
                pDialog.setIndeterminate(true);
                pDialog.setCancelable(true);

                pDialog.setOnDismissListener(new ProgressDismissListener(this));
                pDialog.setOnCancelListener(new ProgressCancelListener(this));
                dialog = pDialog;
                break;
            case DIALOG_ERROR_FETCHING_POST:
                dialog = new AlertDialog.Builder(this).setTitle(R.string.dialog_title_prompt)
                        .setMessage(R.string.networknoresponse).setPositiveButton(R.string.RETRY, new FetchPostRetryListener(this))
                        .setNegativeButton(R.string.CANCEL, new FetchPostCancelListener(this)).create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    /**
     * Marks the activity destroyed first, unbinds only if bound and unregisters only a receiver
     * that was created. It then clears the published talk id and drops chat references before
     * calling super.
     */
    @Override
    protected void onDestroy() {
        isDestroyed = true;
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        LoginIdProvider.currentTalkId = "";
        chatListView = null;
        chatAdapter = null;
        quickTextAdapter = null;
        chatInfo = null;
        tempChat = null;
        
        super.onDestroy();
    }
}
