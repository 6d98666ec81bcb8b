package com.oblalor.android.exwebim.data.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.oblalor.android.exwebim.db.ChatDataProvider;
import com.oblalor.android.exwebim.db.TalkTableHelper;
import com.oblalor.android.exwebim.model.ImTalk;
import com.oblalor.android.lib.util.Analytics;

/**
 * Looks up a stored talk (session) of an account in the talk table.
 */
public final class SessionStore {

    /**
     * Returns the stored talk, or null for empty ids, no matching row or an empty blob.
     */
    public static ImTalk findSession(String accountId, String sessionKey) {
        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(sessionKey)) {
            return null;
        }
        ImTalk talk = null;
        Cursor cursor = ChatDataProvider.getInstance().queryRows(TalkTableHelper.talkUri,
                new String[] { "talkDetails" }, "userId = ? AND talkId = ?", new String[] { accountId, sessionKey },
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                byte[] blob = cursor.getBlob(0);
                if (blob != null && blob.length > 0) {
                    talk = (ImTalk) Analytics.deserialize(blob);
                }
            }
            cursor.close();
        }
        return talk;
    }
}
