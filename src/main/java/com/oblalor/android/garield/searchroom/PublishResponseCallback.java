package com.oblalor.android.garield.searchroom;

import android.content.Intent;

import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;

/**
 * The request was published: the phone is verified next; a failure offers to publish again.
 */
final class PublishResponseCallback extends HttpResponseHandler {
    final PublicRequestActivity activity;

    PublishResponseCallback(PublicRequestActivity activity, Class parser) {
        super(parser);
        this.activity = activity;
    }

    @Override
    public final void onComplete2(HttpResult result) {
        if (activity.isFinishing()) {
            return;
        }
        if (result.isSuccess()) {
            activity.startActivityForResult(new Intent(activity, ValidateMsmCodeActivity.class), 1);
        } else {
            PublicRequestActivity.showRepublishDialog(activity);
        }
    }
}
