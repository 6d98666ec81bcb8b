/*
 * Runs on the UI thread, posted by SuggestionThread.tryLoadFromCache. It gives the suggestion list
 * a new HouseListAdapter over the freshly built rows, with the popup as its third argument.
 */
package com.oblalor.android.ui;

import java.util.ArrayList;

import com.oblalor.android.lib.ui.HouseListAdapter;
import com.oblalor.android.lib.util.Logger;

final class SetSuggestionAdapterRunnable implements Runnable {
    final SuggestionThread owner;
    final ArrayList items;

    SetSuggestionAdapterRunnable(SuggestionThread suggestionThread, ArrayList resultList) {
        this.owner = suggestionThread;
        this.items = resultList;
    }

    @Override
    public final void run() {
        this.owner.owner.suggestionList.setAdapter(new HouseListAdapter(owner.owner.activity, items, owner.owner));
        Logger.debug("common", "suggestion adapter changed");
    }
}
