/*
 * Shows a list of posts in one of three layouts (0 plain list, 1 waterfall, 2 grid), with a quick
 * filter bar and separate loading and no-data panes. onCreate reads the intent, builds every view
 * and the title, then makes an adapter for the chosen layout. A subclass supplies a PagedLoader
 * through setDataLoader, and each loader result comes back through onPostsLoaded, which decides
 * which pane to show and updates the adapter and the load-more footer. Filter views report chosen
 * options through onResult, which edits the shared selectedFilters map and reloads. Tapping an
 * item hands the post to a detail page through the DataCore cache; the shared listMode field
 * decides which of the three views every method works on.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.InfoListSettings;
import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.data.loader.PagedLoader;
import com.oblalor.android.data.post.DataBundle;
import com.oblalor.android.data.post.HouseDataResult;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.GridViewLoadMoreable;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.ui.ListLoadState;
import com.oblalor.android.lib.ui.PostAdapterView;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshBase;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshCustom;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshListView;
import com.oblalor.android.lib.ui.waterfall.XListViewWrapper;
import com.oblalor.android.lib.util.CityHelper;
import com.oblalor.android.lib.util.FeatureUtil;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.ui.BasePostAdapter;
import com.oblalor.android.ui.DataCallback;
import com.oblalor.android.ui.DataLoader;
import com.oblalor.android.ui.DistrictQuickFilterView;
import com.oblalor.android.ui.PostGridAdapter;
import com.oblalor.android.ui.PostListAdapter;
import com.oblalor.android.ui.QuickFilterView;
import com.oblalor.android.ui.WaterfallPostAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Base for list screens: loadPosts, onMoreFiltersClick, onListStateChanged and onDataChanged are
 * empty hooks here. It is the click listener for the no-data button and the "more" filter button,
 * and the DataCallback that the filter views report to.
 */
public class PostListBaseActivity extends GJLifeActivity implements View.OnClickListener, DataCallback {

    /** 语音搜索界面的请求码和结果码，结果里的 VOICE_RESULT 为识别出的文字 */
    public static final int REQUEST_VOICE_SEARCH = 1000;
    public static final int RESULT_VOICE_SEARCH = 1001;

    /**
     * Parent pane of the three adapter views; hideAllViews hides it together with the loading and
     * no-data panes so that only one of them shows at a time.
     */
    protected View adapterViewContainer;
    protected com.oblalor.android.lib.ui.pullrefresh.PullToRefreshListView pullListView;
    protected PullToRefreshCustom pullWaterfallView;
    protected PullToRefreshCustom pullGridView;
    protected View loadingContainer;
    protected TextView loadingText;
    protected View noDataContainer;
    protected ViewGroup quickFilterContainer;
    /**
     * Requested style from the intent, kept as given; listMode holds the style actually used after
     * parseIntent.
     */
    protected int displayStyle = 0;
    /**
     * 0 plain list, 1 waterfall, 2 grid; for any other value getCurrentListView and createAdapter
     * give null.
     */
    protected int listMode = 0;
    protected boolean supportFilter = true;// 控制过滤栏是否显示
    protected int sourceFrom;
    protected BasePostAdapter postAdapter;
    /**
     * Read by initViews through setContentView, so a subclass has to change it before onCreate
     * reaches initViews.
     */
    protected int layoutResId = R.layout.activity_post_list;
    /**
     * One DataLoader per shown filter group, in bar order; showFilters rebuilds it, and onKeyDown
     * and updateFilterViews walk it.
     */
    protected ArrayList filterViews = new ArrayList();
    /**
     * Maps a filter key to its chosen FilterOption; the same map object is handed to every filter
     * view, and onResult adds and removes entries.
     */
    protected HashMap selectedFilters = new HashMap();

    protected String title;// 列表页标题
    /**
     * Posts looked up in the DataCore cache under the key from "extra_fixed_post"; when present,
     * onCreate shows them before any loader runs.
     */
    private Vector fixedPosts;// 列表页固定信息
    private ArrayList filters;

    private TextView noDataText;
    private View noDataButtonPanel;
    private TextView noDataTipText;
    private View noDataButton;
    private TextView noDataButtonText;
    private ImageView noDataButtonIcon;

    /**
     * onPostsLoaded compares each result's loader with this field, so once it is replaced, results
     * from the previous loader are dropped.
     */
    PagedLoader dataLoader;
    /**
     * May hold an HttpRequestEntry, which cancelCurrentTask flags as cancelled.
     */
    private Object currentTask;
    /**
     * Created in initTitle; item clicks store the tapped index in it and pass it to the detail
     * page, and its listener receives every loader result.
     */
    ItemNavigator simpleFetcher;
    /**
     * Sent as "company_other_jobs" to the jobs detail page; beforeCreate sets it to true.
     */
    public boolean companyOtherJobs = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mDefaultOpenAnimationIn = R.anim.activity_slide_in_right;// 打开动画
        super.onCreate(savedInstanceState);
        // When the base activity reports an unexpected stop, no views are built and the rest of
        // setup is skipped.
        if (mApplicationStopedUnexpectedly) return;

        // In this class parseIntent always returns true; an override that returns false closes the
        // activity before any view exists.
        if (!parseIntent()) // 解析失败则关闭
        {
            finish();
            return;
        }

        // Order matters: initViews must set the content view before initTitle finds center_text,
        // and initTitle creates simpleFetcher, which item clicks and onPostsLoaded use.
        initViews();
        initTitle();

        postAdapter = createAdapter();
        // With fixed posts, the adapter is attached at once; otherwise it is attached only when
        // the first page arrives in onPostsLoaded.
        if (fixedPosts != null) {
            postAdapter.setItems(fixedPosts);
            getCurrentListView().setPostAdapter(postAdapter);
        }
    }

    /**
     * Sets the window's hardware-acceleration flag on API 11 and later; on older versions it does
     * nothing.
     */
    protected final void enableHardwareAcceleration() {
        // 硬件加速
        if (Build.VERSION.SDK_INT >= 11) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * Resolves listMode from the requested style and the global display setting. Example: style 2
     * with setting 0 gives 2 on a tablet and 0 on a phone; setting 1 forces 0 whatever was asked;
     * any other setting keeps the requested style.
     */
    protected boolean parseIntent() {
        sourceFrom = getIntent().getIntExtra("extra_from", 0);
        displayStyle = getIntent().getIntExtra("extra_display_style", 0);
        int pDisplayStyle = displayStyle;

        // 多列样式只在支持时使用，否则退回普通列表
        int settingMode = InfoListSettings.getDisplayModel();
        if (settingMode == 0) {
            boolean isTablet = FeatureUtil.isTablet();
            switch (pDisplayStyle) {
                case 1:
                    pDisplayStyle = isTablet ? 1 : 0;
                    break;
                case 2:
                    pDisplayStyle = isTablet ? 2 : 0;
                    break;
                case 0:
                default:
                    break;
            }

        } else if (settingMode == 1) {
            pDisplayStyle = 0;
        }
        // listMode gets the resolved style while displayStyle keeps the requested one.
        listMode = pDisplayStyle;

        title = getIntent().getStringExtra("extra_title");
        // onCreate shows fixed posts only when this lookup gives a non-null Vector.
        fixedPosts = (Vector) DataCore.getCache(getIntent().getStringExtra(
                "extra_fixed_post"), true);
        // Defaults to true when the extra is absent; loadFilters shows nothing while it is false.
        supportFilter = getIntent().getBooleanExtra(
                "extra_support_filter", true);
        return true;
    }

    /**
     * Wires the three pull-to-refresh containers, each with a refresh listener, item clicks and
     * load-more, and makes only the one matching listMode visible. It then finds the loading and
     * no-data panes and hides the filter bar.
     */
    protected void initViews() {
        setContentView(layoutResId);

        adapterViewContainer = findViewById(R.id.adapter_view_container);

        pullListView = (PullToRefreshListView) findViewById(R.id.pull_list);
        pullListView.setShowIndicator(false);
        pullListView.setOnRefreshListener(new PostListPullListener(this));
        GJCustomListView listView = (GJCustomListView) pullListView
                .getRefreshableView(); // pull_list
        // 8 is the value of View.GONE, so the load-more footer starts hidden.
        listView.setFooterVisibility(8);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position,
                                    long id) {
                // List and grid taps pass the raw adapter position; onItemClick subtracts header
                // rows for the list and the waterfall itself.
                PostListBaseActivity.this.onItemClick(position);
            }
        });

        listView.setOnRefreshListener(new CustomListRefreshListener(this, listView));
        pullListView.setVisibility(listMode == 0 ? View.VISIBLE
                : View.GONE);
        ((ListView) pullListView.getRefreshableView()).setVisibility(View.VISIBLE);

        // waterfall
        pullWaterfallView = (PullToRefreshCustom) findViewById(R.id.waterfall);
        pullWaterfallView.setOnRefreshListener(new PostListPullRefreshListener(this));
        XListViewWrapper waterfall = (XListViewWrapper) pullWaterfallView
                .getRefreshableView();
        waterfall.setFooterVisibility(8);
        // Waterfall taps go through WaterfallItemClickListener rather than the OnItemClickListener
        // used by the other two views.
        waterfall.setListViewListener(new WaterfallItemClickListener(this));
        waterfall.setOnLoadMoreListener(new WrapperRefreshListener(this, waterfall));
        pullWaterfallView
                .setVisibility(listMode == 1 ? View.VISIBLE : View.GONE);
        pullWaterfallView.getRefreshableView().setVisibility(View.VISIBLE);

        // gridview
        pullGridView = (PullToRefreshCustom) findViewById(R.id.pull_gridview);
        pullGridView.setOnRefreshListener(new PostListReloadListener(this));
        GridViewLoadMoreable gridView = (GridViewLoadMoreable) pullGridView
                .getRefreshableView();
        gridView.setFooterVisibility(8);
        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position,
                                    long id) {
                PostListBaseActivity.this.onItemClick(position);
            }
        });

        gridView.setOnLoadMoreListener(new GridRefreshListener(this, gridView));
        pullGridView
                .setVisibility(listMode == 2 ? View.VISIBLE
                        : View.GONE);
        pullGridView.getRefreshableView().setVisibility(View.VISIBLE);

        loadingContainer = findViewById(R.id.loading_container);
        loadingText = (TextView) findViewById(R.id.loading_txt);

        noDataContainer = findViewById(R.id.nodata_container);
        noDataText = (TextView) noDataContainer.findViewById(R.id.nodata_txt);
        noDataTipText = (TextView) noDataContainer.findViewById(R.id.nodata_tip_txt);
        noDataButtonPanel = noDataContainer.findViewById(R.id.no_data_btn_panel);
        noDataButton = noDataContainer.findViewById(R.id.nodata_btn);
        // onClick sends taps on this button to reloadData(true), which is the retry path.
        noDataButton.setOnClickListener(this);
        noDataButtonText = (TextView) noDataContainer.findViewById(R.id.nodata_btn_txt);
        noDataButtonIcon = (ImageView) noDataContainer
                .findViewById(R.id.nodata_btn_icon);

        quickFilterContainer = (ViewGroup) findViewById(R.id.quick_filter_container);
        // The filter bar stays hidden until showFilters receives a non-empty list.
        quickFilterContainer.setVisibility(View.GONE);
    }

    protected void initTitle() {
        ((TextView) findViewById(R.id.center_text)).setText(title);

        // 初始化列表项定位数据
        simpleFetcher = new ItemNavigator(this);
    }

    /**
     * Only when supportFilter is set, reads the filter groups cached under "extra_filters" and
     * shows them; nothing changes when the cache gives null.
     */
    protected void loadFilters() {
        if (supportFilter) {
            ArrayList tempFilters = (ArrayList) DataCore.getCache(
                    getIntent().getStringExtra("extra_filters"), true);
            if (tempFilters != null) {
                showFilters(tempFilters);
            }
        }
    }

    /**
     * Builds a vertical divider image 2 px wide; -2 is ViewGroup.LayoutParams.WRAP_CONTENT for its
     * height.
     */
    private View onClearHistory() {
        ImageView searchClearHistory = new ImageView(PostListBaseActivity.this);
        searchClearHistory.setBackgroundResource(R.drawable.divider_vertical);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(2, -2);
        searchClearHistory.setLayoutParams(layoutParams);
        return searchClearHistory;
    }

    /**
     * Builds at most three filter buttons. Example: with 2 groups, each is followed by a divider.
     * With 3 groups, the third has no divider and the loop breaks. With 5 groups, the third gets a
     * divider and then a "more" button, and the method returns, so groups 4 and 5 get no view.
     */
    protected final void showFilters(ArrayList filters) {
        this.filters = filters;

        // The list is stored even when it is empty, but then the bar and the existing filter views
        // are left as they were.
        if (this.filters == null || this.filters.size() <= 0) return;
        quickFilterContainer.setVisibility(View.VISIBLE);
        quickFilterContainer.removeAllViews();
        // Cleared so that the back key and updateFilterViews reach only the views built now.
        filterViews.clear();

        View button;
        int len = this.filters.size();
        int i = 0;
        for (; i < len; i++) {
            FilterGroup group = (FilterGroup)this.filters.get(i);
            DataLoader filterButton = createFilterView(group);

            ArrayList list = new ArrayList();
            list.add(group);
            // Each view gets a one-group list but the same selectedFilters map, and reports its
            // choice to this activity through onResult.
            filterButton.setFilterGroups(list);
            filterButton.setDataCallback(this);
            filterButton.setSelectedFilters(selectedFilters);

            quickFilterContainer.addView((View) filterButton);
            filterViews.add(filterButton);

            if (i + 1 < 3) {
                quickFilterContainer.addView(onClearHistory());
            } else {
                // 超过3个过滤器时显示"更多"按钮
                if (len > 3) {
                    quickFilterContainer.addView(onClearHistory());
                    LayoutInflater inflater = LayoutInflater.from(this);
                    button = inflater.inflate( R.layout.item_filter_button,
                            quickFilterContainer, false );
                    // onClick recognises the "more" button by this id and routes it to
                    // onMoreFiltersClick.
                    button.setId(-1);
                    // Zero weight keeps the button at its own width instead of sharing spare space
                    // with the filter views.
                    button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT, 0.0F));
                    button.findViewById(R.id.txt1).setVisibility(View.GONE);
                    button.findViewById(R.id.txt2).setVisibility(View.VISIBLE);
                    button.setOnClickListener(this);
                    quickFilterContainer.addView(button);
                    return;
                }
                break;
            }
        }
    }

    /**
     * Shows only the container for the new mode and makes a fresh adapter; the adapter is attached
     * to the view when the first page arrives in onPostsLoaded after reloadData(true).
     */
    protected final void switchListMode(int mode) {
        listMode = mode;

        // 隐藏所有View
        pullListView.setVisibility(View.GONE);
        pullWaterfallView.setVisibility(View.GONE);
        pullGridView.setVisibility(View.GONE);

        if (listMode == 0) {
            pullListView.setVisibility(View.VISIBLE);
            ((ListView) pullListView.getRefreshableView()).setVisibility(View.VISIBLE);
        } else if (listMode == 1) {
            pullWaterfallView.setVisibility(View.VISIBLE);
            pullWaterfallView.getRefreshableView().setVisibility(View.VISIBLE);
        } else if (listMode == 2) {
            pullGridView.setVisibility(View.VISIBLE);
            pullGridView.getRefreshableView().setVisibility(View.VISIBLE);
        }

        postAdapter = createAdapter();
        reloadData(true);
    }

    /**
     * Returns the inner adapter view of the current mode, or null for any mode other than 0, 1 or
     * 2.
     */
    protected final PostAdapterView getCurrentListView() {
        return listMode == 0 ? (GJCustomListView) pullListView
                .getRefreshableView()
                : listMode == 1 ? (XListViewWrapper) pullWaterfallView
                .getRefreshableView()
                : listMode == 2 ? (GridViewLoadMoreable) pullGridView
                .getRefreshableView() : null;
    }

    /**
     * Adapter type follows listMode: 0 PostListAdapter, 1 WaterfallPostAdapter, 2 PostGridAdapter,
     * otherwise null.
     */
    private BasePostAdapter createAdapter() {
        return listMode == 0 ? new PostListAdapter(
                this)
                : listMode == 1 ? new WaterfallPostAdapter(
                this) : listMode == 2 ? new PostGridAdapter(
                this) : null;
    }

    /**
     * The reloadAll flag is passed on as loadPosts's showProgress; subclasses override either
     * method to start the actual request.
     */
    protected void reloadData(boolean reloadAll) {
        loadPosts(reloadAll);
    }

    /** Loads a list that has no loader of its own to reload (a user's posts). */
    protected void loadPosts(boolean showProgress) {
    }

    /** Marks the running request as cancelled; its result is then dropped. */
    protected final void cancelCurrentTask() {
        if (currentTask instanceof HttpRequestEntry) {
            ((HttpRequestEntry) currentTask).cancelled = true;
        }
        // Cleared in every case, so a second call does nothing until setCurrentTask stores a new
        // request.
        currentTask = null;
    }

    protected final void setCurrentTask(Object task) {
        currentTask = task;
    }

    /** The page's last state (setPageState): 11 loading, 12 locating, 23 no position. */
    protected int listState;

    /** 11 shows the loading view in place of the list. */
    protected void setPageState(int state) {
        // Every state is recorded, but only 11 changes what is on screen.
        listState = state;
        if (state == 11) {
            hideAllViews();
            loadingContainer.setVisibility(View.VISIBLE);
        }
    }

    protected boolean initialized;

    /**
     * Runs before onCreate; a company's job list opens its posts as that company's other jobs.
     */
    protected final void beforeCreate() {
        companyOtherJobs = true;
    }

    /**
     * Does nothing until setDataLoader has been called.
     */
    protected final void resetList() {
        if (dataLoader != null)
            dataLoader.reset();
    }

    /**
     * Leaves an empty adapter and hides all three panes, so the screen stays blank until the next
     * state is shown.
     */
    protected final void clearList() {
        if (postAdapter != null)
            postAdapter.setItems(new Vector());
        hideAllViews();
    }

    /**
     * The loader must not be null, since a listener is added to it at once; each call adds another
     * PostListDataListener to the given loader.
     */
    protected final void setDataLoader(PagedLoader loader) {
        this.dataLoader = loader;
        this.dataLoader.addListener(new PostListDataListener(this));
    }

    /**
     * 数据加载完成
     */
    void onPostsLoaded(Object result) {
        // Accepts either a DataBundle, which is converted, or a HouseDataResult; any other type
        // fails the cast.
        HouseDataResult dataModel = result instanceof DataBundle ? HouseDataResult.from((DataBundle) result)
                : (HouseDataResult) result;
        // 忽略其他加载器的结果
        if (dataModel.loader != dataLoader || isFinishing()) return;

        // Three outcomes follow: failure, a non-empty page, or an empty page; each one starts from
        // all panes hidden.
        hideAllViews();
        // Failure on the first page shows no-data type 1 with its retry button; on a later page
        // the list stays visible and the footer gets load state 2.
        if (!dataModel.success) {
            if (dataModel.firstPage) {
                showNoData(1);
            } else {
                adapterViewContainer.setVisibility(View.VISIBLE);
            }
            completeRefresh();
            (listMode == 0 ? (ListLoadState) pullListView.getRefreshableView()
                    : listMode == 1 ? (ListLoadState) pullWaterfallView.getRefreshableView()
                    : listMode == 2 ? (ListLoadState) pullGridView.getRefreshableView() : null).setLoadState(2);
        } else if (dataModel.items != null && dataModel.items.size() != 0) {
            if (dataModel.items != null && dataModel.items.size() > 0) {
                adapterViewContainer.setVisibility(View.VISIBLE);
                PostAdapterView listView = getCurrentListView();
                if (dataModel.firstPage) {
                    // First page: the adapter receives the loader's full post list, is attached to
                    // the current view and scrolled to the top; later pages only call refresh on
                    // the adapter.
                    postAdapter.setItems(dataModel.loader.getPosts());
                    listView.setPostAdapter(postAdapter);
                    listView.scrollToPosition(0);
                } else {
                    postAdapter.refresh();
                }
                // Ends the pull-to-refresh, resets the footer and marks the end of data when
                // hasMore is false.
                refreshListState(dataModel);
            }
        } else {
            // Empty first page shows no-data type 2, which hides the retry button; an empty later
            // page keeps the list visible and toasts that there is no more data.
            if (dataModel.firstPage) {
                showNoData(2);
            } else {
                adapterViewContainer.setVisibility(View.VISIBLE);
                toast("没有更多数据了");
            }
            completeRefresh();
            (listMode == 0 ? (ListLoadState) pullListView.getRefreshableView()
                    : listMode == 1 ? (ListLoadState) pullWaterfallView.getRefreshableView()
                    : listMode == 2 ? (ListLoadState) pullGridView.getRefreshableView() : null).finishLoadMore();
        }
        // The navigator's listener sees every result, successful or not, after the views are
        // updated; onActivityResult clears it.
        if (simpleFetcher.getListener() != null) {
            simpleFetcher.getListener().onLoaded(dataModel);
        }
        // Runs last in all three outcomes, so overrides see the views already updated.
        onDataChanged(dataModel);
    }

    /**
     * Stops the pull animation of the current container; for an unknown mode it does nothing.
     */
    private void completeRefresh() {
        PullToRefreshBase refreshableView = listMode == 0 ? (PullToRefreshBase) pullListView
                : listMode == 1 ? (PullToRefreshBase) pullWaterfallView
                : listMode == 2 ? (PullToRefreshBase) pullGridView : null;
        if (refreshableView != null) refreshableView.onRefreshComplete();
    }

    /** Runs after each result of the list's loader has been shown. */
    protected void onDataChanged(HouseDataResult dataModel) {
    }

    /**
     * 滚动到详情页最后查看的列表项
     */
    void restoreListPosition() {
        // Scrolls only when the remembered item sits at or beyond the edges of the visible range.
        // Example: index 5 with 1 header gives position 6; with rows 3 to 10 visible, 6 lies
        // within 4..9 and nothing moves; with rows 6 to 12 visible, 6 is below 7, so it scrolls.
        PostAdapterView listView = null;
        if (listMode == 0) {
            listView = (GJCustomListView) pullListView.getRefreshableView();
        } else if (listMode == 1) {
            listView = (XListViewWrapper) pullWaterfallView.getRefreshableView();
        } else if (listMode == 2) {
            listView = (GridViewLoadMoreable) pullGridView.getRefreshableView();
        }
        int position = simpleFetcher.index + listView.getHeaderCount();
        if (position < listView.getFirstVisibleIndex() + 1 || position > listView.getLastVisibleIndex() - 1) {
            listView.scrollToPosition(position);
        }
    }

    /**
     * 显示加载更多中状态
     */
    void showLoadingMore() {
        // Puts the current view's footer into load state 1 while the next page is fetched.
        ListLoadState loadMorableView = null;
        if (listMode == 0) {
            loadMorableView = (ListLoadState) pullListView.getRefreshableView();
        } else if (listMode == 1) {
            loadMorableView = (ListLoadState) pullWaterfallView.getRefreshableView();
        } else if (listMode == 2) {
            loadMorableView = (ListLoadState) pullGridView.getRefreshableView();
        }
        loadMorableView.setLoadState(1);
    }

    /**
     * Finishes both the pull refresh and the load-more of the current view, then resets the footer
     * to state 0.
     */
    protected void refreshListState(HouseDataResult dataModel) {
        com.oblalor.android.lib.ui.pullrefresh.PullToRefreshBase refreshableView = null;
        ListLoadState loadMorableView = null;
        if (listMode == 0) {
            refreshableView = pullListView;
            loadMorableView = (ListLoadState) pullListView.getRefreshableView();
        } else if (listMode == 1) {
            refreshableView = pullWaterfallView;
            loadMorableView = (ListLoadState) pullWaterfallView.getRefreshableView();
        } else if (listMode == 2) {
            refreshableView = pullGridView;
            loadMorableView = (ListLoadState) pullGridView.getRefreshableView();
        }

        refreshableView.onRefreshComplete();// 结束刷新动作
        if (dataModel.firstPage) {
            // The "last updated" label is refreshed only for first pages, using the current time
            // as month-day hour:minute.
            refreshableView.setLastUpdatedLabel("上次更新："
                    + CityHelper.formatNow("MM-dd HH:mm"));
        }
        loadMorableView.finishLoadMore();// 结束加载更多
        loadMorableView.setLoadState(0);
        // Set after the state reset, so the no-more mark is not overwritten by state 0.
        if (!dataModel.hasMore) // 已到最后一页
        {
            loadMorableView.setNoMoreData();
        }
    }

    /**
     * Called from onDestroy; does nothing when no adapter was made.
     */
    protected final void releaseAdapter() {
        if (postAdapter != null) {
            postAdapter.release();
        }
    }

    /**
     * Every state change calls this first, so the loading, list and no-data panes never show
     * together.
     */
    protected final void hideAllViews() {
        loadingContainer.setVisibility(View.GONE);
        adapterViewContainer.setVisibility(View.GONE);
        noDataContainer.setVisibility(View.GONE);
    }

    /**
     * 显示没有数据界面
     * <p/>
     * 1 无网络 2 无数据
     *
     * @param type 1 无网络没有数据 2 无数据
     */
    void showNoData(int type) {
        // The button panel is shown first and then hidden again for type 2; any other type shows
        // the pane with whatever text an earlier call left.
        noDataContainer.setVisibility(View.VISIBLE);
        noDataButtonPanel.setVisibility(View.VISIBLE);
        switch (type) {
            case 1:
                noDataText.setText("诶呀！没有相关信息！");
                noDataTipText.setText("可能当前的网络不好，\n点击重试，再加载一次试试！");
                noDataButtonText.setText("重试");
                noDataButtonIcon.setImageResource(R.drawable.ic_refresh_pressed);
                break;
            case 2:
                noDataText.setText("诶呀！没有相关信息！");
                noDataTipText.setText("");
                noDataButtonPanel.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // 点击无网络Button
        if (v.getId() == R.id.nodata_btn) {
            // Retry from the no-data pane reloads from the first page.
            reloadData(true);
        } else if (v.getId() == -1)// 更多View点击
        {
            onMoreFiltersClick();
            return;
        }
    }

    /**
     * Maps a tapped row to an adapter item and opens its detail page. Example: in the plain list
     * with 1 header row, a tap at position 3 opens item 2; grid positions are used unchanged.
     */
    public void onItemClick(int position) {
        if (listMode == 0) {
            position -= ((ListView) getCurrentListView()).getHeaderViewsCount();
        } else if (listMode == 1) {
            position -= ((XListViewWrapper) getCurrentListView())
                    .getHeaderViewCount();
        }

        PostData2 post = (PostData2) postAdapter
                .getItem(position);

        if (post != null) {
            // The post's puid is registered with DataCore before the detail page opens.
            DataCore.addRssAlertKey(post.getPuid());
            // 跳转详情页
            Intent postIntent;
            int category = post.getCategoryId();
            int subCategory = post.getMajorCategory();

            // Categories 2 and 3 open the jobs page without a result code, so their return does
            // not trigger the reload that request 102 does.
            if ((category == 2)
                    || (category == 3)) {
                postIntent = new Intent(this, JobsPostContentActivity.class);

                postIntent.putExtra("extra_category_id", category);
                postIntent.putExtra("extra_subcategory_id", subCategory);
                postIntent.putExtra("extra_subcategory_name", title);
                postIntent.putExtra("company_other_jobs", companyOtherJobs);

                // Only a fresh timestamp key goes into the intent; the post itself travels through
                // the DataCore cache under that key.
                String timestamp = DataCore.nextTimestamp();
                DataCore.putCache(timestamp, post);
                postIntent.putExtra("extra_post", timestamp);

                startActivity(postIntent);
            } else // 其他跳转
            {
                // GJApplication.pendingActivityClass, when set, replaces PostContentActivity as
                // the detail page.
                postIntent = new Intent(PostListBaseActivity.this, GJApplication.pendingActivityClass == null ? PostContentActivity.class : GJApplication.pendingActivityClass);
                // Source 33 is forwarded as 34; every other source is passed on unchanged.
                if (sourceFrom == 33) {
                    postIntent.putExtra("extra_from", 34);
                } else {
                    postIntent.putExtra("extra_from", sourceFrom);
                }

                // 通过缓存传递帖子
                String timestamp = DataCore.nextTimestamp();
                DataCore.putCache(timestamp, post);
                postIntent.putExtra("extra_post",
                        timestamp);

                // 列表项定位
                simpleFetcher.index = position;
                String timestamp1 = DataCore.nextTimestamp();
                DataCore.putCache(timestamp1, simpleFetcher);
                postIntent.putExtra("extra_post_simple_fetcher", timestamp1);

                // Request code 102 is the one onActivityResult checks before reloading.
                startActivityForResult(postIntent, 102);
            }

            if (post != null) {
                // PV统计
                if (!TextUtils.isEmpty(post.getPuid())) {
                    // The page-view report is sent only when the post has a non-empty puid, with a
                    // callback that ignores the reply.
                    DataCore.postPvStat(this, ImageUrlUtils.parse(
                            post.getPuid(), 0), post.getDistrictId(),
                            post.getCategoryId(), post.getMajorCategory(),
                            new EmptyHttpCallback(this));
                }
                // 统计
                GJApplication.getAnalyticsTracker().trackEvent(19,
                        post.getField("UniqueId"));
            }
        }
    }

    /**
     * A group keyed "district_id" gets the district view; every other group gets a QuickFilterView
     * built with 1.
     */
    protected DataLoader createFilterView(FilterGroup filterGroup) {
        if (filterGroup.key.equals("district_id")) {// 地区过滤器使用地区过滤视图
            return new DistrictQuickFilterView(this);
        }
        return new QuickFilterView(this, 1);
    }

    /**
     * 更多过滤条件页面
     */
    protected void onMoreFiltersClick() {
    }

    /**
     * 列表状态改变
     *
     * @param state         列表状态
     * @param showToastFlag 是否显示Toast
     */
    protected void onListStateChanged(ListLoadState state, boolean showToastFlag) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each filter view sees the back key first; the first one that returns true
        // consumes it.
        for (int i = 0, size = filterViews.size(); i < size; i++) {
            DataLoader filterView = (DataLoader) filterViews.get(i);
            if (keyCode == KeyEvent.KEYCODE_BACK && filterView.onBackKey()) return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hands the shared selectedFilters map to every current filter view again.
     */
    protected final void updateFilterViews() {
        for (int i = 0, size = filterViews.size(); i < size; i++) {
            DataLoader filterView = (DataLoader) filterViews
                    .get(i);
            filterView.setSelectedFilters(selectedFilters);
        }
    }

    /**
     * Updates selectedFilters from the chosen options and reloads. An option named "不限" or valued
     * "-1" removes its key; any other option is stored under its key, and a later option with the
     * same key overwrites an earlier one. A null or empty list changes nothing and starts no
     * reload; any non-empty list reloads, even when the map did not change.
     */
    @Override
    public void onResult(ArrayList filters) {
        if (filters != null && filters.size() > 0) {
            int size = filters.size();
            for (int i = 0; i < size; i++) {
                FilterOption option = (FilterOption) filters.get(i);
                if (!option.name.equals("不限") && !option.value.equals("-1")) {
                    selectedFilters.put(option.key, option);
                } else {
                    selectedFilters.remove(option.key);
                }
            }
            reloadData(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (postAdapter != null) {
            // Redraws the rows on every return to this screen, for example from a detail page.
            postAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter is released before the base activity's own teardown.
        releaseAdapter();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the detail page opened with 102 clears the navigator data
        // and schedules PostListLoadTask 100 ms later on the list container.
        if (requestCode == 102
                && resultCode == RESULT_OK) {
            simpleFetcher.setListener(null);// 清空原数据
            adapterViewContainer.postDelayed(new PostListLoadTask(this), 100);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
