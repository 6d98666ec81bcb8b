/*
 * Dropdown list under a search box that shows search history, server suggestions and an optional
 * hotword grid. setKeyword stores the current text and wakes the SuggestionThread started by the
 * constructor. That thread fills the list from its cache or from a request and posts adapters back
 * to the UI thread, while HotwordLoader fills the grid separately. Row taps, right-icon taps and
 * dismissal are reported to a SuggestionCallback and to a SearchPopupListener, and either may be
 * unset. The popup's own monitor guards keyword, and stopThread ends the thread.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.datamodel.SuggestionItem;
import com.oblalor.android.history.HistoryDatabase;
import com.oblalor.android.history.HistoryItem;
import com.oblalor.android.lib.ui.FilterSelectListener;
import com.oblalor.android.lib.ui.ListPopupWindow;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.Logger;

import java.util.Vector;

public final class SearchSuggestionPopup extends ListPopupWindow
        implements View.OnTouchListener, AdapterView.OnItemClickListener, FilterSelectListener {

    /**
     * Taken from the anchor view's context, so that context must be an Activity or the
     * constructor's cast fails.
     */
    Activity activity;
    public int categoryId;
    /**
     * When it equals 2, clicks send an extra analytics event besides the usual one.
     */
    public int channel;
    // 列表的小类和来源，由列表页设置
    public int subcategoryId;
    public int listSource;
    /**
     * Only the pair fromType 37 and tabId 14 lets setTabId and SuggestionThread show or hide the
     * hotword grid.
     */
    int fromType;
    SuggestionCallback callback;
    EditText searchInput;
    // 搜索建议
    ListView suggestionList;
    /**
     * A value of -1 makes suggestion rows show their result counts; any other value blanks them.
     */
    int tabId;
    private View anchorView;
    // 线程工作时是否继续运行
    boolean running;
    // 当前关键词
    String keyword;
    // 历史搜索
    Vector historyItems;
    // 历史搜索是否有修改
    public volatile boolean historyDirty;
    // 获取搜索建议的线程
    private SuggestionThread suggestionThread;
    // 网页搜索页(Html5Activity)的回调
    SearchPopupListener listener;
    // 最多显示的搜索建议条数，0为不限
    int suggestionCount;
    // 有新建议时是否自动弹出
    boolean autoShow;
    // 弹出时相对输入框的纵向偏移
    public int yOffset;
    // 热词加载器
    private HotwordLoader hotwordLoader;
    // 热词列表
    GridView hotwordGrid;

    public SearchSuggestionPopup(View view, EditText searchInput, int mFrom) {
        super(view.getContext(), true);
        // keyword starts empty. On its first pass the thread sees it differ from its null
        // lastKeyword, so the history list appears without waiting for input.
        this.keyword = "";
        this.running = true;
        this.fromType = -1;

        Logger.debug("testuser", "from:" + mFrom);
        this.fromType = mFrom;

        setAnimationStyle(R.style.PopupWindow);
        setAutoDismiss(false);

        this.suggestionList = getListView();
        suggestionList.setOnItemClickListener(this);
        suggestionList.setOnTouchListener(this);

        this.anchorView = view;
        this.searchInput = searchInput;
        this.activity = (Activity) this.anchorView.getContext();

        this.hotwordLoader = new HotwordLoader(this.activity);
        // History is read once here; later changes are picked up only after historyDirty is set.
        this.historyItems = HistoryDatabase.getInstance().loadKeywords();
        setOnDismissListener(new SuggestionDismissListener(this));
        this.suggestionThread = new SuggestionThread(this, "GetSuggestion");
        this.suggestionThread.start();

        this.hotwordGrid = getGridView();
        // Four columns match the four or eight words HotwordResponseHandler keeps, so the grid
        // fills one or two rows.
        hotwordGrid.setNumColumns(4);
        hotwordGrid.setVerticalSpacing(Analytics.dipToPx(4.0F));
        hotwordGrid.setHorizontalSpacing(Analytics.dipToPx(4.0F));
        hotwordGrid.setScrollContainer(false);
        hotwordGrid.setOnItemClickListener(new HotwordClickListener(this));
        // The listener is set before load because a cache hit calls it synchronously inside load.
        hotwordLoader.listener = new SuggestionLoadListener(this);

        hotwordLoader.load();
    }

    public final void setTabId(int mTabId) {
        // This method only ever shows the grid; SuggestionThread hides it once cached suggestions
        // arrive.
        tabId = mTabId;
        // 来源为37且标签为14时显示热词网格
        if (37 == this.fromType) {
            if (14 == mTabId) {
                this.hotwordGrid.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void setCallback(SuggestionCallback suggestionCallback) {
        this.callback = suggestionCallback;
    }

    public final void setListener(SearchPopupListener listener) {
        this.listener = listener;
    }

    public final void setSuggestionCount(int count) {
        this.suggestionCount = count;
    }

    public final void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public final void setKeyword(String keyword) {
        // notify must be called while holding the popup's monitor, which is the lock
        // SuggestionThread waits on. The call wakes that thread so it looks up the new keyword.
        synchronized (this) {
            this.keyword = keyword;
            notify();
        }
    }

    public final void showSuggestions() {
        // A popup that is already showing is only re-laid out, so the shown callbacks fire just on
        // the change from hidden to shown.
        if (isShowing()) {
            update();
        } else {
            showAsDropDown(anchorView, 0, yOffset);
            if (callback != null) {
                callback.onPopupShown();
            }
            if (listener != null) {
                listener.onSearchOpened();
            }
        }
    }

    public final void stopThread() {
        // Clearing running ends the thread's loop at its next check. The interrupt also breaks a
        // pending wait.
        this.running = false;
        if (suggestionThread != null) {
            suggestionThread.interrupt();
        }
    }

    /** 搜索建议的点击事件 */
    @Override
    public final void onItemClick(AdapterView adapter, View view, int position, long id) {
        Object item = adapter.getAdapter().getItem(position);
        String keyword = null;
        if (item != null) {
            // The only String row is the clear-history entry that SuggestionThread appends, so a
            // String item means clear history, not a search.
            if (item instanceof String) {
                GJApplication.getAnalyticsTracker().trackEvent(525);
                // Channel 2 adds a second event after the general one.
                if (channel == 2) {
                    GJApplication.getAnalyticsTracker().trackEvent(585);
                }
                if (callback != null) {
                    // 点击"清空搜索历史记录"时通知调用方
                    keyword = null;
                    callback.onClearHistory();
                }
                if (listener != null) {
                    listener.onClearHistory();
                }
            } else if (item instanceof HistoryItem) {
                // A history tap tells the listener twice: first the item, then its keyword as a
                // search term.
                keyword = ((HistoryItem) item).keyword;
                if (listener != null) {
                    listener.onHistorySelected((HistoryItem) item);
                    listener.onSearchTerm(keyword);
                }
            } else if (item instanceof SuggestionItem) {
                GJApplication.getAnalyticsTracker().trackEvent(527);
                if (channel == 2) {
                    GJApplication.getAnalyticsTracker().trackEvent(587);
                }
                keyword = ((SuggestionItem) item).text;
                if (listener != null) {
                    listener.onSuggestionSelected(keyword);
                }
            }

            // This is reached for history and suggestion rows only; the clear-history path leaves
            // keyword null.
            if (keyword != null && callback != null) {
                callback.onKeywordSelected(keyword);
            }
        }
    }

    /** 关键字建议的touch事件 */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(anchorView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Returning false leaves the touch unconsumed, so the list still scrolls and handles
        // clicks after the keyboard is hidden.
        return false;
    }

    /** 适配器的创建 */
    @Override
    public final View onCreateItemView(int position, ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_search_suggestion, parent, false);
        SuggestionViewHolder holder = new SuggestionViewHolder();
        holder.leftIcon = (ImageView) view.findViewById(R.id.left_icon);
        holder.wordText = (TextView) view.findViewById(R.id.word);
        holder.countText = (TextView) view.findViewById(R.id.count);
        holder.rightIcon = (ImageView) view.findViewById(R.id.right_icon);
        // Each row's listener reads the icon's tag at click time, so binding only has to update
        // that tag.
        holder.rightIcon.setOnClickListener(new SuggestionTagClickListener(this));
        view.setTag(holder);
        return view;
    }

    /** 适配器的绑定 */
    @Override
    public final void onBindItemView(int position, Object item, View view) {
        SuggestionViewHolder holder = (SuggestionViewHolder) view.getTag();
        // Clearing the tag first keeps a recycled row from carrying a stale item into the
        // clear-history row, whose icon is hidden.
        holder.rightIcon.setTag(null);
        if (item instanceof HistoryItem) {
            HistoryItem historyItem = (HistoryItem) item;
            holder.leftIcon.setVisibility(View.VISIBLE);
            holder.leftIcon.setImageResource(R.drawable.ic_history_normal);
            holder.wordText.setText(historyItem.keyword);
            holder.wordText.setTextColor(activity.getResources().getColor(R.color.g_dark_grey));
            // 历史搜索词后置不显示总数信息
            holder.countText.setText("");
            holder.rightIcon.setVisibility(View.VISIBLE);
            holder.rightIcon.setImageResource(R.drawable.arrow_right_medium_normal);
            // A HistoryItem tag makes the icon run a search for that keyword.
            holder.rightIcon.setTag(historyItem);
        } else if (item instanceof SuggestionItem) {
            SuggestionItem suggestionItem = (SuggestionItem) item;
            holder.leftIcon.setImageResource(R.drawable.ic_history_normal);
            // SuggestionThread sets visible when the suggestion text matches a history keyword, so
            // this icon marks earlier searches.
            holder.leftIcon.setVisibility(suggestionItem.visible ? View.VISIBLE : View.GONE);
            holder.wordText.setText(suggestionItem.text);
            holder.wordText.setTextColor(activity.getResources().getColor(R.color.g_dark_grey));
            if (tabId == -1) {
                // With tabId -1, a count of 12 shows as "12条", while 0 or less shows nothing.
                holder.countText.setText(suggestionItem.count > 0 ? (suggestionItem.count + "条") : "");
            } else {
                holder.countText.setText("");
            }
            holder.rightIcon.setVisibility(View.VISIBLE);
            holder.rightIcon.setImageResource(R.drawable.ic_add);
            // A String tag makes the icon copy the text into the search box instead of searching.
            holder.rightIcon.setTag(suggestionItem.text);
        } else if (item instanceof String) {
            holder.leftIcon.setVisibility(View.VISIBLE);
            holder.leftIcon.setImageResource(R.drawable.ic_remove_normal);
            holder.wordText.setText((String) item);
            // The clear-history row uses orange text and a remove icon, with no right icon.
            holder.wordText.setTextColor(activity.getResources().getColor(R.color.g_orange));
            holder.countText.setText("");
            holder.rightIcon.setVisibility(View.GONE);
        }
    }
}
