/*
 * Handles taps on polling notifications. An intent with PollingAlarm.viewMessageAction goes either
 * to an operation action described as JSON or to a page chosen by system message type, and then
 * the activity finishes itself. Any other action leaves the activity open. openMsgTarget is static
 * so other screens can reuse the type-to-page mapping. handlePollingIntent falls back to the IM
 * conversation list when that mapping returns false.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.action.ActionHelper;
import com.oblalor.android.action.ActionItem;
import com.oblalor.android.comment.CommentRecordActivity;
import com.oblalor.android.myinfo.control.MemberCenterActivity;
import com.oblalor.android.webim.IMUserListActivity;
import com.oblalor.android.webim.LoginIdProvider;
import com.oblalor.android.webim.PollingAlarm;
import com.oblalor.android.webim.model.Talk;
import com.oblalor.android.webim.storage.TalkStore;

import org.json.JSONObject;

/**
 * 用于跳转到消息中心（IM聊天列表），同时负责分发系统消息通知，到不同的页面
 */
public class MessageActivity extends GJLifeActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (mApplicationStopedUnexpectedly) {
            return;
        }
        // Finishing only after a handled intent keeps this screen out of the back stack once the
        // target page has been started.
        if (handlePollingIntent(getIntent())) {
            finish();
        }
    }

    /**
     * 处理PollingAlarm.ACTION_NOTIFICATION这个Intent，解析里面的参数，并根据不同的系统消息类型，open不同的页面 注意：此处也处理了系统消息的AnalyticsEvent发送
     *
     * @param intent 传入的intent
     * @return 是否真的用传入的intent做了处理
     */
    private boolean handlePollingIntent(final Intent intent) {
        boolean rc = false;
        if (PollingAlarm.viewMessageAction.equals(intent.getAction())) {
            final int sysMsgType = intent.getIntExtra("extra_sysMsgType", -1);
            // A type of -1, also the default when the extra is absent, marks an operation message
            // whose payload is JSON in extra_data.
            if (sysMsgType == -1) {
                GJApplication.getAnalyticsTracker().logEvent(702);
                final String extraData = intent.getStringExtra("extra_data");
                // With an empty payload nothing is opened, but the intent still counts as handled.
                if (!TextUtils.isEmpty(extraData)) {
                    try {
                        final JSONObject json = new JSONObject(extraData);
                        // The JSON must hold an operation_info object. If parsing or that lookup
                        // throws, the catch swallows it, so no broadcast is sent and no
                        // read-marking starts.
                        ActionItem item = new ActionItem(json.getJSONObject("operation_info"));
                        item.title = json.optString("title", "示例应用");
                        ActionHelper.openAction(this, item);
                        // After the action is opened, a read broadcast goes out and the mark-read
                        // work runs on a thread started here, off the UI thread.
                        sendBroadcast(new Intent(PollingAlarm.ACTION_OPERATE_MSG_READ));
                        new MarkReadThread(this, json).start();
                    } catch (Exception e) {
                    }
                }
            } else {
                // Every typed message logs this generic event and then at most one group event
                // below. Types 2 and 3 share one group, 10 through 14 share another, and types
                // such as 15 add none.
                GJApplication.getAnalyticsTracker().logEvent(705);
                /*
                 * 根据 sysMsgType 发送统计事件
                 */
                if (sysMsgType == 2
                        || sysMsgType == 3) {
                    GJApplication.getAnalyticsTracker().logEvent(759);
                } else if (sysMsgType == 4) {
                    GJApplication.getAnalyticsTracker().logEvent(761);
                } else if (sysMsgType == 5) {
                    GJApplication.getAnalyticsTracker().logEvent(763);
                } else if (sysMsgType == 11
                        || sysMsgType == 13
                        || sysMsgType == 10
                        || sysMsgType == 12
                        || sysMsgType == 14) {
                    GJApplication.getAnalyticsTracker().logEvent(765);
                }
                // When a page was opened, extra_data is used as a cache key for a Talk. If one is
                // cached, its new-message count for the logged-in user is reset with -1.
                if (openMsgTarget(this, sysMsgType)) {
                    final String extraData = intent.getStringExtra("extra_data");

                    if (extraData != null) {
                        if (DataCore.hasCache(extraData)) {
                            Talk tmp = (Talk) DataCore.getCache(extraData, true);
                            if (tmp != null) {
                                TalkStore.getInstance().resetNewCount(mContext, LoginIdProvider.getUserKey(mContext), tmp.getTalkId(mContext), -1);
                            }
                        }
                    }
                } else {
                    // 跳到消息列表
                    final Intent intent2 = new Intent(this, IMUserListActivity.class);
                    // The flag marks the list as opened from a notification. For example, type 4
                    // opens no page and lands here.
                    intent2.putExtra("imtalk_from_notify", true);
                    startActivity(intent2);
                }
            }
            // rc becomes true for every intent with the polling action, whichever branch ran, so
            // onCreate finishes in each of those cases.
            rc = true;
        }
        return rc;
    }

    /**
     * 根据系统消息类型打开对应页面，目前支持2、3、5、15四种类型
     *
     * @param activity 当前的activity
     * @param type     何种消息
     * @return 是否已处理
     */
    static public boolean openMsgTarget(final Activity activity, final int type) {
        // Type 2 opens the member center on its default page and type 3 opens the same screen with
        // extra_default_page 2. Types other than 2, 3, 5 and 15 start nothing and return false.
        boolean rc = false;
        if (type == 2) {
            // 进入会员中心
            final Intent intent = new Intent(activity, MemberCenterActivity.class);
            activity.startActivity(intent);
            rc = true;
        } else if (type == 3) {
            // 进入会员中心第2页
            final Intent intent = new Intent(activity, MemberCenterActivity.class);
            intent.putExtra("extra_default_page", 2);
            activity.startActivity(intent);
            rc = true;
        } else if (type == 5) {
            // 进入MyWantedJob页面
            try {
                // The job page is looked up by class name at run time. If the class is absent
                // nothing starts, yet rc is still set below, so the caller skips the message-list
                // fallback.
                final Intent intent = new Intent(activity, Class
                        .forName("com.oblalor.android.jobs.control.MyWantedJob"));
                intent.putExtra("extra_default_page", 2);
                activity.startActivity(intent);
            } catch (final ClassNotFoundException e) {
            }
            rc = true;
        } else if (type == 15) {
            // comment 进入评论管理页面
            final Intent intent = new Intent(activity, CommentRecordActivity.class);
            activity.startActivity(intent);
            rc = true;
        }
        return rc;
    }
}
