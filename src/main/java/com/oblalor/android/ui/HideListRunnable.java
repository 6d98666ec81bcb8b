/*
 * Hides the hotword grid on the UI thread. SuggestionThread posts it when cached suggestions are
 * shown.
 */
package com.oblalor.android.ui;

import android.view.View;

final class HideListRunnable implements Runnable {
    final SuggestionThread owner;

    HideListRunnable(SuggestionThread suggestionThread) {
        this.owner = suggestionThread;
    }

    @Override
    public final void run() {
        this.owner.owner.hotwordGrid.setVisibility(View.GONE);
    }
}
