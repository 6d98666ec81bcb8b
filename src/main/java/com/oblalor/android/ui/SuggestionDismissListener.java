package com.oblalor.android.ui;

import android.widget.PopupWindow;

/** 自定义关闭事件 */
final class SuggestionDismissListener implements PopupWindow.OnDismissListener {
    final SearchSuggestionPopup owner;

    SuggestionDismissListener(SearchSuggestionPopup searchSuggestionPopup) {
        this.owner = searchSuggestionPopup;
    }

    /**
     * Passes the dismissal to the callback and the listener; either may be unset.
     */
    @Override
    public final void onDismiss() {
        if (owner.callback != null) {
            owner.callback.onPopupDismissed();
        }
        if (owner.listener != null) {
            owner.listener.onSearchClosed();
        }
    }
}
