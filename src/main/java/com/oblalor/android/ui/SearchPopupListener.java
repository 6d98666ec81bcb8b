package com.oblalor.android.ui;

import com.oblalor.android.history.HistoryItem;

/**
 * What the search popup tells its screen: the search box opening and closing, a term searched or
 * cancelled, a suggestion, history entry or "more" row picked, and history changes.
 */
public interface SearchPopupListener {
    void onSearchCancel();

    void onSearchTerm(String term);

    void onClearHistory();

    void onItemAdded(int type);

    void onSuggestionSelected(String suggestion);

    void onHistorySelected(HistoryItem item);

    void onSuggestionMoreClicked(String keyword, String category);

    void onSearchOpened();

    void onSearchClosed();
}
