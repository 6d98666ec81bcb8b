/*
 * Receives hotwords for the popup. Only for a non-empty list, and only while the activity exists
 * and is not finishing, it posts AdapterUpdater to fill the grid on the UI thread.
 */
package com.oblalor.android.ui;

import java.util.Vector;

/** 加载监听 */
final class SuggestionLoadListener implements HotwordListener {
    final SearchSuggestionPopup owner;

    SuggestionLoadListener(SearchSuggestionPopup searchSuggestionPopup) {
        this.owner = searchSuggestionPopup;
    }

    @Override
    public final void onHotwordsLoaded(Vector vector) {
        if (owner.activity != null && !owner.activity.isFinishing() && vector != null && vector.size() != 0) {
            owner.activity.runOnUiThread(new AdapterUpdater(this, vector));
        }
    }
}
