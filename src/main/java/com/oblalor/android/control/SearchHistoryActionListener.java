package com.oblalor.android.control;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.history.HistoryDatabase;
import com.oblalor.android.ui.SuggestionCallback;

/**
 * 搜索历史动作监听器
 */
final class SearchHistoryActionListener implements SuggestionCallback {

    SearchHistoryActionListener(PostTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClearHistory() {
        // Clears saved keywords, empties the box with suggestions suppressed, and confirms with a
        // toast.
        PostTitleListActivity.trackClick(activity, "bn_search_clean");
        HistoryDatabase.getInstance().clearKeywords();
        activity.suggestionHelper.suppressSuggest = true;
        activity.searchEdit.setText("");
        AppDataHelper.showToast(GJApplication.getInstance(),
                activity.getResources().getString(R.string.clear_historydata_successed));
    }

    @Override
    public final void onKeywordSelected(String s) {
        PostTitleListActivity.trackClick(activity, "bn_search_associate");
        // Filters reset and the list reloads for the chosen keyword before the box text is
        // updated.
        activity.resetFilters();
        activity.keyword = s;
        PostTitleListActivity.reloadData(activity, true);
        // Set just before setText so the text watcher skips the suggestion request for this
        // change.
        activity.suppressNextSearch = true;
        activity.searchEdit.setText(s);
        activity.searchEdit.setSelection(s.length());
        activity.suggestionHelper.showSuggestions();
        // The keyword is saved under the current category id.
        HistoryDatabase.getInstance().saveKeyword(activity.categoryId, activity.keyword);
    }

    @Override
    public final void onPopupDismissed() {
        // Restores the collapsed search bar. Each visibility below derives from the one set before
        // it, so the order matters.
        activity.clearSearchButton.setVisibility(activity.searchEdit.
                getText().length() == 0 ? View.GONE : View.VISIBLE);
        // 0 is View.VISIBLE, so the hint shows only when the clear button is hidden, which means
        // the box is empty.
        activity.searchHintLayout.setVisibility(activity.clearSearchButton.
                getVisibility() == 0 ? View.GONE : View.VISIBLE);
        activity.searchHeaderLayout.setVisibility(activity.searchExpanded ? View.VISIBLE : View.GONE);
        activity.searchSubmitButton.setVisibility(activity.searchHeaderLayout.
                getVisibility() == 0 ? View.GONE : View.VISIBLE);
        activity.searchSubmitButton.setBackgroundResource(R.drawable.g_green_btn);
        // With an empty box and search history, the filter bar replaces the submit button.
        if (activity.searchHintLayout.getVisibility() == 0 && activity.hasSearchHistory) {
            activity.filterLayout.setVisibility(View.VISIBLE);
            activity.filterHint.setVisibility(View.VISIBLE);
            activity.searchSubmitButton.setVisibility(View.GONE);
            activity.showSearchFilter();
        }
        activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
        // Emptying the box while the loader's filter has a type drops the keyword and reloads with
        // an empty keyword.
        if (activity.searchEdit.getText().length() == 0 && activity.postListLoader != null &&
                activity.postListLoader.filter != null && !TextUtils.isEmpty(activity.postListLoader.filter.type)) {
            activity.resetFilters();
            activity.keyword = activity.searchEdit.getText().toString();
            PostTitleListActivity.reloadData(activity, true);
        }
    }

    @Override
    public final void onPopupShown() {
        // Expands search by hiding the hint and header and showing submit, then posts
        // searchRunnable after focusDelay.
        activity.clearSearchButton.setVisibility(View.VISIBLE);
        activity.searchHintLayout.setVisibility(View.GONE);
        activity.searchHeaderLayout.setVisibility(View.GONE);
        activity.searchSubmitButton.setVisibility(View.VISIBLE);
        activity.searchSubmitButton.setBackgroundResource(R.drawable.g_green_btn2);
        activity.searchEdit.postDelayed(activity.searchRunnable, activity.focusDelay);
    }

    @Override
    public final void onSuggestionFilled() {
        PostTitleListActivity.trackClick(activity, "bn_search_add");
    }

    private final PostTitleListActivity activity;
}
