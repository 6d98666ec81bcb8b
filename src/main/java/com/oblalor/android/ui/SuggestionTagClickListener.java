/*
 * Handles a tap on a row's right icon and decides by the icon's tag. A String suggestion is copied
 * into the search box, and a HistoryItem is passed to the callback as the chosen keyword.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.history.HistoryItem;

/** 右侧图标点击事件 */
final class SuggestionTagClickListener implements View.OnClickListener {
    final SearchSuggestionPopup owner;

    SuggestionTagClickListener(SearchSuggestionPopup searchSuggestionPopup) {
        this.owner = searchSuggestionPopup;
    }

    @Override
    public final void onClick(View v) {
        Object keyword = v.getTag();
        if (keyword instanceof String) {
            GJApplication.getAnalyticsTracker().trackEvent(526);
            if (owner.channel == 2) {
                GJApplication.getAnalyticsTracker().trackEvent(586);
            }
            String content = (String) keyword;
            owner.searchInput.setText(content);
            // The cursor goes to the end of the copied text; a five-character suggestion puts it
            // at position 5.
            owner.searchInput.setSelection(content.length());

            if (owner.callback != null) {
                owner.callback.onSuggestionFilled();
            }
        } else if (keyword instanceof HistoryItem) {
            // A null tag, as set for the clear-history row, matches neither branch.
            HistoryItem historyItem = (HistoryItem) keyword;

            if (owner.callback != null) {
                owner.callback.onKeywordSelected(historyItem.keyword);
            }
        }
    }
}
