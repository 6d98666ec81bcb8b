/*
 * Connects the search suggestion popup to PostTitleListActivity. Picking a keyword starts a new
 * search and stores it in history, and clearing history wipes the stored keywords. Showing and
 * dismissing the popup switch the title bar between input mode and text mode, and dismissing may
 * rerun the list without a keyword.
 */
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
        activity.logClassifyEvent("bn_search_clean");
        HistoryDatabase.getInstance().clearKeywords();
        // Marks the search bar's history as changed after the database has been cleared.
        activity.searchBar.historyDirty = true;
        activity.searchEdit.setText("");
        AppDataHelper.showToast(GJApplication.getInstance(),
                activity.getResources().getString(R.string.clear_historydata_successed));
    }

    @Override
    public final void onKeywordSelected(String s) {
        activity.logClassifyEvent("bn_search_associate");
        // Filters are reset before the keyword is set, so loadList(true) searches with the new
        // keyword only.
        activity.resetFilterState();
        activity.keyword = s;
        activity.loadList(true);
        // Set just before setText so that PostTitleSearchTextWatcher does not forward this
        // programmatic text to the search bar; the cursor is then moved to the end.
        activity.hasKeywordExtra = true;
        activity.searchEdit.setText(s);
        activity.searchEdit.setSelection(s.length());
        activity.searchBar.dismiss();
        // Saved under the current categoryId after the load has started.
        HistoryDatabase.getInstance().saveKeyword(activity.categoryId, activity.keyword);
    }

    @Override
    public final void onPopupDismissed() {
        // Each visibility is derived from the one set before it, so the order matters. With an
        // empty field, the input container becomes GONE and the text container VISIBLE;
        // categoryButton follows categoryChosen, and searchButton takes the opposite of
        // categoryButton.
        activity.centerInputContainer.setVisibility(activity.searchEdit.
                getText().length() == 0 ? View.GONE : View.VISIBLE);
        activity.centerTextContainer.setVisibility(activity.centerInputContainer.
                getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        activity.categoryButton.setVisibility(activity.categoryChosen ? View.VISIBLE : View.GONE);
        activity.searchButton.setVisibility(activity.categoryButton.
                getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        activity.searchButton.setBackgroundResource(R.drawable.g_green_btn);
        // In text mode with publishVisible set, the publish and close buttons replace the search
        // button, and the side widths are adjusted afterwards.
        if (activity.centerTextContainer.getVisibility() == View.VISIBLE && activity.publishVisible) {
            activity.publishButton.setVisibility(View.VISIBLE);
            activity.closeSearchButton.setVisibility(View.VISIBLE);
            activity.searchButton.setVisibility(View.GONE);
            activity.adjustSideHideWidths();
        }
        activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
        // If the field is now empty but the current request still carries a keyword, filters are
        // reset and the list reloads with an empty keyword. For example, after searching "abc",
        // clearing the box and closing the popup, the list shows results with no keyword.
        if (activity.searchEdit.getText().length() == 0 && activity.listRequest != null &&
                activity.listRequest.filter != null && !TextUtils.isEmpty(activity.listRequest.filter.searchKeyWord)) {
            activity.resetFilterState();
            activity.keyword = activity.searchEdit.getText().toString();
            activity.loadList(true);
        }
    }

    @Override
    public final void onPopupShown() {
        activity.centerInputContainer.setVisibility(View.VISIBLE);
        activity.centerTextContainer.setVisibility(View.GONE);
        activity.categoryButton.setVisibility(View.GONE);
        activity.searchButton.setVisibility(View.VISIBLE);
        activity.searchButton.setBackgroundResource(R.drawable.g_green_btn2);
        // pendingRunnable is posted on the search field with a delay of shortAnimTime, so it runs
        // after the switch to input mode rather than during it.
        activity.searchEdit.postDelayed(activity.pendingRunnable, activity.shortAnimTime);
    }

    @Override
    public final void onSuggestionFilled() {
        activity.logClassifyEvent("bn_search_add");
    }

    private final PostTitleListActivity activity;
}
