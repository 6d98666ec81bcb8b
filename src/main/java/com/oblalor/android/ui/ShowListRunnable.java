/*
 * Makes the hotword grid visible on the UI thread. SuggestionThread posts it when no cached
 * suggestions exist.
 */
package com.oblalor.android.ui;

import android.view.View;

final class ShowListRunnable implements Runnable {
    final SuggestionThread owner;

    ShowListRunnable(SuggestionThread suggestionThread) {
        this.owner = suggestionThread;
    }

    @Override
    public final void run() {
        owner.owner.hotwordGrid.setVisibility(View.VISIBLE);
    }
}
