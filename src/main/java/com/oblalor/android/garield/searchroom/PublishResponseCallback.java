package com.oblalor.android.garield.searchroom;

import android.content.ContentValues;
import android.content.Intent;

import com.oblalor.android.garield.db.LocalDbHelper;
import com.oblalor.android.garield.parser.PublishResultParser;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;

/**
 * The request was published: the stored request takes the server's request id (which its responses
 * and brokers are asked by) and the phone is verified next; a failure offers to publish again.
 */
final class PublishResponseCallback extends HttpResponseHandler {
    final PublicRequestActivity activity;

    PublishResponseCallback(PublicRequestActivity activity, Class parser) {
        super(parser);
        this.activity = activity;
    }

    @Override
    public final void onResult(HttpResult result) {
        if (activity.isFinishing()) {
            return;
        }
        if (result.isSuccess()) {
            ContentValues values = new ContentValues();
            values.put("id", ((PublishResultParser) result).requestId);
            LocalDbHelper.getInstance(activity).getWritableDatabase().update("user_request", values, "id = ?",
                    new String[] { String.valueOf(activity.request.time) });
            activity.startActivityForResult(new Intent(activity, ValidateMsmCodeActivity.class), 1);
        } else {
            PublicRequestActivity.showRepublishDialog(activity);
        }
    }
}
