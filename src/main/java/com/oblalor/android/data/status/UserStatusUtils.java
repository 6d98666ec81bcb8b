/*
 * Holds the watch list read by UserStatusService. shouldRefresh swaps in a new list and getUsers
 * hands out a copy, both under the class lock.
 */
package com.oblalor.android.data.status;

import android.content.Context;

import java.util.Vector;

/**
 * 记录需要关注在线状态的用户列表
 */
public final class UserStatusUtils {

    private static Vector<UserStatusItem> users = new Vector<UserStatusItem>(0);

    /**
     * 以新的用户列表替换关注列表，并记下其中已知的状态
     *
     * @return 列表中的用户或其状态有变化时返回true，此时应查询在线状态
     */
    public static synchronized boolean shouldRefresh(Context context, Vector items) {
        Vector<UserStatusItem> list = new Vector<UserStatusItem>(0);
        if (items != null) {
            list.addAll(items);
        }
        // Lists are compared position by position. Old [A online, B offline] against new [A
        // online, B online] differs in status, so the result is true. Each new item's status is
        // saved either way.
        boolean changed = list.size() != users.size();
        for (int i = 0; i < list.size(); i++) {
            UserStatusItem item = list.get(i);
            if (!changed) {
                UserStatusItem old = users.get(i);
                // String.valueOf lets null ids compare as the text "null" instead of throwing.
                changed = !String.valueOf(item.userId).equals(String.valueOf(old.userId))
                        || item.status != old.status;
            }
            UserStatusManager.save(context, item);
        }
        users = list;
        return changed;
    }

    static synchronized Vector<UserStatusItem> getUsers() {
        return new Vector<UserStatusItem>(users);
    }
}
