/*
 * Shows the logged-in user's conversations read from the local database, with an edit mode for
 * deleting them, and keeps peers' online status fresh through a bound status service. onCreate
 * binds the service, registers a status receiver, sets the layout and leaves view setup to
 * refreshHandler. onResume reloads the list on every resume except the first, asks for the IM
 * socket to reopen when it is down, and cancels the chat notification. The static isForeground
 * flag tells IMPostDataReceiver not to notify. The listener classes that take this activity in
 * their constructors read and write its package-private fields directly.
 */
package com.oblalor.android.webim;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.DataCore;
import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.data.status.UserStatusItem;
import com.oblalor.android.data.status.UserStatusService;
import com.oblalor.android.data.status.UserStatusUtils;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.webim.model.MessageList;
import com.oblalor.android.webim.model.Talk;
import com.oblalor.android.webim.model.UserInfo;
import com.oblalor.android.webim.storage.TalkDetailTable;
import com.oblalor.android.webim.storage.TalkStore;
import com.oblalor.android.webim.storage.WebimProvider;

import java.util.Collections;
import java.util.Vector;

/**
 * web im 聊天室列表
 */
public class IMUserListActivity extends GJLifeActivity {
    /**
     * Logged-in user's key from LoginIdProvider, set in onCreate; it scopes the talk queries,
     * saves and deletions done for this screen.
     */
    String customerId;

    /**
     * Application context taken in onCreate; it stays null when onCreate returns early.
     */
    Context context;

    LinearLayout contentLayout;

    LinearLayout buttonLayout;

    LinearLayout loadingLayout;

    LinearLayout emptyLayout;

    /**
     * Null until the service connection sets it, which is why status queries go through
     * refreshStatus and its null check.
     */
    UserStatusService statusService;

    ListView listView;

    /**
     * Set from bindService's result and updated by UserListServiceConnection; onDestroy unbinds
     * only while it is true.
     */
    boolean serviceBound;

    /**
     * True from onCreate until the first onResume, which clears it instead of reloading; every
     * later resume calls loadTalkList.
     */
    private boolean initialLoad;

    boolean dataLoading;

    /**
     * Whether the list is in delete-editing mode; updateEditButton picks its label from this.
     */
    boolean editMode;

    boolean destroyed;

    /**
     * Conversation that the options dialog (id 4) and the delete confirmation act on.
     */
    Talk selectedChat;

    TextView editButton;

    Button completeButton;

    WebimObserver webimListener;

    ServiceConnection serviceConnection;

    TalkListAdapter adapter;

    Handler refreshHandler;

    private UserStatusReceiver statusReceiver;

    private HttpCompleteListener httpListener;

    public final int listMode;

    /**
     * Shared by all instances. It is true between onResume and onPause, and IMPostDataReceiver
     * reads it to suppress chat notifications.
     */
    public static boolean isForeground = false;

    public IMUserListActivity() {
        super();
        listMode = 1;
        initialLoad = false;
        dataLoading = false;
        editMode = false;
        destroyed = false;
        serviceBound = false;
        // The helper listeners receive this reference before onCreate runs.
        // itemButtonClickListener must exist here because initViews passes it to the adapter.
        serviceConnection = new UserListServiceConnection(this);
        refreshHandler = new AdapterRefreshHandler(this);
        httpListener = new TalkListHttpListener(this);
        itemButtonClickListener = new ItemButtonClickListener(this);
    }

    /**
     * 初始化界面控件
     */
    final void initViews() {
        ((TextView) findViewById(R.id.center_text)).setText("业务信息");
        editButton = (TextView) findViewById(R.id.right_text_btn);
        editButton.setText("编辑");
        editButton.setVisibility(View.VISIBLE);
        editButton.setOnClickListener(new EditButtonClickListener(this));
        contentLayout = (LinearLayout) findViewById(R.id.msg_content);
        contentLayout.setVisibility(View.GONE);
        buttonLayout = (LinearLayout) findViewById(R.id.item_button_1_center);
        buttonLayout.setVisibility(View.GONE);
        // Searched only within contentLayout, not the whole window.
        completeButton = (Button) contentLayout.findViewById(R.id.button_one_center);
        completeButton.setText(R.string.webim_complete);
        completeButton.setOnClickListener(new CompleteButtonClickListener(this));
        emptyLayout = (LinearLayout) findViewById(R.id.msg_no_content);
        emptyLayout.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new TalkListAdapter(context, itemButtonClickListener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TalkItemClickListener(this));
        listView.setOnItemLongClickListener(new TalkItemLongClickListener(this));
        loadingLayout = (LinearLayout) findViewById(R.id.item_loading_content);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning here skips binding and receiver registration, so statusReceiver stays null and
        // serviceBound false, and the matching guards in onDestroy skip that cleanup.
        if (mApplicationStopedUnexpectedly) {
            // 应用异常被销毁，不初始化Activity
            return;
        }

        if (getIntent().getBooleanExtra("imtalk_from_notify", false)) {
            ClientApplication.getMessagePost()
                    .post(257);
            //update 用户从系统通知栏点击进聊天记录列表
            GJApplication.getAnalyticsTracker().trackEvent(707);
        }

        context = getApplicationContext();
        customerId = LoginIdProvider.getUserKey(context);

        initialLoad = true;

        // 启动用户在线状态获取服务
        final Intent intent = new Intent(this, UserStatusService.class);
        // bindService's result is stored at once; the connection callback sets the flag again when
        // the service actually arrives.
        serviceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        // 注册用户状态变化广播接收器
        statusReceiver = new UserStatusReceiver(this);
        final IntentFilter intentFilter = new IntentFilter(
                "com.oblalor.android.webim.ACTION_WEB_IM_USER_STATUS_CHANGE");
        registerReceiver(statusReceiver, intentFilter);

        // The layout is set before message 4100 is queued. The handler processes that message
        // after onCreate returns, when the views already exist.
        setContentView(R.layout.activity_webim_talk_list);

        // 通过Handler初始化控件
        refreshHandler.sendEmptyMessage(4100);
    }

    /**
     * A call made before the service connects does nothing, but UserListServiceConnection runs
     * this again when the connection arrives.
     */
    public final void refreshStatus() {
        if (statusService != null) {
            statusService.queryStatus();
        }
    }

    /**
     * 设置正在加载状态
     *
     * @param loading true：加载中；false：加载完毕
     * @param empty   true：加载完毕，但没有数据；false：正常加载完毕
     */
    final void setLoadingState(final boolean loading, final boolean empty) {
        // Loading only shows the loading layout and leaves the content, empty and edit-button
        // views as they were. For example, (false, true) hides the content and the edit button and
        // shows the empty layout.
        if (loading) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);

            if (empty) {
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                // 无数据时，隐藏编辑按钮
                editButton.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 从本地聊天记录数据库中重新加载聊天列表记录
     */
    final synchronized void loadTalkList() {
        // A null result shows the empty state. A non-null but empty vector goes through
        // updateList, which also shows the empty state.
        final Vector tempList = TalkDetailTable.queryTalksByUser(
                context, customerId);

        if (tempList != null) {
            final Vector<UserStatusItem> statusList = new Vector<UserStatusItem>(
                    0);
            // Each talk gets its unread count from the store and adds one status item with its
            // peer's userId and loginId. Those items decide below whether a status refresh is
            // needed.
            for (final Talk t : (Vector<Talk>) tempList) {
                // 更新用户消息记录
                t.unreadCount = TalkStore.getInstance().getUnreadCount(
                        context, customerId, t.getUserId(context));
                final UserStatusItem kii = new UserStatusItem();
                final UserInfo info = t.getUserInfo(context);
                kii.userId = info.userId;
                kii.loginId = info.loginId;
                statusList.add(kii);
            }
            // Sorting uses the Talks' own compareTo and happens before the adapter receives the
            // vector.
            Collections.sort(tempList);
            updateList(tempList);

            // 获取在线状态
            if (UserStatusUtils.shouldRefresh(context, statusList)) {
                // Runs only when UserStatusUtils.shouldRefresh accepts the collected items.
                refreshStatus();
            }
        } else {
            // 没有读取到聊天列表信息，显示无数据
            setLoadingState(false, true);
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Unlike onCreate, a notification tap delivered here posts 257 but tracks no analytics
        // event.
        if (intent.getBooleanExtra("imtalk_from_notify", false)) {
            ClientApplication.getMessagePost()
                    .post(257);
        }
    }

    /**
     * 加载用户的聊天记录摘要
     *
     * @param ml 可以利用的聊天消息列表实例
     */
    protected final void loadMessagesDetail(final MessageList ml) {
        // A null list, a null talks vector or an empty one does nothing. Each talk's peer must be
        // non-null, since its id is read.
        if (ml != null && ml.talks != null && ml.talks.size() > 0) {
            // 为每一个聊天记录创建一个消息实体
            for (final Talk newTalk : (Vector<Talk>) ml.talks) {
                // One acknowledgement request per talk, each with its own AcknowledgeListener
                // bound to this activity.
                LoginIdProvider.acknowledgeMessages(
                        context,
                        newTalk.peer.id,
                        newTalk,
                        new AcknowledgeListener(this));
            }
        }
    }

    /**
     * 成功从服务器上获取用户在线状态之后，更新聊天列表中各聊天项所对应的用户状态
     *
     * @param ml 已获取的用户在线状态集合实例
     */
    protected final void markMessagesRead(final MessageList ml) {
        // Every talk is saved under the current user's key, and a single change notification
        // follows the whole batch. A null list or talks vector saves nothing and notifies no one.
        if (ml != null && ml.talks != null) {
            final String cid = this.customerId;
            for (final Talk talk : (Vector<Talk>) ml.talks) {
                TalkStore.getInstance().saveTalk(
                        context, cid, talk);
            }
            // 通知WebimProvider页面要更新
            WebimProvider.getInstance().notifyChanged();
        }
    }

    @Override
    protected void onResume() {
        // 恢复界面
        super.onResume();

        // When the IM connection is down, a broadcast asks for the socket to be reopened with the
        // current customer and login ids; this method does not wait for the result.
        if (!ImNetworkManager.getInstance().isConnected()) {
            // 向Service请求重新登录
            final Intent intent = new Intent(BroadcastActions.openSocketAction);
            intent.putExtra("customer_id", GJApplication.customerId);
            intent.putExtra(
                    "login_id",
                    LoginManager.getLoginId()
            );
            context.sendBroadcast(intent);
        }


        IMUserListActivity.isForeground = true;
        if (!initialLoad) {
            // 刷新本地聊天记录
            loadTalkList();
        } else {
            initialLoad = false;
        }
        // 清空未读消息通知
        final Intent intent = new Intent(
                BroadcastActions.webImMsgToPostNotificationAction);
        // Handled by the cancel branch of IMPostDataReceiver, which cancels notification 227474.
        intent.putExtra(
                "isCancelNotification",
                true
        );
        sendBroadcast(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag lets IMPostDataReceiver post notifications again while the list is
        // hidden.
        IMUserListActivity.isForeground = false;
    }

    @Override
    protected void onDestroy() {

        destroyed = true;

        // 注销WebimProvider观察者
        if (webimListener != null) {
            WebimProvider.getInstance()
                    .unregisterObserver(webimListener);
        }

        // 取消广播接收
        if (statusReceiver != null) {
            unregisterReceiver(statusReceiver);
        }

        // 解除与用户状态获取服务的绑定
        if (serviceBound) {
            // The flag is cleared after unbinding so that a later check does not unbind a second
            // time.
            unbindService(serviceConnection);
            serviceBound = false;
        }

        // The IM connection is closed here unless DataCore.keepConnection is set.
        if (!DataCore.keepConnection) {
            // 断开Im
            ImNetworkManager.getInstance().disconnect();
        }
        super.onDestroy();
    }

    /**
     * A null list leaves the adapter's current talks in place. A null or empty list switches to
     * the empty state.
     */
    private synchronized void updateList(final Vector list) {

        if (list != null) {

            adapter.setTalks(list);
        }

        setLoadingState(false, list == null || list.size() == 0);

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Menu item id 2 puts both the adapter and the activity into edit mode. Every item,
        // handled or not, is still passed to the superclass.
        switch (item.getItemId()) {
            case 2:
                adapter.setEditMode(true);
                enterEditMode();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 进入编辑模式
     */
    final void enterEditMode() {
        editMode = true;
        updateEditButton();
    }

    /**
     * 更新编辑/完成按钮的文本
     */
    final void updateEditButton() {
        // buttonLayout is non-null only after initViews has run, so the label is left alone before
        // the views exist.
        if (buttonLayout != null) {
            if (editMode) {
                editButton.setText("完成");
            } else {
                editButton.setText("编辑");
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = null;

        // 添加各种对话框
        switch (id) {
            // Ids 0 and 1 build the same prompt. Retry shows the loading layout, and Cancel closes
            // the dialog.
            case 0:
            case 1: {
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.dialog_title_prompt)
                        .setMessage(R.string.networknoresponse)
                        .setPositiveButton(
                                R.string.RETRY,
                                new RetryClickListener(this)
                        )
                        .setNegativeButton(
                                R.string.CANCEL,
                                new CancelClickListener(this)
                        ).create();
                break;
            }
            // Id 3 is a cancelable, indeterminate progress dialog with the deleting message.
            case 3: {
                final ProgressDialog pd = new ProgressDialog(this);
                pd.setMessage(getString(R.string.friends_dialog_deleting_msg));
                pd.setIndeterminate(true);
                pd.setCancelable(true);
                pd.setOnDismissListener(new DeleteDialogDismissListener(this));
                pd.setOnCancelListener(new DeleteDialogCancelListener(this));
                dialog = pd;
                break;
            }
            case 4: {
                final AlertDialog.Builder b = new AlertDialog.Builder(this);
                // Item order matters: TalkOptionsClickListener treats position 0 as opening the
                // chat record and position 1 as delete.
                b.setItems(new CharSequence[]{
                                getString(R.string.webim_get_talk_record),
                                getString(com.oblalor.android.broker.R.string.webim_delete)
                        },
                        new TalkOptionsClickListener(this)
                );
                dialog = b.create();
                // Both cancel and dismiss remove dialog 4, so it is built afresh on the next
                // request instead of being reused.
                dialog.setOnCancelListener(new TalkDialogCancelListener(this));
                dialog.setOnDismissListener(new TalkDialogDismissListener(this));
                break;
            }
            default:
                // Any other id is left to the superclass.
                dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    /**
     * 确认清除聊天请求
     */
    protected final void confirmDeleteChat() {
        // Confirmation runs DeleteConfirmListener, which deletes selectedChat locally and then on
        // the server.
        showConfirmDialog(
                "确认删除本条对话?",
                new DeleteConfirmListener(this)
        );
    }

    /**
     * Row-button listener created in the constructor and passed to TalkListAdapter by initViews.
     */
    View.OnClickListener itemButtonClickListener;

}
