package com.oblalor.android.control;

/**
 * A xiaoqu list opened from the search entry (source 4) opens its search box with the suggestions.
 */
final class SuggestionRunnable implements Runnable {
    final HouseXiaoquListActivity activity;

    SuggestionRunnable(HouseXiaoquListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.suggestionPopup.showSuggestions();
    }
}
