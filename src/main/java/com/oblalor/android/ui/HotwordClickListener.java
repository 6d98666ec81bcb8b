/*
 * Handles a tap in the hotword grid. A String item is logged to two analytics trackers and is then
 * passed to the popup's callback as the chosen keyword.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.Analytics;

//热词点击事件
final class HotwordClickListener implements AdapterView.OnItemClickListener {
    final SearchSuggestionPopup owner;

    HotwordClickListener(SearchSuggestionPopup searchSuggestionPopup) {
        this.owner = searchSuggestionPopup;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object item = adapterView.getAdapter().getItem(position);
        // Non-String items, including null, are ignored.
        if (item instanceof String) {
            String keyword = (String) item;

            // Without a callback nothing happens, not even the analytics events.
            if (keyword != null && owner.callback != null) {
                GJApplication.getAnalyticsTracker().trackEvent(809, keyword);
                Analytics.onEvent(owner.activity, "Used_homepage_Search_hotwords",
                        "热词名称", keyword);
                owner.callback.onKeywordSelected(keyword);
            }
        }
    }
}
