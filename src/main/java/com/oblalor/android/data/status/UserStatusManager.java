/*
 * Keeps a process-wide table from user id to status code and fills it in two ways: save copies a
 * known item's status, and queryStatuses sends a getuserstatuss request to the IM server.
 * StatusQueryCallback feeds that reply to parseStatuses. isOnline answers true only for a stored
 * status of 1, so unknown users count as offline.
 */
package com.oblalor.android.data.status;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.webim.WebImConfig;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * 保存已知用户的在线状态，并向IM服务器查询一组用户的在线状态
 */
public final class UserStatusManager {

    private static final Hashtable<String, Integer> statuses = new Hashtable<String, Integer>();

    public static void save(Context context, UserStatusItem item) {
        if (item != null && !TextUtils.isEmpty(item.userId)) {
            statuses.put(item.userId, item.status);
        }
    }

    public static boolean isOnline(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        Integer status = statuses.get(userId);
        return status != null && status.intValue() == 1;
    }

    /**
     * 查询items中用户的在线状态(op=getuserstatuss)，完成后通知listener。没有可查询的用户时不发请求
     */
    public static void queryStatuses(Context context, Vector items, DataStatusListener listener) {
        // Ids are joined with commas, skipping null items, empty ids and "0", so users 12, 0 and
        // 34 give "12,34".
        StringBuilder ids = new StringBuilder();
        if (items != null) {
            for (Object o : items) {
                UserStatusItem item = (UserStatusItem) o;
                if (item != null && !TextUtils.isEmpty(item.userId) && !item.userId.equals("0")) {
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(item.userId);
                }
            }
        }
        // With nothing to ask, no request is sent and the listener is never called.
        if (ids.length() == 0) {
            return;
        }
        HttpPost post = new HttpPost(WebImConfig.serverUrl + "?op=getuserstatuss&userIds=" + ids);
        post.setHeader("Accept-Encoding", "gzip");
        HttpRequestEntry entry = new HttpRequestEntry(0, post);
        entry.setListener(new StatusQueryCallback(listener));
        HttpService.getInstance().submit(entry);
    }

    /**
     * 读取 {"data":{"用户id":{"status":1,"clientType":"..."}}} 并保存其中的状态
     *
     * @return 有用户的状态发生变化时返回true；格式不对时不保存任何状态
     */
    static boolean parseStatuses(String json) {
        boolean changed = false;
        try {
            // A reply without a "data" object returns false, and entries whose value isn't an
            // object are skipped.
            JSONObject data = new JSONObject(json).getJSONObject("data");
            Iterator<String> it = data.keys();
            while (it.hasNext()) {
                String userId = it.next();
                JSONObject value = data.optJSONObject(userId);
                if (value == null) {
                    continue;
                }
                int status = value.optInt("status");
                // A user seen for the first time, or whose code differs from the stored one,
                // counts as a change. A missing status is stored as 0.
                Integer old = statuses.put(userId, status);
                if (old == null || old.intValue() != status) {
                    changed = true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return changed;
    }
}
