/*
 * Tracks the confirm event, deletes the saved keywords, marks the suggestion popup's history for
 * reloading, empties the search field and confirms with a toast.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.history.HistoryDatabase;

/**
 * 确认清空搜索历史: the saved keywords go and the suggestions reload them.
 */
final class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
    final HouseXiaoquListActivity activity;

    ClearHistoryConfirmListener(HouseXiaoquListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.trackSearchEvent("bn_searchhistory_clean_ok", null);
        HistoryDatabase.getInstance().clearKeywords();
        // Without this flag the popup could keep showing the deleted keywords.
        activity.suggestionPopup.historyDirty = true;
        activity.searchEditText.setText("");
        activity.toast("搜索历史已清空");
    }
}
