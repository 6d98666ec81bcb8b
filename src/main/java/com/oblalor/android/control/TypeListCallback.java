/*
 * Builds the feedback type list from the server reply and shows or hides the type section. A reply
 * that is unsuccessful, is not a stream, or fails to parse leaves types null, and then the whole
 * type layout is hidden. On success the list replaces activity.typeList and the adapter is told to
 * redraw, so the adapter must read typeList when drawing.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.http.ResponseListener;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.Vector;

/**
 * Fills the type spinner from the server's type list. The contact-support page (type 1) starts
 * with the "choose a type" entry that submitFeedback refuses.
 */
final class TypeListCallback extends HttpResponseHandler implements ResponseListener {
    final FeedbackNewActivity activity;

    TypeListCallback(FeedbackNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(HttpRequestEntry entry) {
        if (activity.isFinishing()) {
            return;
        }
        Vector types = null;
        if (entry.state == 0 && entry.extra instanceof InputStream) {
            try {
                types = activity.parseTypeList(StreamUtils.readString((InputStream) entry.extra));
            } catch (Exception e) {
            }
        }
        if (types == null) {
            activity.typeLayout.setVisibility(View.GONE);
            return;
        }
        if (activity.feedbackType == 1) {
            FeedbackType prompt = new FeedbackType(activity);
            prompt.value = "";
            prompt.name = "请选择您的问题类型";
            prompt.description = "";
            // At index 0 the prompt becomes the spinner's first row, so every server type moves
            // down one position.
            types.add(0, prompt);
        }
        activity.typeList = types;
        activity.typeLayout.setVisibility(View.VISIBLE);
        activity.feedbackTypeLayout.setVisibility(View.VISIBLE);
        activity.typeAdapter.notifyDataSetChanged();
    }
}
