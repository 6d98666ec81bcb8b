/*
 * Shows a searchable, filterable list of posts for one category and subcategory, and opens
 * XiaoquDetailActivity for a tapped row. parseIntent fills the ids, keyword and selectedFilters
 * from the intent. initTitle then wires the search bar and suggestion popup, picks the whole-city
 * (0) or nearby (1) filter mode, starts the first load and fetches the filter groups. Changes to
 * the keyword, the filter selection or the mode all go through loadPosts, which builds a new
 * PostLoader from keyword, ids, selectedFilters, queryParams and searchScope. filterMode decides
 * how buildFilterOptions rewrites the district and latlng groups in filterData, and whether the
 * location bar is shown. The last location is shared through CacheStore under
 * "KEY_POST_LIST_LOCATION".
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.broker.R;
import com.oblalor.android.CacheStore;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.FilterDataManager;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.PostDataParser;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.CacheManager;
import com.oblalor.android.data.post.HouseDataResult;
import com.oblalor.android.data.loader.PagedLoader;
import com.oblalor.android.data.post.PostLoader;
import com.oblalor.android.history.HistoryDatabase;
import com.oblalor.android.history.HistoryItem;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.location.LocationService;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.publish.control.PublishPopupWindow;
import com.oblalor.android.request.PostListRequest;
import com.oblalor.android.ui.DistrictQuickFilterView;
import com.oblalor.android.ui.PriceQuickFilterView;
import com.oblalor.android.ui.DataLoader;
import com.oblalor.android.ui.SearchPopupListener;
import com.oblalor.android.ui.SearchSuggestionPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseXiaoquListActivity extends PostListBaseActivity
		implements View.OnClickListener, SearchPopupListener {
	protected static String headerText = "租房、二手房、商铺、写字楼…\n本地最大最全的房产交易平台。";

	protected View priceFilterView, areaFilterView, sortFilterView;
	protected boolean floatButtonVisible;

	public PostLoader postLoader;
	private int shortAnimTime;

	/**
	 * Set to true when no cached filter data exists and loadFilters sends a request with a
	 * callback.
	 */
	boolean requestPending;

	/** 动画控制 */
	Animation slideOutAnimation, slideInAnimation;
	InputMethodManager inputMethodManager;

	private PublishPopupWindow publishController;
	private Timer listShownTimer;

	// post-load related
	protected int categoryId;
	protected int subcategoryId;
	public String subcategoryName;
	protected VersionedFilter filterData;

	// search-bar related
	protected View searchBar;
	protected EditText searchEditText;
	private View searchIconView;
	protected ImageView searchButton;
	protected TextView searchHintView;
	protected SearchSuggestionPopup suggestionPopup;
	protected boolean dataLoaded;
	protected boolean hasAppliedFilters;
	protected boolean keywordApplied;
	private View locationBar, locatingProgress, locationRetryView;
	private TextView locationText;

	// filter-menu related
	protected View contentView, filterMenuView, filterMenuHeader;
	protected View cityFilterView, nearbyFilterView, categoryFilterView;
	protected LinearLayout filterPanel;

	protected CityNode dataManager;
	/**
	 * 0 keeps the search bar collapsed with its icon; 1 expands it and shows the search button.
	 * Only setSearchMode changes it.
	 */
	protected int searchMode = 0;
	/**
	 * 0 is the whole-city tab (全城) and 1 the nearby tab (附近); switchFilterMode sets it and
	 * buildFilterOptions reads it.
	 */
	protected int filterMode = 0;
	/** 搜索范围，默认 0 */
	protected int searchScope;
	protected String keyword = "";
	protected String filterParams;
	protected String queryParams;

	protected boolean searchPending = true;
	/** 1 while the list scrolls back up (the float menu slides in), 0 otherwise */
	int scrollDirection;

	/**
	 * Posted by onSearchOpened after shortAnimTime, so the edit text takes focus once the popup
	 * animation has had time to run.
	 */
	Runnable searchFocusTask = new SearchFocusRunnable(this);
	private Animation.AnimationListener mAnimationListener = new FloatMenuAnimationListener(this);

	public HouseXiaoquListActivity() {
		// The city node is read when the activity object is constructed, before onCreate runs.
		dataManager = CacheStore.getCity(GJApplication.getAppContext());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GJApplication.getStatistics().onEvent(556);
		// Assigned before super.onCreate so the value is already in place when the base class's
		// creation runs.
		mDefaultOpenAnimationIn = R.anim.activity_open_in;
		super.onCreate(savedInstanceState);
		if (isFinishing()) {
			return;
		}
	}

	@Override
	protected final boolean parseIntent() {
		// A failed base parse stops here and none of the fields below are read.
		if (!super.parseIntent()) {
			return false;
		}

		Intent intent = getIntent();
		// Defaults when extras are missing: source 1, category 7, subcategory 101.
		sourceFrom = intent.getIntExtra("extra_from", 1);
		categoryId = intent.getIntExtra("extra_category_id", 7);
		subcategoryId = intent.getIntExtra("extra_subcategory_id", 101);
		subcategoryName = intent.getStringExtra("extra_subcategory_name");
		if (TextUtils.isEmpty(subcategoryName)) {
			subcategoryName = "小区";
		}
		// The extra holds a cache key, not the map itself; selectedFilters is replaced only when
		// the cache returns a map.
		HashMap<String, FilterOption> presetFilters = (HashMap<String, FilterOption>) AppDataHelper
				.getCache(intent.getStringExtra("extra_preset_applied_filters"), true);
		if (presetFilters != null) {
			selectedFilters = presetFilters;
		}
		filterParams = intent.getStringExtra("extra_filter_params");
		queryParams = intent.getStringExtra("extra_query_params");
		keyword = intent.getStringExtra("extra_keyword");
		// Expected shape is {"SearchPostsByJson2":{"queryFilters":[{"name":k,"value":v},…]}}. Each
		// entry becomes an option with an empty display name, replacing any selection with the
		// same key; applyFilterData later fills in the name. Example: {"name":"price","value":"2"}
		// gives selectedFilters["price"] = FilterOption("", "2", "price"). A parse error is logged
		// and stops the loop, but entries already put are kept and the method still returns true.
		if (!TextUtils.isEmpty(queryParams)) {
			try {
				JSONObject queryJson = new JSONObject(queryParams);
				JSONObject queryFiltersJson = queryJson
						.optJSONObject("SearchPostsByJson2");
				if (queryFiltersJson != null) {
					JSONArray queryFilterArray = queryFiltersJson
							.optJSONArray("queryFilters");
					if (queryFilterArray != null) {
						for (int i = 0; i < queryFilterArray.length(); i++) {
							JSONObject json = queryFilterArray.getJSONObject(i);
							String key = json.getString("name");
							String value = json.getString("value");
							FilterOption filter = new FilterOption("", value,
									key);
							selectedFilters.put(key, filter);
						}
					}
				}
			} catch (Exception e) {
				Logger.error("XiaoquListActivity", e);
			}
		}
		return true;
	}

	@Override
	protected final void initTitle() {
		// Uses searchEditText, searchBar and the filter-menu views found in initViews, so those
		// must already be set when this runs.
		super.initTitle();

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View suggestionLayer = findViewById(com.oblalor.android.R.id.search_suggestion_layer);
		suggestionPopup = new SearchSuggestionPopup(suggestionLayer, searchEditText, sourceFrom);
		suggestionPopup.setListener(this);
		suggestionPopup.subcategoryId = subcategoryId;
		suggestionPopup.categoryId = categoryId;
		suggestionPopup.listSource = sourceFrom;
		shortAnimTime = getResources().getInteger(
				android.R.integer.config_shortAnimTime);

		View clearBtn = findViewById(com.oblalor.android.R.id.search_clear_button);
		// The clear button starts hidden; the same view is handed to the text watcher below.
		if (clearBtn != null) {
			clearBtn.setVisibility(View.GONE);
			clearBtn.setOnClickListener(new XiaoquClearSearchListener(this));
		}
		searchEditText.addTextChangedListener(new XiaoquSearchTextWatcher(this, clearBtn));
		searchEditText
				.setOnEditorActionListener(new XiaoquSearchEditorListener(this));

		findViewById(com.oblalor.android.R.id.default_title_view).setVisibility(View.GONE);
		searchBar.setVisibility(View.VISIBLE);
		FilterItem topic = DataCore.getCategory(categoryId);
		if (topic != null) {
			DataCore.getSubCategory(topic.getSubItems(), subcategoryId);
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		searchEditText.setHint("搜索" + subcategoryName);
		searchEditText.setSelected(false);
		searchEditText.setCursorVisible(false);

		LocationInfo location = getLastLocation();
		if (location != null) {
			CacheStore.putObject("KEY_POST_LIST_LOCATION",
					getLastLocation());
		}

		// Mode 1 (nearby) needs a location. Without a cached one it only requests a location and
		// loads nothing yet. With one it seeds the latlng selection first and then loads.
		// filterData is still null here, so no filter groups are rebuilt yet.
		int mode = getIntent().getIntExtra("extra_preffered_search_mode", 0);
		if (mode == 1) {
			switchFilterMode(mode);
			if (location == null) {
				requestLocation();
			} else {
				saveLatLngFilter(location);
				loadPosts(true);
			}
		} else {
			switchFilterMode(mode);
			loadPosts(true);
		}
		setSearchMode(0);

		// With the extra set, the whole floating menu is hidden. Otherwise only the city and
		// nearby tabs are visible and the other four tabs are hidden.
		if (getIntent().getBooleanExtra("extra_hide_float_button", false)) {
			floatButtonVisible = false;
			filterMenuView.setVisibility(View.GONE);
		} else {
			floatButtonVisible = true;
			filterMenuView.setVisibility(View.VISIBLE);
			cityFilterView.setVisibility(View.VISIBLE);
			nearbyFilterView.setVisibility(View.VISIBLE);
			categoryFilterView.setVisibility(View.GONE);
			priceFilterView.setVisibility(View.GONE);
			areaFilterView.setVisibility(View.GONE);
			sortFilterView.setVisibility(View.GONE);
		}
		// Runs after the filter mode is set, so buildFilterOptions, reached through
		// applyFilterData, builds groups for the right mode.
		loadFilters();

		HashMap<String, String> map = new HashMap<String, String>();
		String topicName = (topic == null) ? "" : topic.getName();
		map.put("大类名称", topicName);
		map.put("小类名称", subcategoryName);
		Analytics.onEvent(this, "classify_list_show", map);
		GJApplication.getStatistics().onEvent(501,
				topicName + "," + subcategoryName);
	}

	@Override
	protected final void initViews() {
		super.initViews();

		// search-bar views
		searchBar = findViewById(com.oblalor.android.R.id.search_bar);
		searchEditText = (EditText) findViewById(com.oblalor.android.R.id.search_edit_text);
		searchEditText.setOnClickListener(this);
		searchIconView = searchBar.findViewById(com.oblalor.android.R.id.search_icon);
		searchButton = (ImageView) findViewById(com.oblalor.android.R.id.search_button);
		if (!GJApplication.hasSearchButtonBackground) {
			searchButton.setBackgroundResource(
					R.drawable.search_button_bg);
		}
		searchButton.setOnClickListener(this);
		searchHintView = (TextView) findViewById(
				com.oblalor.android.R.id.search_hint);
		searchHintView.setOnClickListener(this);

		locationBar = findViewById(com.oblalor.android.R.id.location_bar);
		locatingProgress = locationBar
				.findViewById(com.oblalor.android.R.id.location_progress);
		locationText = (TextView) locationBar
				.findViewById(com.oblalor.android.R.id.location_text);
		locationRetryView = locationBar
				.findViewById(com.oblalor.android.R.id.location_retry);
		locationRetryView.setOnClickListener(this);

		// filter-menu views
		filterMenuView = findViewById(
				com.oblalor.android.R.id.float_filter_menu);
		filterMenuHeader = filterMenuView.findViewById(com.oblalor.android.R.id.float_filter_menu_header);

		cityFilterView = filterMenuView
				.findViewById(com.oblalor.android.R.id.filter_city_tab);
		cityFilterView.setOnClickListener(this);
		nearbyFilterView = filterMenuView
				.findViewById(com.oblalor.android.R.id.filter_nearby_tab);
		nearbyFilterView.setOnClickListener(this);

		categoryFilterView = filterMenuView
				.findViewById(com.oblalor.android.R.id.filter_category_tab);
		priceFilterView = filterMenuView
				.findViewById(com.oblalor.android.R.id.filter_price_tab);
		areaFilterView = filterMenuView
				.findViewById(com.oblalor.android.R.id.filter_area_tab);
		sortFilterView = filterMenuView
				.findViewById(com.oblalor.android.R.id.filter_sort_tab);
		filterPanel = (LinearLayout) findViewById(com.oblalor.android.R.id.filter_panel);
		contentView = findViewById(com.oblalor.android.R.id.content_layout);
	}

	@Override
	protected final void loadFilters() {
		// Nothing happens when filters are unsupported. On a cache hit the cached groups are
		// applied at once and a refresh is sent with no callback. On a miss the request carries a
		// callback bound to this activity, and requestPending is raised.
		if (supportFilter) {
			quickFilterContainer.setVisibility(View.GONE);

			VersionedFilter result = FilterDataManager.loadFilter(categoryId,
					subcategoryId, null, filterParams);
			if (result == null) {
				FilterDataManager
						.requestFilter(categoryId, subcategoryId, null, filterParams,
								new XiaoquFilterCallback(
										this));
				requestPending = true;
			} else {
				applyFilterData(result);
				FilterDataManager.requestFilter(categoryId,
						subcategoryId, null, filterParams, null);
			}
		}
	}

	/**
	 * Keeps the result, rebuilds the mode-specific groups, then resolves selections that only
	 * carry a value. Those come from the query JSON with empty names: each is swapped for the
	 * matching option of the group with the same key, searched from the last group backwards. Only
	 * the first group with that key is checked. When it has no option with that value, the bare
	 * entry stays. Replacing values through entry.setValue does not change the map's structure
	 * while iterating.
	 */
	protected final void applyFilterData(VersionedFilter result) {
		filterData = result;
		if (filterData != null) {
			buildFilterOptions();
			for (Map.Entry entry : (Set<Map.Entry>) selectedFilters.entrySet()) {
				if (TextUtils.isEmpty(((FilterOption) entry.getValue()).name)) {
					for (int x = filterData.filters.size() - 1; x >= 0; x--) {
						FilterGroup filterGroup = filterData.filters.get(x);
						if (filterGroup.key.equals(entry.getKey())) {
							FilterOption filter = filterGroup
									.findOption(((FilterOption) entry.getValue()).value);
							if (filter != null) {
								entry.setValue(filter);
							}
							break;
						}
					}
				}
			}
			super.showFilters(result.filters);
		}
	}

	public final View createQuickFilterBar() {
		View view = quickFilterContainer;
		// Only category 6, subcategory 9 relabels the first quick-filter title; the returned view
		// is always the shared quickFilterContainer.
		if (categoryId == 6 && subcategoryId == 9) {
			((TextView) view.findViewById(com.oblalor.android.R.id.quick_filter_first_title))
					.setText("路线");
		}
		return view;
	}

	@Override
	protected final DataLoader createFilterView(FilterGroup filterGroup) {
		// District groups and price groups that allow a custom range get dedicated views; every
		// other group uses the base class view.
		if (filterGroup.key.equals("district_id")) {
			return new DistrictQuickFilterView(this);
		}
		if (filterGroup.key.equals("price") && filterGroup.customRange) {
			return new PriceQuickFilterView(this);
		}
		return super.createFilterView(filterGroup);
	}

	@Override
	public final void onResult(ArrayList selectedFilters) {
		super.onResult(selectedFilters);

		// Only the first selected option is reported, and only when its parent is a FilterGroup;
		// the event carries that group's key.
		if (selectedFilters.size() > 0) {
			FilterOption option = (FilterOption) selectedFilters.get(0);
			if (option != null) {
				com.oblalor.android.lib.ui.FilterItem parent = option.getParent();
				if (parent != null && parent instanceof FilterGroup) {
					FilterGroup topFilter = (FilterGroup) parent;
					GJApplication.getStatistics().onEvent(2052, "" + topFilter.key);
				}
			}
		}
		// The parameter shadows the field, so this reads the activity's selectedFilters map, not
		// the list just passed in.
		hasAppliedFilters = this.selectedFilters.keySet().size() > 0;
	}

	/**
	 * Does nothing while the floating menu is hidden. Each animation is loaded on first use and
	 * reused after that, and both share mAnimationListener.
	 */
	protected final void animateFilterPanel() {
		if (floatButtonVisible) {
			if (scrollDirection == 1) {
				if (slideInAnimation == null) {
					slideInAnimation = AnimationUtils.loadAnimation(this,
							R.anim.float_menu_in);
					slideInAnimation.setAnimationListener(mAnimationListener);
				}
				filterMenuView.startAnimation(slideInAnimation);
			} else {
				if (slideOutAnimation == null) {
					slideOutAnimation = AnimationUtils.loadAnimation(this,
							R.anim.float_menu_out);
					slideOutAnimation.setAnimationListener(mAnimationListener);
				}
				filterMenuView.startAnimation(slideOutAnimation);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == com.oblalor.android.R.id.search_button) {
			// The button only searches while the bar is expanded. Double quotes are removed and
			// the text is trimmed, so an input of ` "abc" ` searches for abc, and input made only
			// of quotes or spaces is rejected with a toast.
			if (searchMode != 0) {
				trackSearchEvent("Search_all", "搜索输入时点搜索按钮");
				if (suggestionPopup != null && suggestionPopup.isShowing()) {
					trackSearchEvent("bn_searchsuggestion_search", null);
				} else {
					trackSearchEvent("bn_search_search", null);
				}
				String str = searchEditText.getText().toString()
						.replaceAll("\"", "")
						.trim();
				if (str.length() == 0) {
					Toast.makeText(this, "搜索的内容不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				keyword = str;
				loadPosts(true);
				suggestionPopup.dismiss();
			}
		} else if (viewId == com.oblalor.android.R.id.search_edit_text) {
			GJApplication.getStatistics().onEvent(2050);
			suggestionPopup.showSuggestions();
		} else if (viewId == com.oblalor.android.R.id.list_error_view) {
			// The error view retries location only in state 23, which updateLocationBar shows as
			// the location failure text.
			if (listState == 23) {
				requestLocation();
			}

		} else if (viewId == com.oblalor.android.R.id.location_retry) {
			requestLocation();

		} else if (viewId == com.oblalor.android.R.id.filter_city_tab) {
			GJApplication.getStatistics().onEvent(2054, "全城");
			// Acts only on a real mode change. It rebuilds groups for the city mode and drops the
			// district, street, location and high_quality selections before reloading.
			if (filterMode != 0) {
				switchFilterMode(0);
				buildFilterOptions();
				selectedFilters.remove("district_id");
				selectedFilters.remove("street_id");
				selectedFilters.remove("latlng");
				selectedFilters.remove("high_quality");
				updateFilterViews();
				loadPosts(true);
			}
		} else if (viewId == com.oblalor.android.R.id.filter_nearby_tab) {
			GJApplication.getStatistics().onEvent(2054, "附近");
			// Clears the district, street and high_quality selections. The latlng selection is
			// then set to a 3 km radius around the cached location, for example "31.5,121.5,3000".
			// Without a cached location a location request replaces the load.
			if (filterMode != 1) {
				switchFilterMode(1);
				buildFilterOptions();
				selectedFilters.remove("district_id");
				selectedFilters.remove("street_id");
				selectedFilters.remove("high_quality");
				LocationInfo location = getLastLocation();
				if (location == null) {
					requestLocation();
				} else {
					selectedFilters.put("latlng", new FilterOption(
							"附近3km",
							new StringBuilder(String.valueOf(location.getLatitude())).append(",")
									.append(location.getLongitude()).append(",")
									.append(3000).toString(),
							"latlng"));
					loadPosts(true);
				}
				updateFilterViews();
			}
		}
		// The base class sees every click, including the ones handled above.
		super.onClick(v);
	}

	/**
	 * The second argument is stored under the "场景" label only when it is non-empty; the category
	 * name falls back to "" when the category is unknown.
	 */
	protected final void trackSearchEvent(String tag, String eventId) {
		HashMap<String, String> labels = new HashMap<String, String>();
		labels.put("来源", "分类的帖子列表页");
		FilterItem topic = DataCore.getCategory(categoryId);
		labels.put("大类名称", topic == null ? "" : topic.getName());
		labels.put("小类名称(tag)", subcategoryName);
		if (!TextUtils.isEmpty(eventId)) {
			labels.put("场景", eventId);
		}
		Analytics.onEvent(this, tag, labels);
	}

	@Override
	public final void onItemClick(int position) {
		GJApplication.getStatistics().onEvent(2053);
		// The list position counts header views; with one header, position 3 maps to adapter index
		// 2. A null item, such as a footer row, is ignored.
		int headerCount = ((ListView) getCurrentListView()).getHeaderViewsCount();
		int realIndex = position - headerCount;
		Object obj = postAdapter.getItem(realIndex);
		if (obj == null) {
			return;
		}
		PostData2 item = (PostData2) obj;
		CacheStore.putPost(item);
		String pinyin = item.getField("pinyin");
		// The detail screen gets the post's "domain" as its city, falling back to the "city" field
		// when domain is empty.
		String city = TextUtils.isEmpty(item.getField("domain")) ? item
				.getField("city") : item
				.getField("domain");
		Intent intent = new Intent(this,
				XiaoquDetailActivity.class);
		intent.putExtra("extra_xiaoqu_city", city);
		intent.putExtra("extra_xiaoqu_pinyin", pinyin);
		intent.putExtra("extra_from", 25);
		startActivity(intent);
	}

	/**
	 * 切换过滤模式
	 * 
	 * @param mode
	 *            新的过滤模式
	 */
	private void switchFilterMode(int mode) {
		// Updates only the mode, the panels, the location bar and the tab selection; callers must
		// call buildFilterOptions and reload themselves. The tab transition, which needs the
		// previous mode, is posted to the header view and runs later.
		int lastMode = filterMode;
		filterMode = mode;

		contentView.setVisibility(View.VISIBLE);
		filterPanel.setVisibility(View.GONE);
		updateLocationBar();

		cityFilterView.setSelected(false);
		nearbyFilterView.setSelected(false);
		View selectedTab = (filterMode == 0) ? cityFilterView
				: nearbyFilterView;
		selectedTab.setSelected(true);

		filterMenuHeader.post(new FilterTabSwitchRunnable(this, lastMode, selectedTab));
	}

	/**
	 * 根据当前过滤模式，构建过滤选项
	 */
	protected final void buildFilterOptions() {
		// In mode 0 with the floating menu shown, the latlng and district groups are removed and
		// an empty "区域" district group is put first. Categories 4 and 5 also lose the "离我最近" sort
		// option and any selection of it. In mode 1 both groups are removed; with a known location
		// and a category other than 2 or 3, a "范围" group is put first. Its four options have
		// values lat,lng,radius in metres, for example "31.5,121.5,500" for 附近500m. Categories 4
		// and 5 gain the "离我最近" sort option. With no location in mode 1, neither group is added.
		// Removing the groups before adding them keeps repeated calls from stacking groups with
		// the same key.
		switch (filterMode) {
		case 0: // 全城
			if (filterData != null) {
				if (floatButtonVisible) {
					filterData.removeGroup("latlng");
					filterData.removeGroup("district_id");
					FilterGroup districtGroup = new FilterGroup();
					districtGroup.title = "区域";
					districtGroup.key = "district_id";
					filterData.filters.add(0, districtGroup);
				}
				if (categoryId == 5 || categoryId == 4) {
					FilterOption sortFilter = (FilterOption) selectedFilters.get("sort");
					if (sortFilter != null && sortFilter.name.equals("离我最近")) {
						selectedFilters.remove(sortFilter.key);
					}
					FilterGroup sortFilterGroup = filterData.findFilter("sort");
					if (sortFilterGroup != null) {
						sortFilterGroup.removeOption("离我最近");
					}
				}
			}
			break;
		case 1: // 附近
			if (filterData != null) {
				filterData.removeGroup("latlng");
				filterData.removeGroup("district_id");
				LocationInfo location = getLastLocation();
				if (location != null) {
					if (categoryId != 2 && categoryId != 3) {
						String latlng = new StringBuilder(String.valueOf(location.getLatitude())).append(",")
								.append(location.getLongitude()).toString();
						ArrayList<FilterOption> options = new ArrayList<FilterOption>();
						options.add(new FilterOption(
								"附近500m",
								new StringBuilder(String.valueOf(latlng)).append(",").append(500).toString(),
								"latlng"));
						options.add(new FilterOption(
								"附近1km",
								new StringBuilder(String.valueOf(latlng)).append(",").append(1000).toString(),
								"latlng"));
						options.add(new FilterOption(
								"附近3km",
								new StringBuilder(String.valueOf(latlng)).append(",").append(3000).toString(),
								"latlng"));
						options.add(new FilterOption(
								"附近5km",
								new StringBuilder(String.valueOf(latlng)).append(",").append(5000).toString(),
								"latlng"));
						FilterGroup filterGroup = new FilterGroup();
						filterGroup.title = "范围";
						filterGroup.key = "latlng";
						filterGroup.options = options;
						filterData.filters.add(0, filterGroup);
					}
					if (categoryId == 5 || categoryId == 4) {
						FilterGroup sortFilter = filterData.findFilter("sort");
						if (sortFilter != null) {
							sortFilter.addOption("离我最近");
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * 加载帖子数据
	 * 
	 * @param refresh
	 *            是否刷新
	 */
	protected final void loadPosts(boolean refresh) {
		// Page state 11 is set only for a refresh, but the list is reset on every call. A category
		// id of 0 or less sends no request, yet dataLoaded still becomes true.
		if (refresh) {
			setPageState(11);
		}

		resetList();
		if (categoryId > 0) {

			PostListRequest entity = new PostListRequest();
			entity.keyword = keyword;
			entity.categoryId = categoryId;
			entity.subcategoryId = subcategoryId;
			// The request is given the activity's own map object, not a copy, so later edits to
			// selectedFilters are made to the same map.
			entity.filters = selectedFilters;
			entity.queryParams = queryParams;
			entity.scope = searchScope;
			postLoader = new PostLoader(entity);
			// The base class receives the new loader before load() is called.
			onPostListUpdated(postLoader);
			// Cached generic posts are cleared whenever a new loader starts, before it stores its
			// first page. onDestroy clears them again.
			CacheManager.getInstance().clearWithPrefix("generic_");
			postLoader.load();
		}
		dataLoaded = true;
	}

	@Override
	protected void onResume() {
		// Only lists opened from source 4 with nothing loaded yet reopen suggestions. When the
		// popup is already showing, the runnable is delayed by the short animation time.
		if (sourceFrom == 4 && !dataLoaded) {
			if (suggestionPopup.isShowing()) {
				searchBar.postDelayed(new DelayedSuggestionRunnable(
						this), shortAnimTime);
			} else {
				searchBar.post(new SuggestionRunnable(this));
			}
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled so a scheduled ListShownTimerTask does not run after the activity
		// is gone.
		CacheManager.getInstance().clearWithPrefix("generic_");
		if (suggestionPopup != null) {
			suggestionPopup.stopThread();
		}
		if (listShownTimer != null) {
			listShownTimer.cancel();
			listShownTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with the popup open is only counted here; the key is still passed to the base
		// class.
		if (keyCode == KeyEvent.KEYCODE_BACK && suggestionPopup.isShowing()) {
			GJApplication.getStatistics().onEvent(38, "8");
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 打开过滤面板，选择过滤项
	 */
	@Override
	protected final void onMoreFiltersClick() {

		// filterData and postLoader must be set before this is called. Groups, selections and the
		// loader travel as AppDataHelper cache keys, and request code 101 is matched in
		// onActivityResult.
		Intent intent = new Intent(this, MoreFilterActivity.class);
		intent.putExtra("extra_from", sourceFrom);
		intent.putExtra("extra_category_id", categoryId);
		intent.putExtra("extra_subcategory_id", subcategoryId);
		intent.putExtra("extra_category_name", subcategoryName);
		intent.putExtra("extra_filters", AppDataHelper.putCacheWithKey(filterData.filters));
		intent.putExtra("extra_applied_filters", AppDataHelper.putCacheWithKey(selectedFilters));
		intent.putExtra("extra_post_loader", AppDataHelper.putCacheWithKey(postLoader));
		startActivityForResult(intent, 101);
	}

	@Override
	public void onBackPressed() {
		// With the popup open, an empty search from source 4 leaves the screen, and a screen with
		// data loaded just closes the popup. Otherwise the base back handling runs.
		if (suggestionPopup.isShowing()) {
			if (sourceFrom == 4 && searchEditText.getText().length() == 0) {
				super.onBackPressed();
				return;
			} else if (dataLoaded) {
				suggestionPopup.dismiss();
				return;
			}
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (publishController != null
				&& publishController.onActivityResult(requestCode, resultCode,
						data)) {
			return;
		}

		// After the filter screen returns OK, the keyword is read back from the loader's request,
		// the same loader passed out in onMoreFiltersClick, and shown in the box.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			updateFilterViews();
			keyword = postLoader.getRequest().keyword;
			searchEditText.setText(keyword);
		} else if (requestCode == CategoryPostListActivity.REQUEST_VOICE_SEARCH
				&& resultCode == CategoryPostListActivity.RESULT_VOICE_SEARCH) { // 如果是语音
			// An empty voice result shows a toast and returns before super.onActivityResult runs;
			// a non-empty one is searched like a typed keyword.
			String voiceResult = data.getStringExtra("VOICE_RESULT");
			if (voiceResult.length() == 0) {
				Toast.makeText(this, "搜索的内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			searchEditText.setText(voiceResult);
			searchEditText.setSelected(false);
			searchEditText.setCursorVisible(false);
			keyword = voiceResult;
			loadPosts(true);
			suggestionPopup.dismiss();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected final void onPostListUpdated(PagedLoader source) {
		setDataLoader(source);
	}

	@Override
	protected final void onDataChanged(HouseDataResult source) {
		// Only the first page schedules a ListShownTimerTask, 1000 ms later. The timer is created
		// once and reused, and onDestroy cancels it.
		if (source.firstPage) {
			final String onShowId = PostDataParser.getShowId(this);
			if (listShownTimer == null) {
				listShownTimer = new Timer();
			}
			listShownTimer.schedule(new ListShownTimerTask(
					this, false, onShowId), 1000L);
		}
	}

	@Override
	public final void onClearHistory() {
		trackSearchEvent("bn_searchhistory_clean", null);
		showConfirmDialog("清空历史", "确认清空搜索历史？", new ClearHistoryConfirmListener(
				this), new ClearHistoryCancelListener(
				this));
	}

	@Override
	public final void onItemAdded(int type) {
		String scene = null;
		if (type == 0) {
			scene = "bn_searchsuggestion_add";
		} else if (type == 1) {
			scene = "bn_searchhistory_add";
		}
		if (!TextUtils.isEmpty(scene)) {
			trackSearchEvent(scene, null);
		}
	}

	@Override
	public final void onSuggestionSelected(String keywordInput) {
		GJApplication.getStatistics().onEvent(2051);
		trackSearchEvent("Search_all", "搜索建议");
		trackSearchEvent("bn_searchsuggestion_suggestion", null);
		applyKeyword(keywordInput);
	}

	@Override
	public final void onHistorySelected(HistoryItem historyItem) {
		trackSearchEvent("Search_all", "搜索历史");
		trackSearchEvent("bn_searchhistory_history", null);
		applyKeyword(historyItem.keyword);
	}

	private void applyKeyword(String keywordInput) {
		// The list reloads before the text box is updated, then the popup closes.
		keyword = keywordInput;
		loadPosts(true);
		keywordApplied = true;
		searchEditText.setText(keywordInput);
		searchEditText.setSelected(false);
		searchEditText.setCursorVisible(false);
		suggestionPopup.dismiss();
	}

	@Override
	public final void onSearchOpened() {
		searchEditText.setSelected(true);
		searchEditText.setCursorVisible(true);
		searchEditText.postDelayed(searchFocusTask, shortAnimTime);
		setSearchMode(1);
	}

	@Override
	public final void onSearchClosed() {
		searchEditText.setSelected(false);
		searchEditText.setCursorVisible(false);
		setSearchMode(0);
		inputMethodManager.hideSoftInputFromWindow(
				searchEditText.getWindowToken(), 0);
		// When the box is left empty and the current request still has a keyword, the list reloads
		// with an empty keyword. For example, after searching "abc" and clearing the box, closing
		// the search shows the unfiltered list again.
		if (searchEditText.getText().length() == 0) {
			if (postLoader != null
					&& !TextUtils.isEmpty(postLoader.getRequest().keyword)) {
				keyword = searchEditText.getText().toString();
				loadPosts(true);
			}
		}
	}

	@Override
	public final void onSearchTerm(String term) {
		// The picked history entry was already searched by onHistorySelected.
	}

	@Override
	public final void onSearchCancel() {
		suggestionPopup.dismiss();
	}

	@Override
	public final void onSuggestionMoreClicked(String suggestionKeyword,
			String suggestionCategory) {
		trackSearchEvent("Search_all", "搜索建议点去全部分类搜");
	}

	@Override
	protected final void setPageState(int state) {
		super.setPageState(state);
		updateLocationBar();
	}

	private void requestLocation() {
		// Page state 12 is set first, so the location bar shows "正在定位..." while the request is
		// running.
		setPageState(12);
		LocationService.getInstance().requestLocation(
				new LocationRequestListener(this));
	}

	/**
	 * 用新位置更新"latlng"过滤项，已选的范围保持不变
	 */
	void saveLatLngFilter(LocationInfo location) {
		if (!selectedFilters.containsKey("latlng")) {
			selectedFilters.put("latlng", new FilterOption(
					"附近3km",
					new StringBuilder(String.valueOf(location.getLatitude())).append(",").append(location.getLongitude())
							.append(",").append(3000)
							.toString(),
					"latlng"));
		} else {
			String latlng = new StringBuilder(String.valueOf(location.getLatitude())).append(",")
					.append(location.getLongitude()).toString();
			FilterOption filter = (FilterOption) selectedFilters.get("latlng");
			if (!TextUtils.isEmpty(filter.value)) {
				String[] fields = filter.value.split(",");
				if (fields.length == 3) {
					latlng = new StringBuilder(String.valueOf(latlng)).append(",")
							.append(fields[2]).toString();
				}
			}
			selectedFilters.put("latlng", new FilterOption(filter.name, latlng,
					"latlng"));
		}
	}

	/**
	 * Mode 0 sets 77 dp side margins, shows the icon, uses a 27 dp left padding and hides the
	 * button. Mode 1 sets 56 dp margins, hides the icon, uses 10 dp padding and shows the button,
	 * with the active background unless the app flag says it already has one. Any other mode
	 * returns before the hint is hidden. New MATCH_PARENT params are made when the bar has none.
	 */
	private void setSearchMode(int mode) {
		searchMode = mode;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchBar
				.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		if (searchMode == 0) {
			layoutParams.leftMargin = layoutParams.rightMargin = DensityUtil2
					.dipToPx(77.0f);
			searchBar.setLayoutParams(layoutParams);
			searchIconView.setVisibility(View.VISIBLE);
			searchEditText.setPadding(
					DensityUtil2.dipToPx(27.0f),
					searchEditText.getPaddingTop(),
					searchEditText.getPaddingRight(),
					searchEditText.getPaddingBottom());
			searchButton.setVisibility(View.GONE);
		} else if (searchMode == 1) {
			layoutParams.leftMargin = layoutParams.rightMargin = DensityUtil2
					.dipToPx(56.0f);
			searchBar.setLayoutParams(layoutParams);
			searchIconView.setVisibility(View.GONE);
			searchEditText.setPadding(
					DensityUtil2.dipToPx(10.0f),
					searchEditText.getPaddingTop(),
					searchEditText.getPaddingRight(),
					searchEditText.getPaddingBottom());
			searchButton.setVisibility(View.VISIBLE);
			searchButton.setImageResource(
					R.drawable.search_button_icon);
			if (!GJApplication.hasSearchActiveBackground) {
				searchButton
						.setBackgroundResource(
								R.drawable.search_button_bg_active);
			}
		} else {
			return;
		}
		searchHintView.setVisibility(View.GONE);
	}

	/**
	 * The bar is shown only in nearby mode. State 12 shows progress, and state 23 shows the
	 * failure text with retry. Any other state shows the cached address, or a failure text when no
	 * location is cached; retry stays visible in both cases.
	 */
	private void updateLocationBar() {
		if (filterMode == 1) {
			locationBar.setVisibility(View.VISIBLE);
			if (listState == 12) {
				locatingProgress.setVisibility(View.VISIBLE);
				locationText.setText("正在定位...");
				locationRetryView.setVisibility(View.GONE);
			} else if (listState == 23) {
				locatingProgress.setVisibility(View.GONE);
				locationText.setText("无法定位当前城市，请点击重试");
				locationRetryView.setVisibility(View.VISIBLE);
			} else {
				locatingProgress.setVisibility(View.GONE);
				LocationInfo location = getLastLocation();
				if (location != null) {
					locationText.setText("当前：" + location.getAddress());
				} else {
					locationText.setText("无法确定当前位置，请点击重试");
				}
				locationRetryView.setVisibility(View.VISIBLE);
			}
		} else {
			locationBar.setVisibility(View.GONE);
		}
	}

	private static LocationInfo getLastLocation() {
		return (LocationInfo) CacheStore.getObject("KEY_POST_LIST_LOCATION", false);
	}
}
