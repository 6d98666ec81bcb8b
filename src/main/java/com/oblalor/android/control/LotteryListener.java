/*
 * Turns the share lottery reply into the prize shown on the detail page: the response stream is
 * read as JSON and its mask goes to showLotteryResult. Nothing happens on a finishing page, and
 * any failure along the way ends in a retry-later toast.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Answer of the share lottery (CommonLotteryInfo): its mask picks the prize the page shows.
 */
final class LotteryListener extends HttpResponseHandler {
    final BaseDetailActivity activity;

    LotteryListener(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(HttpRequestEntry request) {
        if (activity.isFinishing()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(StreamUtils.readString((InputStream) request.extra));
            // optInt yields 0 when mask is absent or not a number.
            activity.showLotteryResult(json.optInt("mask"));
        } catch (Exception e) {
            activity.toast("抽奖失败，请稍后再试");
        }
    }
}
