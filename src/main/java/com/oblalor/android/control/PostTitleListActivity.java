/*
 * Shows a scrollable list of posts chosen by category, search keyword, saved subscription, company
 * or map area, with quick filter buttons above the list and a map tab beside it. onCreate reads
 * launch extras (many of them DataCore cache keys), builds the views and branches on fromType to
 * call loadList, loadFilterData or showRssList. loadList builds a PostListLoader from
 * createFilterData and hands results to dataListener, while applyFilterData turns a SearchFilter
 * into quick filter buttons whose picks are written into filterData.parent and trigger loadList
 * unless suppressFilterUpdate is set. The city node appState holds the district selection:
 * onCreate saves and clears it and onDestroy restores it. Static fields keep the bottom action
 * data and its counters across instances.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.action.ActionData;
import com.oblalor.android.action.ActionDataCallback;
import com.oblalor.android.action.ActionHelper;
import com.oblalor.android.action.ActionView;
import com.oblalor.android.action.ActionListener;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.SecondhandTagManager;
import com.oblalor.android.data.city.AreaNode;
import com.oblalor.android.data.city.ChildItem;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.datamodel.CategoryInfo;
import com.oblalor.android.data.datamodel.FilterCondition;
import com.oblalor.android.data.datamodel.MajorCategory;
import com.oblalor.android.data.datamodel.PagedListResult;
import com.oblalor.android.data.datamodel.Option;
import com.oblalor.android.data.datamodel.SearchFilter;
import com.oblalor.android.data.loader.DataCallback;
import com.oblalor.android.data.loader.PostListLoader;
import com.oblalor.android.data.post.CacheManager;
import com.oblalor.android.data.post.DataBundle;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostDataStore;
import com.oblalor.android.data.config.AppState;
import com.oblalor.android.history.HistoryDatabase;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.ui.FilterItem;
import com.oblalor.android.lib.ui.FilterNode;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.pullrefresh.PullRefreshMode;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshListView;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.ClientInfo;
import com.oblalor.android.lib.util.NumberUtils;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.request.PostRequest;
import com.oblalor.android.api.ApiResult;
import com.oblalor.android.rss.control.RssMainActivity;
import com.oblalor.android.rss.control.RssReceiver;
import com.oblalor.android.rss.store.PostTable;
import com.oblalor.android.rss.store.RssItem;
import com.oblalor.android.rss.store.SubscribeRecord;
import com.oblalor.android.rss.store.SubscriptionManager;
import com.oblalor.android.secondhand.model.HomeData;
import com.oblalor.android.secondhand.model.BaseItem;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.ui.CascadePopupWindow;
import com.oblalor.android.ui.PostListAdapter;
import com.oblalor.android.ui.SearchSuggestionPopup;
import com.oblalor.android.ui.SuggestionCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Acts as the click listener for the title bar buttons, the map and list tabs and the empty-state
 * button, and as the item click listener for the post list.
 */
public class PostTitleListActivity extends GJLifeActivity
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Keyed by category id through autoboxed Integer keys; showLoadingState(1) reads it, and an id
     * with no entry falls back to a fixed default text.
     */
    private static final HashMap categoryDescriptions;

    /**
     * Read from "extra_from" with default 1; most branches in onCreate, loadList, onResume and the
     * analytics helpers test it, and isSearchMode is true only when it is 2.
     */
    int fromType;
    /**
     * Passed unchanged to the SearchSuggestionPopup constructor.
     */
    private int fromActivity;
    /**
     * Defaults to -1; loadList only builds a PostListLoader when this is above zero or fromType is
     * 31, and otherwise runs a keyword search by schema.
     */
    int categoryId;
    /**
     * Defaults to -1000, which loadFilterData treats as "major category only": it requests the
     * common filter and uses 0 in its shown-category key.
     */
    int subCategoryId;
    String subCategoryName;
    private String categoryName;
    /**
     * Read once in onCreate; the delayed runnables for the search modes are posted after this
     * delay, or twice it.
     */
    int shortAnimTime;

    TextView mapTabButton;
    TextView categoryButton;
    ImageView publishButton;
    ImageView closeSearchButton;
    ImageView searchButton;
    View centerTextContainer;
    private View center2BtnContainer;
    View centerInputContainer;
    private TextView centerText;
    private TextView listTabButton;
    private LinearLayout bottomActionLayout;

    View loadingContainer;
    private TextView loadingText;

    ViewGroup quickFilterContainer;
    /**
     * Holds one FilterSelectListener per quick filter button; applyFilterData clears it before
     * rebuilding, and resetFilterState walks it to clear every selection.
     */
    private ArrayList filterViews;
    TextView districtTextView;
    TextView majorTextView;

    // 没有数据
    View noDataContainer;
    private TextView noDataText;
    private TextView noDataTipText;
    private View noDataButtonPanel;
    private View noDataButton;
    private TextView noDataButtonText;
    private ImageView noDataButtonIcon;
    /**
     * Records the last type passed to showEmptyState, so the empty-state button knows whether to
     * subscribe (2) or retry (1); type 3 hides the button panel.
     */
    private int emptyStateType;

    private View tabIndicator;
    PullToRefreshListView refreshListView;
    GJCustomListView listView;
    private ActionView bottomActionView;
    PostListAdapter listAdapter;
    /**
     * -1 means the indicator has not moved yet, so animateTabIndicator starts its first animation
     * at the target position.
     */
    private int lastIndicatorX = -1;

    /**
     * Opened by the first loadList through the adapter and never replaced by later loads;
     * onDestroy closes it.
     */
    Cursor cursor;

    // 数据请求器
    PostListLoader listRequest;
    /**
     * Shared by every loader this activity starts, and called directly in onActivityResult to show
     * a result bundle the filter page fetched.
     */
    private DataCallback dataListener;
    // 城市数据
    CityNode appState;

    // 选择历史列表窗口
    SearchSuggestionPopup searchBar;
    EditText searchEdit;
    private SuggestionCallback searchListener;
    InputMethodManager inputMethodManager;
    CascadePopupWindow cascadePopup;
    /**
     * Copies of the city selection taken in onCreate and written back in onDestroy, so the
     * selection made here never outlives this screen.
     */
    private int savedDistrictIndex;
    private int savedSubDistrictIndex;
    // 搜索关键字
    String keyword = "";
    // 分类列表（搜索已选择分类）
    private Vector pickedSummaries;
    // 我的订阅类
    private SubscribeRecord subscriber;
    /**
     * Set true once handlePickedCategories has chosen a category, and false whenever loadList
     * falls back to the keyword schema search.
     */
    boolean categoryChosen;
    // 搜索执行
    private boolean keywordSearched;
    // 有搜索关键字
    boolean hasKeywordExtra;
    // 地图
    private LocalActivityManager localActivityManager;
    private GJMapActivity mapActivity;
    private LinearLayout mapContainer;

    // 筛选
    PagedListResult jobCategory;
    /**
     * Its parent holds the user's current selections, which createFilterData sends with each load;
     * the filter itself holds the conditions shown as buttons.
     */
    SearchFilter filterData;
    private Object actionData;
    // 搜索辅助信息
    BaseItem subCategoryTag;
    private String latLng;
    private String latLngNorthWest;
    private String latLngSouthEast;
    private int xiaoquId;
    private String priceFilter;
    private String layoutFilter;
    private String areaFilter;
    /**
     * -1 means no company; any other value marks post clicks with "company_other_jobs", and a
     * value of 0 or more sends the company and job post to the loader for fromType 31.
     */
    private int companyId = -1;
    private int jobPostId;
    /**
     * Given the clicked position and passed by cache key to the post page, which can step through
     * the list with it; request 102's result clears its listener.
     */
    CursorPageNavigator postSimpleFetcher;
    /**
     * While true, selectFilterOption, selectFilterOptionAt and onFilterChanged change filters
     * without reloading; applyFilterData and refreshFilterLabels set it so that restoring selected
     * items does not start loads.
     */
    boolean suppressFilterUpdate;
    private HttpResponseHandler fetchCallback;
    // 是否已经订阅
    boolean subscribed;
    // 是否发布按钮可见
    boolean publishVisible;
    /**
     * Nothing in this class reads or writes it after the initializer.
     */
    boolean categoryListLoaded = false;

    boolean loadingData;
    boolean footerAdded;
    View footerView;
    private boolean paused;
    View floatBottomBanner;
    Runnable pendingRunnable;

    // 底部动作区数据
    static ActionData pendingAction;
    // 上次加载动作区时的分类
    private static int lastCategoryId;
    private static int lastSubCategoryId;
    /**
     * needsRefresh forces a new request on the next resume; refreshAttempts counts resumes since
     * the last request, and a count above 3 also forces one.
     */
    static boolean needsRefresh;
    static int refreshAttempts;

    // 最近显示的分类列表
    private static ArrayList shownCategoryKeys;
    private ActionDataCallback actionCallback;
    private ActionListener bottomActionListener;

    static {
        // Categories 2 and 3 share the same text; any id not put here gets the default text in
        // showLoadingState.
        categoryDescriptions = new HashMap();
        categoryDescriptions.put(2, "本地最新最全的人才招聘信息平台。" + "\n" + "覆盖全国2000多个城区县市,千万企业。");
        categoryDescriptions.put(3, "本地最新最全的人才招聘信息平台。" + "\n" + "覆盖全国2000多个城区县市,千万企业。");
        categoryDescriptions.put(14, "本地最大的网上二手市场。" + "\n" + "海量数据,实时更新。");
        categoryDescriptions.put(7, "租房、二手房、商铺、写字楼…" + "\n" + "本地最大最全的房产交易平台。");
        categoryDescriptions.put(6, "本地最大的车辆买卖与服务平台。" + "\n" + "海量数据,实时更新。");
        categoryDescriptions.put(5, "本地最大的生活服务信息平台。" + "\n" + "海量数据,实时更新。");
        categoryDescriptions.put(4, "本地最大的商务服务信息平台。" + "\n" + "海量数据,实时更新。");
        categoryDescriptions.put(9, "本地最大的教育培训信息平台。" + "\n" + "海量数据,实时更新。");
        categoryDescriptions.put(10, "本地最大的票务信息平台。" + "\n" + "海量数据,实时更新。");
        categoryDescriptions.put(1, "本地最大的宠物-转让与求购信息平台。" + "\n" + "海量数据,实时更新。");
        categoryDescriptions.put(12, "本地最大的同城活动信息平台。" + "\n" + "海量数据,实时更新。");

        // -2 matches no real category or subcategory id, so the first fromType 1 screen always
        // requests the bottom action data.
        lastCategoryId = -2;
        lastSubCategoryId = -2;
        needsRefresh = false;
        refreshAttempts = 0;
        shownCategoryKeys = new ArrayList();
    }

    /**
     * All callback objects are created here bound to this instance, and the city node is fetched
     * from the application before onCreate runs.
     */
    public PostTitleListActivity() {
        filterViews = new ArrayList();
        appState = AppDataHelper.getCityInfo(GJApplication.getInstance());
        keyword = "";
        actionCallback = new PostTitleCallback(this);
        bottomActionListener = new PostTitleActionListener(this);
        dataListener = new PostListResultListener(this);
        searchListener = new SearchHistoryActionListener(this);
        pendingRunnable = new FocusSearchRunnable(this);
        fetchCallback = new PostListHttpCallback(this);
    }

    // 列表底部留出浮动栏高度的空白
    void addFooterSpacer() {
        if (!footerAdded) {
            if (footerView == null) {
                footerView = new View(this);
                footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.postListFloatTextHeight)));
                // A fixed ARGB color packed into an int.
                footerView.setBackgroundColor(-328966);
            }
            listView.addFooterView(footerView);
            footerAdded = true;
        }
    }

    // 按序号选中某筛选项的选项
    void selectFilterOptionAt(FilterCondition condition, int index, String optionName) {
        FilterCondition selected = SearchFilter.findConditionByName(condition.getKey(),
                filterData.parent.getConditions());
        if (selected == null) {
            selected = new FilterCondition();
            selected.setName(condition.getName());
            selected.setKey(condition.getKey());
            selected.setType(condition.getType());
            filterData.parent.getConditions().add(selected);
        }
        Option option = condition.findByName(optionName);
        if (!option.getValue().equals("-1")) {
            selected.setSelectedOption(option);
        } else {
            selected.setSelectedOption(null);
        }
        filterData.parent.selectedValues.put(condition.getKey(), String.valueOf(index));
        if (!suppressFilterUpdate) {
            loadList(true);
        }
        com.oblalor.android.data.datamodel.FilterItem category = DataCore.getCategory(categoryId);
        if (fromType == 2) {
            HashMap classifyInfo = new HashMap();
            classifyInfo.put("大类名", category == null ? "" : category.getName());
            classifyInfo.put("所点的筛选条件", condition.getName());
            Analytics.trackEvent(this, "bn_search_filter", classifyInfo);
        }
        if (fromType == 3 || fromType == 13) {
            HashMap classifyInfo = new HashMap();
            classifyInfo.put("大类名称", category == null ? "" : category.getName());
            classifyInfo.put("小类名称", subCategoryName);
            classifyInfo.put("距离值", optionName);
            Analytics.trackEvent(this, "bn_nearby_distance", classifyInfo);
        }
        logFilterEvent(condition.getName());
    }

    // 选中某筛选项的选项
    void selectFilterOption(FilterCondition condition, Option option) {
        FilterCondition selected = SearchFilter.findConditionByName(condition.getKey(),
                filterData.parent.getConditions());
        if (selected == null) {
            selected = new FilterCondition();
            selected.setName(condition.getName());
            selected.setKey(condition.getKey());
            selected.setType(condition.getType());
            filterData.parent.getConditions().add(selected);
        }
        if (!option.getValue().equals("-1")) {
            selected.setSelectedOption(option);
        } else {
            selected.setSelectedOption(null);
        }
        if (!suppressFilterUpdate) {
            loadList(true);
        }
        if (fromType == 2) {
            HashMap classifyInfo = new HashMap();
            com.oblalor.android.data.datamodel.FilterItem category = DataCore.getCategory(categoryId);
            classifyInfo.put("大类名", category == null ? "" : category.getName());
            classifyInfo.put("所点的筛选条件", condition.getName());
            Analytics.trackEvent(this, "bn_search_filter", classifyInfo);
        }
        logFilterEvent(condition.getName());
    }

    // 加载更多的次数（各实例共用），第四次起提示去评分
    static int refreshCount;

    void showRatingPrompt() {
        // The positive action goes to a RatingPromptListener bound to this activity; no listener
        // is given for the other button.
        showConfirmDialog("评分", "喜欢这个应用吗？去给个好评吧！", new RatingPromptListener(this), null);
    }

    // 区域等筛选项变化后重新加载列表并记录
    void onFilterChanged(String conditionName) {
        if (!suppressFilterUpdate) {
            loadList(true);
        }
        logFilterEvent(conditionName);
    }

    // 选过筛选项后快捷筛选条显示（false 收起）
    void updateViewsVisibility(boolean visible) {
        // View.GONE rather than INVISIBLE, so the list takes the freed height.
        quickFilterContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // 换了区域，搜索重新开始：下一次加载再记为已搜索
    void initSearchState() {
        keywordSearched = false;
    }

    // 条件变了，列表回到第一条
    void initSortRelatedViews(boolean toTop) {
        // false leaves the scroll position untouched.
        if (toTop) {
            listView.setSelection(0);
        }
    }

    // 按筛选页返回的选择恢复快捷筛选按钮的选中项
    void restoreSelectedItems(HashMap selections) {
        for (int i = 0; i < quickFilterContainer.getChildCount(); ++i) {
            View child = quickFilterContainer.getChildAt(i);
            if (!(child.getTag() instanceof FilterCondition)) {
                continue;
            }
            FilterCondition condition = (FilterCondition) child.getTag();
            if (!(child instanceof LinearLayout)) {
                continue;
            }
            FilterSelectListener listener = (FilterSelectListener) ((TextView) child.findViewById(R.id.txt1)).getTag();
            FilterItem root = listener.getDefaultItem();
            Object selected = selections.get(condition.getKey());
            if (selected == null || root == null || root.getChildren() == null) {
                continue;
            }
            if (selected instanceof String) {
                Iterator iterator = root.getChildren().iterator();
                while (iterator.hasNext()) {
                    FilterItem item = (FilterItem) iterator.next();
                    if (item.getText().equals(selected)) {
                        listener.setSelectedItem(item);
                        break;
                    }
                }
                continue;
            }
            if (selected instanceof FilterItem) {
                listener.setSelectedItem((FilterItem) selected);
            }
        }
    }

    // 打开筛选页
    void openFilterActivity() {
        Intent intent = new Intent(this, FilterActivity.class);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("extra_subcategory_id", subCategoryId);
        intent.putExtra("extra_category_name", subCategoryName);
        if (filterData != null) {
            if (categoryId == 14 && subCategoryTag != null) {
                filterData.parent.cityId = subCategoryTag.getId();
            }
            filterData.searchKeyWord = keyword;
            String filterKey = DataCore.nextTimestamp();
            DataCore.putCache(filterKey, filterData);
            intent.putExtra("extra_filter_version", filterKey);
        }
        intent.putExtra("extra_from", fromType);
        if (subCategoryTag != null) {
            String tagKey = DataCore.nextTimestamp();
            DataCore.putCache(tagKey, subCategoryTag);
            intent.putExtra("extra_tag", tagKey);
        }
        intent.putExtra("extra_open_anim_in", R.anim.activity_push_up_in);
        // Request 101 returns the new loader, result bundle and selections, all through cache
        // keys.
        startActivityForResult(intent, 101);
    }

    // 按关键字请求各分类的结果数
    void requestCategoryCounts() {
        // Sends the current category, city node and keyword; the answer goes to a
        // CategoryListLoadCallback bound to this activity.
        ApiRequests.requestCityInfo(this, new CategoryListLoadCallback(this), categoryId,
                appState, keyword, 0, ClientInfo.get());
    }

    void removeFooterSpacer() {
        // Does nothing unless addFooterSpacer has added the spacer.
        if (footerAdded) {
            listView.removeFooterView(footerView);
            footerAdded = false;
        }
    }

    // ＝＝＝＝＝＝＝＝＝生命周期管理＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any launch while AppDataHelper.debugMode is set fails at once with this exception.
        if (AppDataHelper.debugMode) {
            throw new RuntimeException("PostTitleListActivity is deprecated!");
        }

        // Assigned before super.onCreate, so the base class already has this value when it runs.
        mDefaultOpenAnimationIn = R.anim.activity_slide_in_right;
        super.onCreate(savedInstanceState);
        // Stops before any view is bound when the base class reports an unexpected stop.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        GJApplication.getAnalyticsTracker().logAction(556);
        // The current district picks are kept and then cleared, so the list starts with no
        // district filter: a selection of 3 and 1 becomes -1 and -1 here and is written back in
        // onDestroy.
        this.savedDistrictIndex = appState.selectedIndex;
        this.savedSubDistrictIndex = appState.lastSelectedIndex;
        appState.lastSelectedIndex = -1;
        appState.selectedIndex = -1;

        // Hosts GJMapActivity inside mapContainer; its create, resume, pause, stop and destroy are
        // forwarded by hand from this activity's own lifecycle methods.
        this.localActivityManager = new LocalActivityManager(this, true);
        localActivityManager.dispatchCreate(null);

        // 获取分类搜索参数
        Intent launcher = getIntent();

        // fromType defaults to 1 and fromActivity to -1 when the extras are absent.
        fromType = launcher.getIntExtra("extra_from", 1);
        fromActivity = launcher.getIntExtra("from_activity", -1);

        categoryId = launcher.getIntExtra("extra_category_id", -1);
        // -1000 is the "no subcategory" value that loadFilterData and resetFilterState also use.
        subCategoryId = launcher.getIntExtra("extra_subcategory_id", -1000);
        subCategoryName = launcher.getStringExtra("extra_subcategory_name");

        // These extras hold DataCore cache keys, not the objects; a missing extra leaves the field
        // null. The filter key read here is "extra_filterversion".
        String description = launcher.getStringExtra("extra_tag");
        subCategoryTag = description == null ? null : (BaseItem) DataCore.getCache(description, true);
        latLng = launcher.getStringExtra("extra_latlng");
        description = launcher.getStringExtra("extra_filterversion");
        filterData = description == null ? null : (SearchFilter) DataCore.getCache(description, true);
        description = launcher.getStringExtra("extra_action_data");
        actionData = description == null ? null : DataCore.getCache(description, true);

        this.latLngNorthWest = launcher.getStringExtra("extra_latlng_northwest");
        this.latLngSouthEast = launcher.getStringExtra("extra_latlng_southeast");
        this.xiaoquId = launcher.getIntExtra("extra_xiaoqu_id", 0);
        this.priceFilter = launcher.getStringExtra("extra_price");
        this.layoutFilter = launcher.getStringExtra("extra_huxingshi");
        this.areaFilter = launcher.getStringExtra("extra_area");

        // -1 is the "no company" value tested in onItemClick and loadList.
        this.companyId = launcher.getIntExtra("extra_company_id", -1);
        this.jobPostId = launcher.getIntExtra("extra_job_post_id", 0);

        setContentView(R.layout.activity_post_title_list);

        centerTextContainer = findViewById(R.id.center_text_container);
        center2BtnContainer = findViewById(R.id.center_2btn_container);
        centerInputContainer = findViewById(R.id.center_input_container);

        centerText = (TextView) findViewById(R.id.center_text);

        searchEdit = (EditText) findViewById(R.id.center_edit);
        searchEdit.setOnClickListener(this);

        searchButton = (ImageView) findViewById(R.id.right_image_btn);
        searchButton.setBackgroundResource(R.drawable.g_green_btn);
        searchButton.setOnClickListener(this);

        categoryButton = (TextView) findViewById(R.id.right_text_btn);
        categoryButton.setText("类别");
        categoryButton.setOnClickListener(this);
        mapTabButton = (TextView) findViewById(R.id.center_btn1);
        mapTabButton.setText("地图");
        mapTabButton.setOnClickListener(this);

        listTabButton = (TextView) findViewById(R.id.center_btn2);
        listTabButton.setText("列表");
        listTabButton.setOnClickListener(this);

        publishButton = (ImageView) findViewById(R.id.right_image_btn1);
        publishButton.setOnClickListener(this);

        closeSearchButton = (ImageView) findViewById(R.id.right_image_btn2);
        closeSearchButton.setOnClickListener(this);

        loadingContainer = findViewById(R.id.loading_container);
        this.loadingText = ((TextView) findViewById(R.id.loading_txt));

        // 筛选容器
        quickFilterContainer = ((ViewGroup) findViewById(R.id.quick_filter_container));
        quickFilterContainer.setVisibility(View.GONE);

        // 没有数据
        noDataContainer = findViewById(R.id.nodata_container);
        noDataText = ((TextView) noDataContainer.findViewById(R.id.nodata_txt));
        noDataTipText = ((TextView) noDataContainer.findViewById(R.id.nodata_tip_txt));
        noDataButtonPanel = noDataContainer.findViewById(R.id.no_data_btn_panel);
        noDataButton = noDataContainer.findViewById(R.id.nodata_btn);
        noDataButton.setOnClickListener(this);
        noDataButtonText = ((TextView) noDataContainer.findViewById(R.id.nodata_btn_txt));
        noDataButtonIcon = ((ImageView) noDataContainer.findViewById(R.id.nodata_btn_icon));

        floatBottomBanner = findViewById(R.id.float_bottom_banner);

        mapContainer = (LinearLayout) findViewById(R.id.mapview_container);
        tabIndicator = findViewById(R.id.tab_indicator);

        refreshListView = ((PullToRefreshListView) findViewById(R.id.listView));
        // Pulling down to refresh is switched off; the list view's own listener below is set
        // separately.
        refreshListView.setPullRefreshEnabled(false);
        refreshListView.setOnRefreshListener(new PullRefreshListener(this));

        // 信息列表
        listView = ((GJCustomListView) refreshListView.getRefreshableView());
        listView.setOnItemClickListener(this);

        listView.setOnRefreshListener(new ListScrollListener(this));

        // Shows the category text while the first load runs.
        this.showLoadingState(1);
        bottomActionLayout = ((LinearLayout) findViewById(R.id.bottom_action_layout));
        bottomActionView = ((ActionView) findViewById(R.id.bottom_action_view));
        bottomActionView.setup(bottomActionListener, "03210", "03200", 3, -1, -1, "bottom");

        // Only fromType 1 shows bottom actions. New data is requested when nothing is stored, when
        // the stored data belongs to another category pair, when its bottom items are not loaded,
        // or after more than 3 resumes; otherwise the stored data is shown without a request.
        if (fromType == 1) {
            if (pendingAction == null) {
                requestCategoryAction();
            } else {
                if (lastCategoryId != categoryId || lastSubCategoryId != subCategoryId) {
                    requestCategoryAction();
                } else if (!ActionHelper.hasLoadedItem(pendingAction.bottomItems)) {
                    requestCategoryAction();
                } else if (refreshAttempts > 3) {
                    requestCategoryAction();
                } else {
                    showBottomAction();
                }
            }
        }

        // "input_method" is the system service name for the input method manager.
        this.inputMethodManager = ((InputMethodManager) getSystemService("input_method"));
        this.searchBar = new SearchSuggestionPopup(findViewById(R.id.titlebar), searchEdit, fromActivity);
        this.searchBar.setCallback(searchListener);
        searchBar.setTabId(categoryId);
        searchBar.subcategoryId = subCategoryId;
        searchBar.channel = fromType;
        this.shortAnimTime = getResources().getInteger(17694720);

        // The layout may not have a clear button, so it is only wired when found; the text watcher
        // gets it either way.
        View clearButton = findViewById(R.id.clear_btn);
        if (clearButton != null) {
            clearButton.setVisibility(View.GONE);
            clearButton.setOnClickListener(new ClearSearchClickListener(this));
        }
        searchEdit.addTextChangedListener(new PostTitleSearchTextWatcher(this, clearButton));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

        cascadePopup = new CascadePopupWindow(this);
        postSimpleFetcher = new CursorPageNavigator(this);

        // With a keyword extra the title switches to the input box before performClick, so onClick
        // takes its search path and calls loadList with that keyword.
        if (fromType == 2) { // 搜索
            hideContentViews();
            searchButton.setImageResource(R.drawable.item_title_search);
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            String keywordExtra = launcher.getStringExtra("extra_keyword");
            if (!TextUtils.isEmpty(keywordExtra)) {
                centerInputContainer.setVisibility(View.VISIBLE);
                centerTextContainer.setVisibility(View.GONE);
                categoryButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                this.hasKeywordExtra = true;
                this.searchEdit.setText(keywordExtra);
                keywordSearched = true;
                searchButton.performClick();
            }
        } else if ((fromType == 7) || (fromType == 8) || (fromType == 12)) {
            hideContentViews();
            searchButton.setImageResource(R.drawable.item_title_search);
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            listView.postDelayed(new PostTitleRefreshRunnable(this), shortAnimTime * 2);
            String keywordExtra = launcher.getStringExtra("extra_keyword");
            if (!TextUtils.isEmpty(keywordExtra)) {
                centerInputContainer.setVisibility(View.VISIBLE);
                centerTextContainer.setVisibility(View.GONE);
                categoryButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                this.hasKeywordExtra = true;
                this.searchEdit.setText(keywordExtra);
                keywordSearched = true;
                searchButton.performClick();
            }
        } else if ((fromType == 5) || (fromType == 11)) {
            if (filterData == null) {
                finish();
                return;
            }
            this.categoryId = this.filterData.categoryId;
            this.subCategoryId = this.filterData.majorScriptIndex;

            // subCategoryName must be non-null here; an empty name shows a fixed title.
            if (this.subCategoryName.equals("")) {
                centerText.setText("二手物品");
            } else {
                centerText.setText(this.subCategoryName);
            }

            // Only 11 loads the filter buttons; both load the list from the parent filter that
            // createFilterData returns for these types.
            if (fromType == 11) {
                loadFilterData();
            }
            loadList(true);
        } else if (fromType == 6) {
            centerText.setText("我的订阅");
            noDataButtonPanel.setVisibility(View.GONE);
            description = launcher.getStringExtra("subscriber");
            if (description != null) {
                this.subscriber = ((SubscribeRecord) DataCore.getCache(description, true));
                showRssList();
                SubscriptionManager.markItemsRead(subscriber.timestamp, false);
            }
        } else if (fromType == 31) { //其他职位列表
            if (GJApplication.appCreated) {
                centerText.setText("公司其他职位");
            } else {
                centerText.setText("公司所有职位");
            }
            if (quickFilterContainer != null) {
                quickFilterContainer.setVisibility(View.GONE);
            }
            loadList(true);
        } else {
            // Default path for category lists: the category and subcategory come from DataCore,
            // and a missing category leaves both null.
            com.oblalor.android.data.datamodel.FilterItem category = DataCore.getCategory(categoryId);
            com.oblalor.android.data.datamodel.FilterItem subCategory = null;
            if (category != null) {
                subCategory = DataCore.getSubCategory(category.getSubItems(), subCategoryId);
            }
            categoryName = category == null ? "" : category.getName();
            centerText.setText(this.subCategoryName);
            searchButton.setImageResource(R.drawable.item_title_search);
            // The publish and second search buttons replace the single search button when both
            // category and subcategory are expanded, or for category 14 whatever its subcategory.
            if (((subCategory != null) && (category != null)
                    && (category.isExpanded()) && (subCategory
                    .isExpanded())) || (categoryId == 14)) {
                searchButton.setVisibility(View.GONE);
                publishButton.setVisibility(View.VISIBLE);
                closeSearchButton.setVisibility(View.VISIBLE);
                publishButton.setImageResource(R.drawable.ic_publish);
                closeSearchButton.setImageResource(R.drawable.item_title_search);
                publishVisible = true;
            } else {
                searchButton.setVisibility(View.VISIBLE);
                searchButton.setImageResource(R.drawable.item_title_search);
            }

            // Shows the map/list tab pair and clicks one after layout instead of loading here, so
            // the load starts from that click handler.
            if (fromType == 13) {
                centerTextContainer.setVisibility(View.GONE);
                center2BtnContainer.setVisibility(View.VISIBLE);
                tabIndicator.setVisibility(View.INVISIBLE);
                center2BtnContainer.post(new ClickTriggerRunnable(this));
            } else {
                loadList(true);
                // fromType 14 loads by map bounds without filter buttons, so publish and search
                // buttons are hidden.
                if (fromType != 14) {
                    loadFilterData();
                } else {
                    publishButton.setVisibility(View.GONE);
                    closeSearchButton.setVisibility(View.GONE);
                }
            }
            HashMap classifyInfo = new HashMap();
            String categoryStr = category == null ? "" : category.getName();
            classifyInfo.put("大类名称", categoryStr);
            classifyInfo.put("小类名称", subCategoryName);
            Analytics.trackEvent(this, "classify_list_show", classifyInfo);
            GJApplication.getAnalyticsTracker().logAction(501, categoryStr + "," + subCategoryName);
        }

        // subscribed is only computed for fromType 1 and 4; other screens keep false until a
        // filter result sets it.
        if ((fromType == 1) || (fromType == 4)) {
            subscribed = SubscriptionManager.isSupportedCategory(categoryId, subCategoryId);
        }

        // Runs last so the widths reflect the final button visibility.
        this.adjustSideHideWidths();
    }

    /**
     * Only the first page of subscription items is read. Each item needs its post in PostDataStore
     * with a non-empty puid; an item without one is deleted from the store and skipped, so if
     * every item is dropped the empty list is shown rather than the no-data view.
     */
    private void showRssList() {
        List items = SubscriptionManager.getSubscriptionItems(mContext, subscriber.timestamp, 1);
        if ((items == null) || (items.isEmpty())) {
            this.hideContentViews();
            noDataContainer.setVisibility(View.VISIBLE);
        } else {
            this.hideContentViews();
            listView.setVisibility(View.VISIBLE);
            int size = items.size();
            ArrayList rssItems = new ArrayList();
            for (int i = 0; i < size; ++i) {
                RssItem rssItem = (RssItem) items.get(i);
                PostData2 post = PostDataStore.load(mContext, "rss", subscriber.timestamp, rssItem.puid);
                if ((post == null) || (TextUtils.isEmpty(post.getPuid()))) {
                    SubscriptionManager.deleteItem(rssItem.identifier);
                } else {
                    rssItem.setPost(post);
                    rssItems.add(rssItem);
                }
            }
            this.listAdapter = new PostListAdapter(this);
            this.listAdapter.setItems(rssItems);
            this.listView.setAdapter(listAdapter);
            this.listView.setSelection(0);
            this.listView.onRefreshComplete();
            // A subscription list has no further pages, so pulling is switched off.
            refreshListView.setMode(PullRefreshMode.DISABLED);
        }
    }

    @Override
    public void onClick(View paramView) {
        // Dispatches on the view id; each branch belongs to one title bar button, tab or the
        // empty-state button.
        int viewId = paramView.getId();
        if (viewId == R.id.right_image_btn) {// 搜索按钮
            // The same button searches when the input box is shown and otherwise opens the
            // suggestion popup with an empty box.
            if (centerInputContainer.getVisibility() == View.VISIBLE) {
                if (fromType == 2) {
                    GJApplication.getAnalyticsTracker().logAction(584);
                }
                logClassifyEvent("bn_search_search");
                // Double quotes are removed and the ends trimmed, so ' "bike" ' becomes 'bike'; an
                // empty result shows a toast and returns before any filter reset.
                String searchKeyword = searchEdit.getText().toString().replaceAll("\"", "")
                        .trim();
                if (searchKeyword.length() == 0) {
                    Toast.makeText(this, "搜索的内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reset comes before the keyword and load: for fromType 2 it sets categoryId to
                // -1, so loadList takes the schema search by keyword rather than a category load.
                resetFilterState();
                keyword = searchKeyword;
                loadList(true);
                this.searchBar.dismiss();
                // The history is keyed by categoryId after the reset, so fromType 2 searches are
                // stored under -1.
                HistoryDatabase.getInstance().saveKeyword(this.categoryId, keyword);
                searchBar.historyDirty = true;

                com.oblalor.android.data.datamodel.FilterItem category = DataCore.getCategory(categoryId);
                String subCategoryStr = "";
                if (subCategoryName != null) {
                    subCategoryStr = subCategoryName;
                } else if (subCategoryTag != null) {
                    subCategoryStr = subCategoryTag.getName();
                }
                if ((fromType == 1) || (fromType == 4)) {
                    HashMap classifyInfo = new HashMap();
                    classifyInfo.put("大类名称", category == null ? "" : category.getName());
                    classifyInfo.put("小类名称", subCategoryStr);
                    Analytics.trackEvent(this, "bn_classify_list_search",
                            classifyInfo);

                    GJApplication.getAnalyticsTracker().logAction(548,
                            (category == null ? "" : category.getName()) + "," + subCategoryStr);

                }
            } else {
                searchBar.showSuggestions();
                searchEdit.setText("");

                Animation animInner = AnimationUtils.loadAnimation(this,
                        R.anim.slide_in_right);
                searchEdit.setAnimation(animInner);
            }

            // These events are logged on every search-button click, whichever branch ran above.
            if (fromType == 2) {
                GJApplication.getAnalyticsTracker().logAction(524);
            } else if ((fromType == 1) || (fromType == 4)
                    || (fromType == 3) || (fromType == 13)) {
                GJApplication.getAnalyticsTracker().logAction(531,
                        categoryId + "," + subCategoryId);
            }

        } else if (viewId == R.id.right_image_btn2) {// 打开搜索文本框
            // Both right buttons are hidden before adjustSideHideWidths, which then picks the
            // narrow width.
            publishButton.setVisibility(View.GONE);
            closeSearchButton.setVisibility(View.GONE);
            adjustSideHideWidths();
            searchBar.showSuggestions();
            searchEdit.setText("");

            Animation animInner = AnimationUtils.loadAnimation(this,
                    R.anim.slide_in_right);
            searchEdit.setAnimation(animInner);
        } else if (viewId == R.id.right_text_btn) { // 分类按钮
            // The current picks go by cache key and the answer returns as request 100; category 4
            // is sent as 5 for the preselected id.
            Intent finder = new Intent(this, SearchCategroyActivity.class);
            String summaryKey = DataCore.nextTimestamp();
            DataCore.putCache(summaryKey, pickedSummaries);
            finder.putExtra("extra_result", summaryKey);
            finder.putExtra("extra_selected_category_id", categoryId == 4 ? 5 : categoryId);
            startActivityForResult(finder, 100);

            GJApplication.getAnalyticsTracker().logAction(529);
            Analytics.trackEvent(this, "bn_search_sort");

        } else if (viewId == R.id.right_image_btn1) {//右上发布
            com.oblalor.android.data.datamodel.FilterItem category = DataCore.getCategory(categoryId);
            com.oblalor.android.data.datamodel.FilterItem subCategory = null;
            HashMap classifyInfo = new HashMap();
            if (category != null) {
                subCategory = DataCore.getSubCategory(category.getSubItems(), subCategoryId);
            }
            // With a category but no matching subcategory, only the category name is logged and
            // the subcategory field is empty.
            if ((category != null) && (subCategory == null)) {
                ClientApplication.getAnalyticsTracker().logAction(550, category.getName());
                classifyInfo.put("大类名称", category.getName());
                classifyInfo.put("小类名称", "");
            }
            if ((category != null) && (subCategory != null)) {
                ClientApplication.getAnalyticsTracker().logAction(550,
                        category.getName() + "," + subCategory.getName());
                classifyInfo.put("大类名称", category.getName());
                classifyInfo.put("小类名称", subCategory.getName());
            }
            Analytics.trackEvent(mContext, "bn_classify_list_publish", classifyInfo);

            // Without saved credentials the login page opens as request 5, and a successful result
            // calls startPublish from onActivityResult.
            if (LoginManager.hasSavedCredentials(mContext)) {
                if (!AppState.templateOpened) {
                    startPublish(category, subCategory);
                }
            } else {
                startActivityForResult(new Intent(mContext,
                        GJLifeLoginActivity.class), 5);
            }
        } else if (viewId == R.id.center_edit) {
            searchBar.showSuggestions();
        } else if (viewId == R.id.center_btn1) {
            GJApplication.getAnalyticsTracker().logAction(573);
            mapTabButton.setTextColor(Color.WHITE);
            // A fixed ARGB color packed into an int for the unselected tab text.
            listTabButton.setTextColor(-3611211);
            mapContainer.setVisibility(View.VISIBLE);
            publishButton.setVisibility(View.GONE);
            closeSearchButton.setVisibility(View.GONE);
            findViewById(R.id.normal_list_container).setVisibility(View.GONE);
            this.animateTabIndicator(paramView);
            if (mapActivity == null) {
                Intent intent = new Intent(this, GJMapActivity.class);
                View mapView = localActivityManager.startActivity("MapActivity", intent).getDecorView();
                mapContainer.addView(mapView);
                mapActivity = (GJMapActivity) this.localActivityManager.getActivity("MapActivity");
                mapActivity.setGjActivity(this);
                mapActivity.moveToPosition(this.latLng);
            }
        } else if (viewId == R.id.center_btn2) {
            GJApplication.getAnalyticsTracker().logAction(574);
            mapTabButton.setTextColor(-3611211);
            listTabButton.setTextColor(Color.WHITE);
            mapContainer.setVisibility(View.GONE);
            publishButton.setVisibility(View.VISIBLE);
            closeSearchButton.setVisibility(View.VISIBLE);
            findViewById(R.id.normal_list_container).setVisibility(View.VISIBLE);
            this.animateTabIndicator(paramView);
            if (!keywordSearched) {
                resetFilterState();
                loadList(true);
                loadFilterData();
            }
        } else if (viewId == R.id.nodata_btn) {
            // Type 2 builds and saves a subscription from the current filters. The number of
            // stored subscriptions is capped at the length of RssReceiver.RSS_UPDATE_ACTIONS, and
            // at or above it only a toast is shown.
            if (emptyStateType == 2) {
                Vector items = PostTable.querySubscriptions((String) null);
                if ((items != null) && (items.size() >= RssReceiver.RSS_UPDATE_ACTIONS.length)) {
                    DataCore.showToast(getApplicationContext(),
                            "订阅已满，您最多能添加" + RssReceiver.RSS_UPDATE_ACTIONS.length + "条订阅!");
                } else {
                    if ((filterData != null) && (filterData.parent != null)) {
                        subscriber = new SubscribeRecord();
                        subscriber.payload = Analytics.serialize(filterData);
                        // The city data file is read whole into extraData; any failure while
                        // reading is swallowed, leaving extraData unset, and the stream is closed
                        // either way.
                        InputStream is = null;
                        try {
                            is = StreamUtils.openStream(getDir("cityInfor", 0).getAbsolutePath()
                                    + File.separator + appState.cityCode + "_cityInfor_data");
                            ByteArrayOutputStream output = new ByteArrayOutputStream();
                            StreamUtils.copy(is, output);
                            subscriber.extraData = output.toByteArray();
                        } catch (Exception e) {
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (Exception e) {
                                }
                            }
                        }
                        // The category ids and city fields are packed into the record's generic
                        // fields; both filters are stored serialized by Analytics.serialize.
                        subscriber.priority = categoryId;
                        subscriber.type = subCategoryId;
                        subscriber.title = subCategoryName;
                        subscriber.iconData = Analytics.serialize(filterData.parent);
                        subscriber.count = appState.id;
                        subscriber.interval = appState.groupIndex;
                        subscriber.name = "";
                        subscriber.subtitle = ("" + appState.cityCode);
                        subscriber.level = appState.type;
                        subscriber.sender = appState.name;

                        // The district name is looked up under the key cityCode + "-" +
                        // districtId, and the sub-district under that key and its own id, so
                        // district 12 in city 5 uses "5-12".
                        FilterCondition condition = SearchFilter.findConditionByName("district_id",
                                filterData.parent.getConditions());

                        if ((condition != null) && (condition.getSelectedOption() != null)) {
                            String districtId = condition.getSelectedOption().getValue();
                            if (districtId != null) {
                                subscriber.receiver = districtId;
                                String districtKey = appState.cityCode + "-" + districtId;
                                subscriber.description = appState.getByKey(districtKey).name;

                                String subDistrictId = null;
                                if (condition.getSecondarySelectedOption() != null) {
                                    subDistrictId = condition.getSecondarySelectedOption().getValue();
                                }
                                if (subDistrictId != null) {
                                    subscriber.category = subDistrictId;
                                    subscriber.label = appState.findOption(
                                            districtKey, subDistrictId).name;
                                }
                            }
                        }
                    }

                    // When the filter had no parent this can still hold a record from the launch
                    // extras or an earlier result.
                    if (subscriber != null) {
                        subscriber.timestamp = ("" + System.currentTimeMillis());
                        // A null uri means the store refused the record, which the toast reports
                        // as a duplicate.
                        Uri uri = SubscriptionManager.saveSubscription(getBaseContext(), subscriber);
                        if (uri != null) { // 返回最新保存订阅
                            SubscribeRecord subRec = PostTable.getSubscription(uri);

                            // The broadcast action comes from the saved record; the intent carries
                            // the record's uri with the subscriber item type.
                            Intent intent = new Intent(subRec.action);
                            intent.setDataAndType(subRec.toUri(), "vnd.android.cursor.item/subscriber");
                            intent.putExtra("RssFiterType", 0);
                            this.sendBroadcast(intent);

                            DataCore.showToast(getApplicationContext(), "订阅完成");
                            Intent launcher = new Intent(this, RssMainActivity.class);
                            this.startActivity(launcher);
                            ClientApplication.getAnalyticsTracker().logAction(109);
                        } else {
                            AppDataHelper.showToast(this, "不能重复添加或修改相同的订阅");
                        }
                    }
                    ClientApplication.getAnalyticsTracker().logAction(211);
                }
            } else if (emptyStateType == 1) {
                this.hideContentViews();
                this.showLoadingState(1);
                loadList(true);
            }
        }
    }

    /**
     * Three routes: an expanded category 14 opens the template at once; categories 4 and 5 with
     * expanded subcategory first send a PostRequest whose TemplateLaunchCallback continues; any
     * other expanded pair opens the template with fromType 3. Only the last route sets
     * AppState.templateOpened here, which later calls check to avoid opening the template again.
     */
    private void startPublish(com.oblalor.android.data.datamodel.FilterItem category, com.oblalor.android.data.datamodel.FilterItem subCategory) {
        if (!AppState.templateOpened) {
            if ((category != null) && (category.isExpanded())
                    && (category.getId() == 14)) {// 二手
                Intent intent = new Intent(this.mContext,
                        TemplateActivity.class);
                intent.putExtra("categoryid", 14);
                startActivity(intent);
            } else if ((category != null) && (subCategory != null)
                    && (category.isExpanded()) && (subCategory.isExpanded())) {
                if ((category.getId() == 4) || (category.getId() == 5)) {
                    String loginId = LoginManager.getLoginId();
                    CityNode cityInfo = AppDataHelper.getCityInfo(mContext);
                    int typeCode = 0;
                    if (cityInfo != null) {
                        // The type code joins the city's group index and type: group 2 and type 3
                        // give 203; with no city info it stays 0.
                        typeCode = cityInfo.groupIndex * 100 + cityInfo.type;
                    }

                    if (this != null) {
                        showProgressDialog("正在加载");
                    }
                    PostRequest request = new PostRequest();
                    request.loginId = loginId;
                    request.categoryId = String.valueOf(category.getId());
                    request.subCategoryId = String.valueOf(subCategory.getId());
                    request.typeCode = String.valueOf(typeCode);
                    // The callback gets the category pair so it can open the template once the
                    // response arrives.
                    request.callback = new TemplateLaunchCallback(this, ApiResult.class, category, subCategory);
                    HttpService.getInstance().submit(request);
                } else {
                    // 新发布
                    Intent intent = new Intent(this.mContext, TemplateActivity.class);
                    intent.putExtra("categoryid", category.getId());
                    intent.putExtra("subcategoryid", subCategory.getId());
                    intent.putExtra("fromType", 3);
                    startActivity(intent);
                    AppState.templateOpened = true;
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int index, long id) {
        // Header views count in the adapter view position, so they are subtracted before indexing
        // the adapter.
        int position = index - listView.getHeaderViewsCount();
        // Subscription items open the post page with the item, its post and the subscriber by
        // cache keys; request 105 returns a position to scroll to.
        if (fromType == 6) {
            // 已订阅
            Intent finder = new Intent(this, PostContentActivity.class);
            finder.putExtra("extra_from", 6);

            RssItem rssItem = (RssItem) listAdapter.getItem(position);
            PostData2 pd = rssItem.getPost();
            DataCore.addRssAlertKey(pd.getPuid());
            if (rssItem != null) {
                String itemKey = DataCore.nextTimestamp();
                DataCore.putCache(itemKey, rssItem);
                finder.putExtra("key2", itemKey);
            }
            if (pd != null) {
                String postKey = DataCore.nextTimestamp();
                DataCore.putCache(postKey, pd);
                finder.putExtra("extra_post", postKey);
            }
            String subscriberKey = DataCore.nextTimestamp();
            DataCore.putCache(subscriberKey, subscriber);
            finder.putExtra("key3", subscriberKey);

            startActivityForResult(finder, 105);
        } else {
            Object data = listAdapter.getItem(position);
            if (data != null) {
                PostData2 pd = (PostData2) data;
                DataCore.addRssAlertKey(pd.getPuid());
                // Categories 2 and 3 open the job post page, which gets the category and post but
                // no page fetcher.
                if ((categoryId == 2) || (categoryId == 3)) {
                    // 招聘
                    Intent finder = new Intent(this, JobsPostContentActivity.class);
                    finder.putExtra("extra_category_id", categoryId);
                    finder.putExtra("extra_subcategory_id", subCategoryId);
                    finder.putExtra("extra_subcategory_name", subCategoryName);
                    if (companyId != -1) {
                        finder.putExtra("company_other_jobs", true);
                    }
                    String postKey = DataCore.nextTimestamp();
                    DataCore.putCache(postKey, pd);
                    finder.putExtra("extra_post", postKey);
                    startActivity(finder);
                } else {
                    Intent finder = new Intent(this, PostContentActivity.class);
                    finder.putExtra("extra_from", fromType);
                    String postKey = DataCore.nextTimestamp();
                    DataCore.putCache(postKey, pd);
                    finder.putExtra("extra_post", postKey);
                    if (actionData != null) {
                        String actionKey = DataCore.nextTimestamp();
                        DataCore.putCache(actionKey, actionData);
                        finder.putExtra("extra_action_data", actionKey);
                    }
                    // The fetcher is given the clicked position so the post page can page from
                    // there; request 102 comes back to onActivityResult.
                    postSimpleFetcher.index = position;
                    String fetcherKey = DataCore.nextTimestamp();
                    DataCore.putCache(fetcherKey, postSimpleFetcher);
                    finder.putExtra("extra_post_simple_fetcher", fetcherKey);

                    this.startActivityForResult(finder, 102);
                }

                // The view-count report needs a puid; it is parsed to an int with 0 for text that
                // is not a number.
                if (pd != null) {
                    if (!TextUtils.isEmpty(pd.getPuid())) {
                        DataCore.postPvStat(this,
                                NumberUtils.parseInt(pd.getPuid(), 0),
                                pd.getDistrictId(), pd.getCategoryId(),
                                pd.getMajorCategory(), new EmptyHttpListener(this));
                    }
                    ClientApplication.getAnalyticsTracker().logAction(19, pd.getField("UniqueId"));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // The hosted map activity is resumed before this activity's own work.
        localActivityManager.dispatchResume();
        paused = false;

        // Each resume counts one attempt: after a request resets the count to 0, three more
        // resumes bring it to 3, and the fourth gives 4, which is above 3 and requests again.
        if (fromType == 1) {
            if (needsRefresh) {
                this.requestCategoryAction();
            } else if (++refreshAttempts > 3) {
                this.requestCategoryAction();
            }
            ClientApplication.getAnalyticsTracker().logAction(
                    "03010", 3, -1, -1, "", "", "");
            if (bottomActionView != null) {
                bottomActionView.resume();
            }
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }

        // 搜索界面
        if (((fromType == 2) || (fromType == 7) || (fromType == 12) || (fromType == 8))
                && (!keywordSearched)) {
            if (this.searchBar.isShowing()) {
                listView.postDelayed(new RetryRunnable(this), shortAnimTime);
            } else {
                listView.post(new HistoryRefreshRunnable(this));
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // super.onPause runs first, then the hosted map activity is paused with the finishing
        // flag.
        super.onPause();

        localActivityManager.dispatchPause(isFinishing());
        paused = true;
        if (bottomActionView != null) {
            bottomActionView.pause();
        }
    }

    /**
     * Resets both counters and records the category pair, which onCreate compares to decide
     * whether stored data can be reused; the answer goes to actionCallback.
     */
    final void requestCategoryAction() {
        needsRefresh = false;
        refreshAttempts = 0;
        lastCategoryId = categoryId;
        lastSubCategoryId = subCategoryId;
        ActionHelper.loadCommercialData(3, lastCategoryId, lastSubCategoryId, actionCallback);
    }

    // 加载数据核心
    void loadList(boolean needLoadingStatus) {
        // fromType 31 loads even without a category, using the company and job post ids when
        // companyId is 0 or more.
        if ((this.categoryId > 0) || (fromType == 31)) {
            loadingData = true;
            // fromType 14 ignores the category and filters; it loads by the map bounds, the
            // housing estate id and the price, layout and area strings from the extras.
            if (fromType == 14) {
                listRequest = new PostListLoader();
                listRequest.northWest = this.latLngNorthWest;
                listRequest.southEast = this.latLngSouthEast;
                listRequest.locationId = this.xiaoquId;
                listRequest.price = this.priceFilter;
                listRequest.layoutType = this.layoutFilter;
                listRequest.area = this.areaFilter;
            } else {
                listRequest = new PostListLoader();
                listRequest.categoryId = this.categoryId;
                listRequest.majorCategoryIndex = this.subCategoryId;
                listRequest.filter = createFilterData();
                // Search-mode loads for category 14 are told not to use the base tag.
                if ((isSearchMode()) && (categoryId == 14)) {
                    listRequest.useBaseTag = false;
                }

                if (fromType == 31) {
                    if (companyId >= 0) {
                        listRequest.postId = jobPostId;
                        listRequest.companyId = companyId;
                    }
                }
            }

            listRequest.addListener(this.dataListener);
            // The "generic_" cache entries are dropped as every load starts, before it stores its
            // first page. onDestroy drops them again.
            CacheManager.getInstance().clearWithPrefix("generic_");
            listRequest.load();
            // The adapter and cursor are made only on the first load; later loads reuse them, and
            // a latLng switches the adapter to show its extra field.
            if (cursor == null) {
                this.listAdapter = new PostListAdapter(this);
                cursor = listAdapter.loadCursor(listRequest.getCacheKey());
                listAdapter.setLayoutMode(fromType);
                if (latLng != null) {
                    listAdapter.setShowExtraField(true);
                }
                listView.setAdapter(listAdapter);
            }
        } else {
            // Without a category the keyword picks categories first; the filter bar hides until a
            // category is chosen.
            categoryChosen = false;
            jobCategory = null;
            // 按关键字搜索分类
            ApiRequests.getInstance().requestBySchema(
                    keyword, new PostListLoadCallback(this));
            quickFilterContainer.setVisibility(View.GONE);
        }
        // Set in both branches, so even a schema search counts as a search for onResume and the
        // tab handlers.
        keywordSearched = true;

        // Passing false keeps the current views, so the list stays on screen during the load.
        if (needLoadingStatus) {
            this.hideContentViews();
            loadingContainer.setVisibility(View.VISIBLE);
            this.showLoadingState(1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Null when onCreate returned early before creating the manager.
        if (localActivityManager != null) {
            localActivityManager.dispatchStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Puts back the selection onCreate saved and writes the city info to storage, so picks
        // made on this screen do not carry to others.
        appState.selectedIndex = this.savedDistrictIndex;
        appState.lastSelectedIndex = this.savedSubDistrictIndex;
        DataCore.saveCityInfo(getApplicationContext(), appState);
        ActionHelper.stopGifs(bottomActionView);
        CacheManager.getInstance().clearWithPrefix("generic_");
        if (cursor != null) {
            cursor.close();
        }
        if (searchBar != null) {
            searchBar.stopThread();
        }
        // fromType 14 keeps the image disk cache.
        if (fromType != 14) {
            ImageManager.getInstance().releaseDiskCache();
        }
        super.onDestroy();

        // The map activity is destroyed after super.onDestroy, with the finishing flag.
        if (localActivityManager != null) {
            localActivityManager.dispatchDestroy(isFinishing());
        }
    }

    // ＝＝＝＝＝＝＝＝＝用户输入处理＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back press during loading logs an event whose code depends on fromType: 1 and 3
            // send 8, 2 sends 9, all others 0.
            if (loadingContainer.isShown()) {
                int eventType = 0;
                switch (fromType) {
                    case 1:
                    case 3:
                        eventType = 8;
                        break;
                    case 2:
                        eventType = 9;
                        break;
                }
                ClientApplication.getAnalyticsTracker().logAction(38, "" + eventType);
            }
            // An open cascade popup takes the back press and the activity stays.
            if (cascadePopup.isShowing()) {
                cascadePopup.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // ＝＝＝＝＝＝＝＝＝辅助方法＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    void applyFilterData(SearchFilter filter) {

        // The previous filter becomes the parent of the new one, so selections made before survive
        // a filter reload.
        SearchFilter parentFilter = this.filterData;
        this.filterData = filter;
        if (this.filterData != null) {
            boolean isSearchMode = isSearchMode();
            // Search mode replaces any category condition with a fresh one at the front, named by
            // the job category title or "类别" when there is none.
            if (isSearchMode) {
                SearchFilter.removeConditionByName("majorScriptIndex",
                        this.filterData.getConditions());

                FilterCondition majorCategoryFilter = new FilterCondition();
                majorCategoryFilter.setName(((jobCategory != null) && (!TextUtils
                        .isEmpty(jobCategory.title))) ? jobCategory.title : "类别");
                majorCategoryFilter.setKey("majorScriptIndex");

                if (this.filterData.getConditions() != null) {
                    this.filterData.getConditions().add(0,
                            majorCategoryFilter);
                }
            }

            // 填充筛选大小类项目
            this.filterData.fillMajorScriptOptions(subCategoryTag, isSearchMode);
            // The keyword is carried over except on nearby screens (3, 12, 13) that have a latLng;
            // it comes from the old filter when there is one, else from keyword.
            if (((fromType != 3) && (fromType != 12) && (fromType != 13)) || (TextUtils.isEmpty(this.latLng))) {
                if (parentFilter != null) {
                    this.filterData.searchKeyWord = parentFilter.searchKeyWord;
                } else {
                    this.filterData.searchKeyWord = this.keyword;
                }
            }
            if (parentFilter != null) {
                this.filterData.parent = parentFilter;
            }
            // For fromType 5 and 11 createFilterData returns this filter's own parent, still null
            // here; the check inside the button block below then supplies an empty one.
            if (this.filterData.parent == null) {
                this.filterData.parent = createFilterData();
            }

            this.filterData.fillParentSelections();
            // Set before buttons are built so restoring their selections does not start loads.
            this.suppressFilterUpdate = true;
            Vector filterList = this.filterData.getConditions();
            if ((filterList != null) && (filterList.size() > 0)) {
                quickFilterContainer.setVisibility(View.VISIBLE);
                quickFilterContainer.removeAllViews();
                filterViews.clear();

                if (this.filterData.parent == null) {
                    this.filterData.parent = new SearchFilter();
                    this.filterData.parent.setConditions(new Vector());
                }
                // At most 3 conditions become buttons, and type 3 conditions are skipped without
                // counting: for district, price, type 3, area and size, only district, price and
                // area get buttons.
                int count = 0;

                FilterCondition latLngFilter = this.filterData.buildNearbyCondition(this.latLng);
                for (int i = 0, size = filterList.size(); i < size; ++i) {
                    if ((count >= 3)) {
                        break;
                    }
                    // On nearby screens district_id is replaced in place by the nearby condition
                    // built from latLng; this changes filterData's own condition list.
                    if ((fromType == 3) || (fromType == 13)) {
                        FilterCondition filterItem = (FilterCondition) filterList.get(i);
                        if (filterItem.getKey().equals("district_id")) {
                            filterList.remove(i);
                            filterList.insertElementAt(latLngFilter, i);
                        }
                    }
                    FilterCondition filterItem = (FilterCondition) filterList.get(i);
                    if (filterItem.getType() != 3) {
                        ++count;

                        boolean isSearch = isSearchMode();
                        // The district button draws its choices from the city node appState.
                        if (filterItem.getKey().equals("district_id")) {
                            // 区域筛选项目
                            View btn = LayoutInflater.from(this).inflate(R.layout.item_filter_button, quickFilterContainer,
                                            false);
                            TextView tv = (TextView) btn.findViewById(R.id.txt1);
                            tv.setText(filterItem.getName());
                            btn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
                            districtTextView = ((TextView) btn.findViewById(R.id.txt1));
                            FilterSelectListener listener = new FilterSelectListener(this, tv, filterItem);
                            listener.setDefaultItem(appState);
                            tv.setTag(listener);
                            btn.setOnClickListener(new PostTitleClickListener(this, btn, listener));
                            btn.setTag(filterItem);
                            filterViews.add(listener);
                            quickFilterContainer.addView(btn);
                        } else if ((categoryId == 14) && (!isSearch)
                                && (filterItem.getKey().equals("majorScriptIndex"))) {
                            // 分类筛选项目
                            View btn = LayoutInflater.from(this).inflate(
                                R.layout.item_filter_button,
                                quickFilterContainer, false);
                            TextView tv = (TextView) btn.findViewById(R.id.txt1);
                            tv.setText(filterItem.getName());
                            btn.setLayoutParams(new LinearLayout.LayoutParams(
                                0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                            majorTextView = (TextView) btn
                                .findViewById(R.id.txt1);

                            final FilterSelectListener listener = new FilterSelectListener(
                                this, tv, filterItem);
                            tv.setTag(listener);
                            filterViews.add(listener);

                            // 绑定大类数据
                            FilterItem defaultItem = null;
                            if ((subCategoryTag instanceof FilterItem)) {
                                if (subCategoryTag.getParent() == null) {
                                    defaultItem = (FilterItem) subCategoryTag;
                                } else {
                                    defaultItem = subCategoryTag.getParent();
                                }
                            }

                            if (defaultItem == null) {
                                HomeData homeData = DataCore
                                    .loadSecondhandTags();
                                if (homeData != null) {
                                    defaultItem = homeData.getCategoryList();
                                } else {
                                    SecondhandTagManager.getInstance().addListener(
                                        new PostTitleDataListener(this,
                                            listener));
                                }
                            }
                            listener.setDefaultItem(defaultItem);
                            btn.setOnClickListener(new PostTitleCategoryClickListener(
                                this, btn, listener, defaultItem));
                            btn.setTag(filterItem);
                            quickFilterContainer.addView(btn);
                        } else {
                            // 其他项目
                            View btn = LayoutInflater.from(this).inflate(
                                R.layout.item_filter_button,
                                quickFilterContainer, false);
                            TextView tv = (TextView) btn.findViewById(R.id.txt1);
                            tv.setText(filterItem.getName());
                            btn.setLayoutParams(new LinearLayout.LayoutParams(
                                0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));

                            // Each option becomes a FilterNode carrying the Option, all under one
                            // unnamed root node.
                            ArrayList rootItems = new ArrayList();
                            Vector extra = filterItem.getOptions();
                            if (extra != null) {
                                for (int j = 0, extraSize = extra.size(); j < extraSize; ++j) {
                                    Option option = (Option) extra.get(j);
                                    FilterNode item = new FilterNode(
                                            option.getName(), null, null, option);
                                    rootItems.add(item);
                                }
                            }
                            final FilterNode root = new FilterNode(null, null, rootItems, null);
                            FilterSelectListener listener = new FilterSelectListener(this, tv, filterItem);
                            // A category condition preselects the option whose value equals
                            // subCategoryId and records its index; subcategory 8 with option value
                            // "8" at position 2 stores "2".
                            if (filterItem.getKey().equals("majorScriptIndex")) {
                                Option option = filterItem.findByValue(String
                                    .valueOf(subCategoryId));
                                if (option != null) {
                                    String name = option.getName();
                                    for (int j = 0; j < rootItems.size(); ++j) {
                                        FilterItem item = (FilterItem) rootItems
                                            .get(j);
                                        if (item.getText().equals(name)) {
                                            this.suppressFilterUpdate = true;
                                            listener.setSelectedItem(item);
                                            if ((this.filterData != null)
                                                && (this.filterData.parent != null)) {
                                                this.filterData.parent.selectedValues
                                                    .put(
                                                        filterItem
                                                            .getKey(),
                                                        String
                                                            .valueOf(j));
                                            }
                                            this.suppressFilterUpdate = false;
                                            break;
                                        }
                                    }
                                }
                            }
                            listener.setDefaultItem(root);
                            tv.setTag(listener);
                            filterViews.add(listener);
                            btn.setOnClickListener(new FilterItemClickListener(
                                this, btn, listener, filterItem, root));
                            btn.setTag(filterItem);
                            quickFilterContainer.addView(btn);
                        }

                        // A 2-pixel divider follows each button.
                        ImageView divideImg = new ImageView(this);
                        divideImg.setBackgroundResource(R.drawable.divider_vertical);
                        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(2, -2);

                        divideImg.setLayoutParams(lp);
                        quickFilterContainer.addView(divideImg);
                    }
                }
                // A trailing button with only txt2 shown and weight 0 keeps its own width; its
                // clicks go to CategoryStatsClickListener.
                View btn = LayoutInflater.from(this).inflate(R.layout.item_filter_button, quickFilterContainer, false);
                btn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.0f));
                ((TextView) btn.findViewById(R.id.txt1)).setVisibility(View.GONE);
                ((TextView) btn.findViewById(R.id.txt2)).setVisibility(View.VISIBLE);

                btn.setOnClickListener(new CategoryStatsClickListener(this));
                quickFilterContainer.addView(btn);
            }
            // The reload runs 200 ms later; refreshFilterLabels then sets every label from the
            // restored selections.
            quickFilterContainer.postDelayed(new ReloadListRunnable(this), 200L);
            this.refreshFilterLabels();
        }
    }

    /**
     * A cached filter is applied at once and sent on to startActivityAction once per key: category
     * 7 with subcategory 12 gives 7012, and with -1000 gives 7000. Without a cached filter,
     * fetchCallback receives either the major-category common filter or the subcategory filter.
     */
    final void loadFilterData() {
        SearchFilter searchFilter = SearchFilter.loadFromCache(this,
                categoryId, subCategoryId);
        if (searchFilter != null) {
            applyFilterData(searchFilter);

            int key = categoryId * 1000 + ((subCategoryId == -1000) ? 0 : subCategoryId);
            if (!shownCategoryKeys.contains(key)) {
                DataCore.startActivityAction(this, categoryId, subCategoryId, filterData, appState);
                shownCategoryKeys.add(Integer.valueOf(key));
            }
        } else if (subCategoryId == -1000) { // 大类请求
            ApiRequests.getInstance().requestFastCommonFilter(categoryId,
                    null, fetchCallback);
        } else { // 小类请求
            ApiRequests.getInstance().reloadCityPaged(this,
                    fetchCallback, categoryId, subCategoryId, appState);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Menu item 1 reloads the list with the loading view.
            case 1:
                ClientApplication.getAnalyticsTracker().logAction(327);
                loadList(true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Types 5 and 11 send the parent filter as it stands. Other types reuse filterData.parent, or
     * build a new filter holding only the district picked in appState. The keyword is always set,
     * and nearby screens add a latlng condition when the filter has none.
     */
    private SearchFilter createFilterData() {
        SearchFilter filterInfo = null;

        if ((fromType == 5) || (fromType == 11)) {
            filterInfo = filterData.parent;
        } else {
            if ((filterData != null) && (filterData.parent != null)) {
                filterInfo = filterData.parent;
            } else {
                filterInfo = new SearchFilter();
                // The district condition is built only when a district is picked; a sub-district
                // is added only when lastSelectedIndex is also 0 or more.
                if (appState.selectedIndex >= 0) {
                    FilterCondition districtCondition = new FilterCondition();
                    districtCondition.setKey("district_id");
                    AreaNode areaNode = (AreaNode) appState.children.get(appState.selectedIndex);
                    ChildItem childNode = null;
                    if (appState.lastSelectedIndex >= 0) {
                        childNode = (ChildItem) areaNode.children.get(appState.lastSelectedIndex);
                    }
                    filterInfo.addCondition(FilterCondition.copyWithSelection(districtCondition, areaNode, childNode));
                }
            }
            if ((categoryId == 14) && (subCategoryTag != null)) {
                filterInfo.cityId = subCategoryTag.getId();
            }
            filterInfo.searchKeyWord = keyword;
            if (((fromType == 3) || (fromType == 12) || (fromType == 13)) && (!TextUtils.isEmpty(latLng))
                    && (SearchFilter.findConditionByName("latlng", filterInfo.getConditions()) == null)) {
                Option option = new Option();
                // The coordinate string gets ",3000" appended, so "a,b" is sent as "a,b,3000".
                option.setValue(latLng + ",3000");

                FilterCondition distanceCond = new FilterCondition();
                distanceCond.setKey("latlng");
                distanceCond.setName("坐标");
                distanceCond.setSelectedOption(option);

                filterInfo.addCondition(distanceCond);
            }
        }
        return filterInfo;
    }

    final void showBottomAction() {
        // Nothing is shown once finishing or before any data has arrived; the third argument is
        // true only while the activity is not paused.
        if ((!isFinishing()) && (pendingAction != null)) {
            if (!paused) {
                bottomActionView.show(bottomActionLayout,
                        pendingAction.bottomItems, true);
            } else {
                bottomActionView.show(bottomActionLayout,
                        pendingAction.bottomItems, false);
            }
        }
    }

    /**
     * Sets each button label from the current selections. District labels come from appState's two
     * indices and fall back to "区域"; the category-14 label uses the selected option name, else the
     * condition name or "物品". Other labels parse the stored index, with 0 for text that is not a
     * number, and a stored -1 shows the condition name, as does "不限". Spinners treat -1 as 2 for
     * latlng and 0 otherwise.
     */
    private void refreshFilterLabels() {
        this.suppressFilterUpdate = true;
        for (int i = 0; i < quickFilterContainer.getChildCount(); ++i) {
            View child = quickFilterContainer.getChildAt(i);

            if (!(child.getTag() instanceof FilterCondition)) {// 排除类似竖线分割条
                continue;
            }
            if (child instanceof LinearLayout) {
                FilterCondition filter = (FilterCondition) child.getTag();
                TextView text = ((TextView) child.findViewById(R.id.txt1));
                if (filter.getKey().equals("district_id")) {
                    if (appState.selectedIndex != -1) {
                        if (appState.lastSelectedIndex != -1) {
                            // 具体某某区
                            ChildItem region = (ChildItem) ((AreaNode) appState.children
                                    .get(appState.selectedIndex)).children
                                    .get(appState.lastSelectedIndex);
                            text.setText(region.name);
                        } else {
                            // 所有区
                            text.setText(((AreaNode) appState.children
                                    .get(appState.selectedIndex)).name);
                        }
                    } else {
                        text.setText("区域");
                    }
                } else if ((categoryId == 14)
                        && (filter.getKey().equals("majorScriptIndex"))) {
                    FilterCondition fc = SearchFilter.findConditionByName("majorScriptIndex",
                                    filterData.parent.getConditions());
                    if ((fc != null) && (fc.getSelectedOption() != null)
                            && (!TextUtils.isEmpty(fc.getSelectedOption().getName()))) {
                        text.setText(fc.getSelectedOption().getName());
                    } else {
                        // On the search screen an existing category label is kept when no option
                        // is selected.
                        if (fromType == 2) {
                            if (TextUtils
                                    .isEmpty(text.getText().toString())) {
                                text.setText(fc != null ? fc.getName()
                                        : "物品");
                            }
                        } else {
                            text.setText(fc != null ? fc.getName() : "物品");
                        }
                    }
                } else {
                    int selectedIndex = NumberUtils.parseInt(
                            SearchFilter.resolveValue(filter, filterData.parent, 2), 0);
                    if (selectedIndex != -1) {
                        String optionName = ((Option) filter.getOptions()
                                .get(selectedIndex)).getName();
                        text.setText(optionName.equals("不限") ? filter
                                .getName() : optionName);
                    } else if ((filter.getKey().equals("majorScriptIndex"))
                            && (fromType == 2)
                            && (!TextUtils.isEmpty(text.getText().toString()))) {
                        continue;
                    } else {
                        text.setText(filter.getName());
                    }

                }
            } else if (child instanceof Spinner) {
                Spinner spinner = (Spinner) child;
                FilterCondition fc = (FilterCondition) child.getTag();
                int selectedIndex = NumberUtils.parseInt(SearchFilter.resolveValue(fc,
                                filterData.parent, 2), 0);
                if (selectedIndex == -1) {
                    if (fc.getKey().equals("latlng")) {
                        selectedIndex = 2;
                    } else {
                        selectedIndex = 0;
                    }
                }
                spinner.setSelection(selectedIndex);
            }
        }
        // The list reload runs 200 ms after the labels are set.
        quickFilterContainer.postDelayed(new ReloadListTask(this), 200L);
    }

    final boolean isSearchMode() {
        return fromType == 2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The filter page returns a loaded loader (key1), its first result bundle (key2), a
        // subscriber (key4) and the picked items; the bundle is fed to dataListener directly, so
        // the list updates without a new request.
        if ((requestCode == 101) && (resultCode == Activity.RESULT_OK)) {
            String key1 = data.getStringExtra("key1");
            if ((key1 != null) && (DataCore.hasCache(key1))) {
                this.filterData = (SearchFilter) DataCore.getCache(data.getStringExtra("extra_filter_version"), true);
                this.subscribed = false;
                if ((filterData != null) && (this.filterData.parent != null)) {
                    String key4 = data.getStringExtra("key4");
                    if (key4 != null) {
                        this.subscriber = ((SubscribeRecord) DataCore.getCache(key4, true));
                        if ((this.subscriber != null) && (SubscriptionManager
                                        .isSupportedCategory(categoryId, subCategoryId))) {
                            this.subscribed = true;
                        }
                    }
                    // Nearby screens show the extra field for the new results.
                    if ((fromType == 3) || (fromType == 12) || (fromType == 13)) {
                        this.listAdapter.setShowExtraField(true);
                    }

                    listRequest = (PostListLoader) DataCore.getCache(key1, true);
                    this.listRequest.addListener(this.dataListener);
                    this.loadingData = true;

                    String key2 = data.getStringExtra("key2");
                    DataBundle bundle = (DataBundle) DataCore.getCache(key2, true);
                    this.dataListener.onResult(bundle);

                    this.searchEdit.setText(this.filterData.searchKeyWord);
                    this.keyword = this.filterData.searchKeyWord;
                    this.refreshFilterLabels();

                    String key3 = data.getStringExtra("extra_selected_object");
                    HashMap map = (HashMap) DataCore.getCache(key3, true);
                    // Button selections are restored 50 ms later, after the label refresh above.
                    refreshListView.postDelayed(new HistoryMapRunnable(this, map), 50L);
                }
            }
        } else if ((requestCode == 100) && (resultCode == Activity.RESULT_OK)) {
            int id = data.getIntExtra("extra_category_id", -1);
            // Picking the current category does nothing; a new pick is wrapped in a one-item list
            // for handlePickedCategories.
            if (id != categoryId) {
                quickFilterContainer.setVisibility(View.GONE);
                String pickSummary = data.getStringExtra("extra_picked_summary");
                CategoryInfo categoryInfo = pickSummary == null ? null : (CategoryInfo) DataCore.getCache(pickSummary, true);
                if (categoryInfo != null) {
                    // 单选
                    Vector categoryList = pickedSummaries;
                    Vector vector = new Vector();
                    vector.add(categoryInfo);
                    handlePickedCategories(vector);
                    // handlePickedCategories replaces pickedSummaries with the single pick, so the
                    // earlier list is put back afterwards.
                    pickedSummaries = categoryList;
                }
            }
        } else if ((requestCode == 105) && (resultCode == Activity.RESULT_OK)) {
            if (data != null) {
                int position = data.getIntExtra("key", 0);
                listView.setSelection(position);
            }
        } else if ((resultCode == Activity.RESULT_OK) && (requestCode == 5)) {
            com.oblalor.android.data.datamodel.FilterItem category = DataCore.getCategory(categoryId);
            com.oblalor.android.data.datamodel.FilterItem subcategory = category == null ? null : DataCore.getSubCategory(category.getSubItems(), subCategoryId);
            startPublish(category, subcategory);
        } else if ((requestCode == 102) && (resultCode == Activity.RESULT_OK)) {
            // The fetcher's listener is cleared, then the list scrolls 100 ms later.
            postSimpleFetcher.setListener(null);
            listView.postDelayed(new ScrollToSelectionRunnable(this), 100L);
        }
    }

    /**
     * Categories with no results are dropped; the first one left decides categoryId, and its first
     * valid subcategory, if any, replaces both ids. A null, empty or all-empty list shows empty
     * state 3.
     */
    void handlePickedCategories(Vector categoryList) {
        if ((categoryList == null) || (categoryList.isEmpty())) {
            showEmptyState(3);
        } else {
            this.pickedSummaries = new Vector();
            for (int i = 0, size = categoryList.size(); i < size; ++i) {
                CategoryInfo info = (CategoryInfo) categoryList.get(i);
                if (info.getSize() > 0) {
                    this.pickedSummaries.add(info);
                }
            }

            if (this.pickedSummaries.size() > 0) {
                resetFilterState();

                CategoryInfo firstCategory = (CategoryInfo) this.pickedSummaries.get(0);
                categoryId = firstCategory.getCategoryId();
                subCategoryId = -1000;
                if ((firstCategory.majorCategories != null)
                        && (firstCategory.majorCategories.size() > 0)) {
                    MajorCategory firstSubcategory = findFirstValidSubcategory(firstCategory.majorCategories);
                    if (firstSubcategory != null) {
                        categoryId = firstSubcategory.categoryId;
                        subCategoryId = firstSubcategory.majorCategoryScriptIndex;
                    }
                }

                loadList(true);
                this.loadFilterData();
                this.categoryChosen = true;
                // While the suggestion popup shows, the title buttons are left for the popup to
                // manage.
                if (!this.searchBar.isShowing()) {
                    searchButton.setVisibility(View.GONE);
                    categoryButton.setVisibility(View.VISIBLE);
                }

            } else {
                showEmptyState(3);
            }
        }
    }

    /**
     * Scans in order and stops with null at the first entry whose size is below 50; before that it
     * returns the first enabled one. Sizes 120 (disabled), 80 (enabled), 30 return the second;
     * sizes 40, 200 return null.
     */
    private static MajorCategory findFirstValidSubcategory(
            ArrayList majorCategories) {
        Iterator iterator = majorCategories.iterator();
        while (iterator.hasNext()) {
            MajorCategory c = (MajorCategory) iterator.next();
            if (c.size < 50) {
                return null;
            }
            if (DataCore.isSubCategoryEnabled(c.categoryId, c.majorCategoryScriptIndex)) {
                return c;
            }
        }
        return null;
    }

    /**
     * The three content views share one area; callers hide all of them before showing one.
     */
    final void hideContentViews() {
        loadingContainer.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        noDataContainer.setVisibility(View.GONE);
    }

    /**
     * Type 1 shows the category's text or the default, type 2 a locating text; any other type only
     * shows the container with its current text.
     */
    private void showLoadingState(int type) {
        loadingContainer.setVisibility(View.VISIBLE);
        switch (type) {
            case 1:
                String s = (String) categoryDescriptions.get(categoryId);
                if (TextUtils.isEmpty(s)) {
                    s = "示例网，啥都有";
                }
                loadingText.setText(s);
                break;
            case 2:
                loadingText.setText("定位中...");
                break;
        }
    }

    /**
     * Type 1 offers a retry, type 2 offers a subscription, type 3 shows only the message with the
     * button panel hidden.
     */
    void showEmptyState(int type) {
        noDataContainer.setVisibility(View.VISIBLE);
        noDataButtonPanel.setVisibility(View.VISIBLE);
        emptyStateType = type;
        switch (type) {
            case 1:
                noDataText.setText("诶呀！没有相关信息！");
                noDataTipText.setText("可能当前的网络不好，"
                        + "\n"
                        + "点击重试，再加载一次试试！");
                noDataButtonText.setText("重试");
                noDataButtonIcon.setImageResource(R.drawable.ic_refresh_pressed);
                break;
            case 2:
                noDataText.setText("诶呀！没有相关信息！");
                noDataTipText.setText("调整搜索条件，"
                        + "\n"
                        + "或者生成该订阅，系统会在第一时间通知您！");
                noDataButtonText.setText("添加到订阅");
                noDataButtonIcon.setImageResource(R.drawable.ic_rss2);
                break;
            case 3:
                noDataText.setText("诶呀！没有相关信息！");
                noDataButtonPanel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only fromType 2, 7, 8, 1, 3 and 13 send an event; the search and category home screens send
     * empty category fields.
     */
    void logClassifyEvent(String tag) {
        HashMap classifyInfo = new HashMap();
        String entry = null;
        if (fromType == 2) {
            entry = "分类首页";
        } else if ((fromType == 7) || (fromType == 8)) {
            entry = "大类首页";
        } else if (fromType == 1) {
            entry = "分类的帖子列表页";
        } else if ((fromType == 13) || (fromType == 3)) {
            entry = "附近的帖子列表页";
        }
        if (entry != null) {
            classifyInfo.put("来源", entry);
            com.oblalor.android.data.datamodel.FilterItem category;
            if (fromType == 2) {
                category = null;
            } else {
                category = DataCore.getCategory(categoryId);
            }

            String categoryStr = category == null ? "" : category.getName();
            classifyInfo.put("大类名称", categoryStr);
            String smallCategory;

            if ((fromType == 2) || (fromType == 7) || (fromType == 8)) {
                smallCategory = "";
            } else {
                if (subCategoryTag != null) {
                    smallCategory = subCategoryTag.getName();
                } else {
                    smallCategory = subCategoryName;
                }
            }
            classifyInfo.put("小类名称(tag)",
                    smallCategory == null ? "" : smallCategory);
            Analytics.trackEvent(this, tag, classifyInfo);
        }
    }

    private void logFilterEvent(String source) {
        if ((fromType == 1) || (fromType == 4)) {
            com.oblalor.android.data.datamodel.FilterItem category = DataCore.getCategory(categoryId);
            String bigCategory = category == null ? "" : category.getName();
            String smallCategory;
            if (subCategoryTag == null) {
                smallCategory = subCategoryName;
            } else {
                smallCategory = subCategoryTag.getName();
            }
            HashMap classifyInfo = new HashMap();
            classifyInfo.put("大类名称", bigCategory);
            classifyInfo.put("小类名称(tag)", smallCategory);
            classifyInfo.put("筛选条件", source);
        }
    }

    /**
     * 98 dp when both right buttons show, otherwise 58 dp; at density 2 that is 196 or 116 pixels,
     * given to both side spacers alike.
     */
    final void adjustSideHideWidths() {
        int width = publishButton.getVisibility() == View.VISIBLE && closeSearchButton.getVisibility() == View.VISIBLE ? 98 : 58;
        width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        ((RelativeLayout.LayoutParams) findViewById(R.id.left_hide).getLayoutParams()).width = width;
        ((RelativeLayout.LayoutParams) findViewById(R.id.right_hide).getLayoutParams()).width = width;
    }

    @Override
    public void onBackPressed() {
        // With suggestions open, a search screen with an empty box closes the activity; after a
        // search the back press only closes the popup.
        if (searchBar.isShowing()) {
            if (((fromType == 2) || (fromType == 8) || (fromType == 7) || (fromType == 12))
                    && (searchEdit.getText().length() == 0)) {
                super.onBackPressed();
                return;
            } else if (keywordSearched) {
                searchBar.dismiss();
                return;
            }
        }
        super.onBackPressed();

    }

    /**
     * fromType 1, 3 and 4 keep their filters. Others clear the district. Search (2) also drops the
     * category and the whole filter, while 7 and 8 drop the subcategory, clear the parent's
     * selections and each button's selection, and refresh the labels.
     */
    final void resetFilterState() {
        if ((fromType != 1) && (fromType != 3) && (fromType != 4)) {
            appState.selectedIndex = -1;
            appState.lastSelectedIndex = -1;
            if (fromType == 2) {
                categoryId = -1;
                subCategoryId = -1000;
            } else if ((fromType == 7)
                    || (fromType == 8)) {
                subCategoryId = -1000;
            }

            if (fromType == 2) {// 搜索
                filterData = null;
            } else if (filterData != null && filterData.parent != null) {
                filterData.parent.getConditions().clear();
                filterData.parent.selectedValues.clear();
                for (int j = 0, size = filterViews.size(); j < size; ++j) {
                    FilterSelectListener listener = (FilterSelectListener) filterViews
                            .get(j);
                    listener.setSelectedItem(null);
                }
                refreshFilterLabels();
            }
        }
    }

    /**
     * Moves the indicator under the tab's center, measured from the container's left edge: a tab
     * at x 300 and 100 wide, a 40-wide indicator and a container at 200 give 300 + 50 - 20 - 200 =
     * 130.
     */
    private void animateTabIndicator(View tab) {
        tabIndicator.setVisibility(View.VISIBLE);
        int[] tabLocation = new int[2];
        tab.getLocationOnScreen(tabLocation);
        tabLocation[0] += tab.getWidth() / 2;
        tabLocation[0] -= tabIndicator.getWidth() / 2;

        int[] containerLocation = new int[2];
        center2BtnContainer.getLocationOnScreen(containerLocation);

        tabLocation[0] -= containerLocation[0];

        // Starts at the previous position and fills after, so the indicator stays where it stops;
        // the end value is kept for the next move.
        Animation animation = new TranslateAnimation(this.lastIndicatorX == -1 ? (float) tabLocation[0] : this.lastIndicatorX, tabLocation[0], 0.0F, 0.0F);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setDuration(200L);

        tabIndicator.startAnimation(animation);
        lastIndicatorX = tabLocation[0];
    }
}
