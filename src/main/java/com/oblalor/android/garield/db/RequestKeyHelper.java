package com.oblalor.android.garield.db;

import android.database.DatabaseUtils;

/**
 * Selection of the talk_request rows of one housing request.
 */
public final class RequestKeyHelper {

    public static CharSequence buildSelection(String requestId) {
        return new StringBuilder("request_id = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(requestId)));
    }
}
