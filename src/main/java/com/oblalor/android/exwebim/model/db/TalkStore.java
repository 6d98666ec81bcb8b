/*
 * Loads every stored talk of one user from the talk table. Each row's blob is deserialized, and
 * the row's unread count and remark are laid over it.
 */
package com.oblalor.android.exwebim.model.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.oblalor.android.exwebim.db.ChatDataProvider;
import com.oblalor.android.exwebim.db.TalkTableHelper;
import com.oblalor.android.exwebim.model.ImTalk;
import com.oblalor.android.lib.util.Analytics;

import java.util.Vector;

/**
 * 〈聊天〉|读取保存的会话列表
 */
public final class TalkStore {

    /**
     * 载入指定用户保存的会话，带新消息数和备注名；没有会话时返回null
     */
    public static Vector loadTalks(Context context, String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        Vector talks = null;
        Cursor cursor = ChatDataProvider.getInstance().queryRows(TalkTableHelper.talkUri,
                new String[] { "talkDetails", "msgNewCount", "remarkContractName" }, "userId = ?",
                new String[] { userId }, null);
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                // Rows whose blob deserializes to null are skipped rather than added.
                ImTalk talk = (ImTalk) Analytics.deserialize(cursor.getBlob(0));
                if (talk != null) {
                    // The column value wins over the serialized count, because the column can be
                    // updated on its own without rewriting the blob.
                    talk.newMsgCount = cursor.getInt(1);
                    if (!TextUtils.isEmpty(cursor.getString(2))) {
                        talk.remark = cursor.getString(2);
                    }
                    // The list is created on the first usable row, so the result stays null, not
                    // empty, when no row survives.
                    if (talks == null) {
                        talks = new Vector();
                    }
                    talks.add(talk);
                }
            }
            cursor.close();
        }
        return talks;
    }
}
