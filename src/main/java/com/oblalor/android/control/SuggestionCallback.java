/*
 * Turns a finished suggestion request into a list of texts and hands it to the activity on the
 * handler's looper thread. onHttpComplete parses the response stream and copies each item's text
 * in item order. It then posts showSuggestions, so the UI work runs on the looper given to the
 * constructor. The keyword travels with the words so the activity knows which typed text they
 * answer.
 */
package com.oblalor.android.control;

import android.os.Handler;
import android.os.Looper;

import com.oblalor.android.data.datamodel.FilterSuggestionList;
import com.oblalor.android.data.datamodel.SuggestionItem;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reply of one ajaxSuggestion request of SuggestionActivity: the suggestion texts are shown on the
 * given looper's thread. A failed request or a finishing activity shows nothing.
 */
final class SuggestionCallback extends Handler implements HttpCompleteListener {
    final SuggestionActivity activity;
    final String keyword;

    SuggestionCallback(SuggestionActivity activity, Looper looper, String keyword) {
        super(looper);
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry requestEntry) {
        if (activity.isFinishing() || requestEntry.state != 0) {
            return;
        }
        FilterSuggestionList list = FilterSuggestionList.parse((InputStream) requestEntry.extra);
        if (list == null) {
            return;
        }
        final ArrayList words = new ArrayList();
        for (int i = 0; i < list.items.size(); i++) {
            words.add(((SuggestionItem) list.items.get(i)).text);
        }
        // The list is fully built before posting and only read inside the runnable.
        post(new Runnable() {
            @Override
            public void run() {
                activity.showSuggestions(keyword, words);
            }
        });
    }
}
