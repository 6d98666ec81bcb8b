/*
 * Shows the post list for one category and subcategory, with a title bar that switches between a
 * label and a keyword box backed by a suggestion popup, plus quick filters, a publish button and a
 * list-style switch. parseIntent copies the launch extras and preset filters into fields and
 * selectedFilters. initTitle relies on the views that initViews looks up; it picks the title
 * buttons by listSource and category, starts the first load through reloadData and fetches the
 * filter set through loadFilters. applyPostList merges that filter set into selectedFilters before
 * showing it. Each keyword or filter change ends in reloadData, which builds a new PostListRequest
 * and PostLoader, while the popup reports back through the SuggestionCallback methods.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api.ApiResult;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.FilterDataManager;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.data.datamodel.ImageFilterOption;
import com.oblalor.android.data.datamodel.SearchRequest;
import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.data.post.CacheManager;
import com.oblalor.android.data.post.HouseDataResult;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostLoader;
import com.oblalor.android.data.publish.PublishState;
import com.oblalor.android.history.HistoryDatabase;
import com.oblalor.android.history.HistoryFilter;
import com.oblalor.android.history.HistorySaver;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.ui.ListLoadState;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.request.PostListRequest;
import com.oblalor.android.request.PostRequest;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.ui.CarBrandQuickFilterView;
import com.oblalor.android.ui.DataLoader;
import com.oblalor.android.ui.FilterPopupWindow;
import com.oblalor.android.ui.QuickFilterView;
import com.oblalor.android.ui.SearchSuggestionPopup;
import com.oblalor.android.ui.SuggestionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryPostListActivity extends PostListBaseActivity implements View.OnClickListener, SuggestionCallback {

	// 分类描述
	protected static HashMap categoryDescriptions = new HashMap();

	// View
	// 标题栏标签layout
	protected View centerTextContainer;

	protected View center2BtnContainer;

	protected View centerInputContainer;

	// 标题栏中间文字
	protected TextView centerText;

	protected EditText centerEdit;

	// 标题栏右侧按钮
	protected ImageView rightImageBtn;

	protected TextView centerBtn1;

	protected TextView centerBtn2;

	// 标题栏发布按钮
	protected ImageView rightImageBtn1;

	// 标题栏搜索按钮
	protected ImageView rightImageBtn2;

	protected TextView rightTextBtn;
	// 所有数据相关对象 **
	// 城市分站数据
	protected CityNode cityInfo = AppDataHelper.getCityInfo(GJApplication.getInstance());

	// 上一级页面启动模式
	protected int fromActivity;

	// 各个api调用的类别参数
	protected int categoryId;

	/**
	 * Defaults to -1000. initTitle forces it to 1 when the category spinner is shown, and
	 * createAdapter resets it to -1000 for source 7 before a keyword search.
	 */
	protected int subcategoryId;

	String subcategoryName;

	/**
	 * parseIntent overwrites this with extra_keyword, so it is null rather than empty when the
	 * extra is absent.
	 */
	protected String keyword = "";

	protected String tag;

	protected String latLng;

	/**
	 * Read from extra_from with a default of 1. It chooses the title layout, whether filters load,
	 * the default filters in reloadData and the labels sent with stats.
	 */
	protected int listSource;

	String filterParams;

	/**
	 * Search JSON: parseIntent copies its SearchPostsByJson2.queryFilters into selectedFilters,
	 * and reloadData also sends it unchanged with every request.
	 */
	private String queryParams;

	/**
	 * The filter set last passed to applyPostList, including the range group it may insert;
	 * onMoreFiltersClick reads its filters, so it must be set before that button is used.
	 */
	protected VersionedFilter postList;

	protected SearchSuggestionPopup titleBar;

	/**
	 * Set in initTitle when the publish and search pair replaces the single search button;
	 * onPopupDismissed reads it to restore the pair.
	 */
	private boolean publishVisible;

	/**
	 * The system short animation time in milliseconds, used as the delay for title and focus
	 * tasks.
	 */
	private int shortAnimTime;

	InputMethodManager inputMethodManager;

	/**
	 * Cleared before onCreate to skip enabling hardware acceleration.
	 */
	protected boolean initPending = true;

	/**
	 * Set by reloadData and by the intent-keyword path. onResume schedules its first-load tasks
	 * only while this is false, and onBackPressed only dismisses the popup once it is true.
	 */
	protected boolean listLoaded;

	protected boolean keywordSubmitted;

	/**
	 * Makes the default filters in reloadData apply on the first call only.
	 */
	private boolean defaultFiltersApplied;

	/**
	 * Replaced on every reloadData. It is also handed to MoreFilterActivity through the cache, and
	 * onActivityResult reads the keyword back from its request.
	 */
	PostLoader postLoader;

	/**
	 * Created only for category 1; it stays null for other categories, which onKeyDown checks.
	 */
	private CategorySpinnerPopupHolder categoryPopup;

	/**
	 * Counts reloadData calls; onBackPressed saves a history entry only when a load followed the
	 * first one.
	 */
	private int resumeCount = 0;

	/** Where the current search was started, for the search statistics */
	protected String searchEventFrom;

	/** The title's page: 0 the results, 1 the search input with its suggestions */
	protected int currentTab;

	static {
		// Ids 2 and 3 share the same text; ids not listed here fall back in reloadData.
		categoryDescriptions.put(2,
				"本地最新最全的人才招聘信息平台。\n覆盖全国2000多个城区县市,千万企业。");
		categoryDescriptions.put(3, "本地最新最全的人才招聘信息平台。\n覆盖全国2000多个城区县市,千万企业。");
		categoryDescriptions.put(14, "本地最大的网上二手市场。\n海量数据,实时更新。");
		categoryDescriptions.put(7,
				"租房、二手房、商铺、写字楼…\n本地最大最全的房产交易平台。");
		categoryDescriptions.put(6, "本地最大的车辆买卖与服务平台。\n海量数据,实时更新。");
		categoryDescriptions.put(5, "本地最大的生活服务信息平台。\n海量数据,实时更新。");
		categoryDescriptions.put(4, "本地最大的商务服务信息平台。\n海量数据,实时更新。");
		categoryDescriptions.put(9, "本地最大的教育培训信息平台。\n海量数据,实时更新。");
		categoryDescriptions.put(10, "本地最大的票务信息平台。\n海量数据,实时更新。");
		categoryDescriptions.put(1, "本地最大的宠物-转让与求购信息平台。\n海量数据,实时更新。");
		categoryDescriptions.put(12, "本地最大的同城活动信息平台。\n海量数据,实时更新。");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GJApplication.getAnalyticsTracker().track(556);

		// Must be set before super.onCreate, together with the acceleration check below.
		mDefaultOpenAnimationIn = R.anim.activity_slide_in_right;
		// Hardware acceleration must be set before super.onCreate. It is skipped when initPending has been cleared.
		if (initPending) {
			enableHardwareAcceleration();
		}
		super.onCreate(savedInstanceState);

		if (mApplicationStopedUnexpectedly) {
			return;
		}
	}

	@Override
	protected boolean parseIntent() {
		// A failure in the base parsing stops here, and no field of this class is filled.
		if (super.parseIntent() == false) {
			return false;
		}

		Intent it = getIntent();
		// 启动标志
		listSource = it.getIntExtra("extra_from", 1);
		fromActivity = it.getIntExtra("from_activity", -1);
		categoryId = it.getIntExtra("extra_category_id", -1);
		subcategoryId = it.getIntExtra("extra_subcategory_id", -1000);
		subcategoryName = it.getStringExtra("extra_subcategory_name");
		tag = it.getStringExtra("extra_tag");
		latLng = it.getStringExtra("extra_latlng");
		// Preset filters arrive as a cache key. When present they replace selectedFilters as a
		// whole, and the query filters below are then added on top.
		HashMap filters = (HashMap) AppDataHelper.getCache(it
				.getStringExtra("extra_preset_applied_filters"), true);
		if (filters != null) {
			selectedFilters = filters;
		}
		filterParams = it.getStringExtra("extra_filter_params");
		queryParams = it.getStringExtra("extra_query_params");
		keyword = it.getStringExtra("extra_keyword");

		// For example, {"SearchPostsByJson2":{"queryFilters":[{"name":"price","value":"1"}]}}
		// stores key "price" with an option whose first argument is empty. applyPostList later
		// swaps such an option for the matching option of the price group.
		if (!TextUtils.isEmpty(queryParams)) {
			try {
				JSONObject queryParamsJson = new JSONObject(queryParams);
				JSONObject search = queryParamsJson.optJSONObject("SearchPostsByJson2");
				if (search != null) {
					JSONArray newQueryFilters = search.optJSONArray("queryFilters");
					if (newQueryFilters != null) {
						for (int i = 0; i < newQueryFilters.length(); i++) {
							JSONObject filter = newQueryFilters.getJSONObject(i);
							String key = filter.getString("name");
							String value = filter.getString("value");
							FilterOption o = new FilterOption("", value, key);
							selectedFilters.put(key, o);
						}
					}
				}
			} catch (Exception e) {
				Logger.error("CategoryPostListActivity", e);
			}
		}
		return true;
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		// Kept for onPopupDismissed, which hides the keyboard.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The popup is tied to the title bar and the edit box and gets the ids and source, so its
		// suggestions and history follow this list.
		titleBar = new SearchSuggestionPopup(findViewById(R.id.titlebar),
				centerEdit, fromActivity);
		titleBar.setCallback(this);
		titleBar.categoryId = categoryId;
		titleBar.subcategoryId = subcategoryId;
		titleBar.listSource = listSource;

		shortAnimTime = getResources().getInteger(
				android.R.integer.config_shortAnimTime);

		// The layout may have no clear button. When it exists it starts hidden, and
		// SearchTextWatcher receives it either way, possibly null.
		View clearButton = findViewById(R.id.clear_btn);
		if (clearButton != null) {
			clearButton.setVisibility(View.GONE);
			clearButton.setOnClickListener(new ClearButtonListener(this));
		}

		centerEdit.addTextChangedListener(new SearchTextWatcher(this,
				clearButton));
		centerEdit
				.setOnEditorActionListener(new CategorySearchEditorListener(
						this));

		// Sources 7 and 12 open straight into search mode: the keyboard stays hidden and
		// CategoryPostListTask runs after twice the short animation time.
		if (listSource == 7
				|| listSource == 12) {
			hideAllViews();
			rightImageBtn.setImageResource(R.drawable.item_title_search);
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			rightImageBtn.postDelayed(new CategoryPostListTask(this),
					2 * shortAnimTime);

			// With a launch keyword, the input box is shown first so that performClick goes
			// through onClick's submit branch, which sets the keyword and reloads. listLoaded then
			// stops onResume from scheduling another load; without a keyword nothing loads here
			// and onResume does it.
			String kw = getIntent().getStringExtra("extra_keyword");
			if (!TextUtils.isEmpty(kw)) {
				centerInputContainer.setVisibility(View.VISIBLE);
				centerTextContainer.setVisibility(View.GONE);
				rightTextBtn.setVisibility(View.GONE);
				rightImageBtn.setVisibility(View.VISIBLE);
				keywordSubmitted = true;
				centerEdit.setText(kw);

				rightImageBtn.performClick();
				listLoaded = true;
			}
		} else if (listSource != 2) {

			// Either lookup may return null when the id is not in the category versions.
			FilterItem largeCategoryItem = DataCore.getSubCategory(
					DataCore.getCategoryVersions(), categoryId);

			FilterItem smallCategoryItem = null;
			if (largeCategoryItem != null) {
				smallCategoryItem = DataCore.getSubCategory(
						largeCategoryItem.getSubItems(), subcategoryId);
			}

			centerText.setText(subcategoryName);

			rightImageBtn.setImageResource(R.drawable.item_title_search);

			// Because && binds tighter than ||, category 14 always gets the publish and search
			// pair; other categories need both items found and expanded.
			if (smallCategoryItem != null && largeCategoryItem != null
					&& largeCategoryItem.isExpanded() && smallCategoryItem.isExpanded()
					|| categoryId == 14) {
				rightImageBtn.setVisibility(View.GONE);
				rightImageBtn1.setVisibility(View.VISIBLE);
				rightImageBtn2.setVisibility(View.VISIBLE);
				rightImageBtn1.setImageResource(R.drawable.ic_publish);
				rightImageBtn2.setImageResource(R.drawable.item_title_search);
				publishVisible = true;
			} else {
				rightImageBtn.setVisibility(View.VISIBLE);
				rightImageBtn.setImageResource(R.drawable.item_title_search);
			}

			boolean showSpinner = false;
			if (categoryId == 1) {
				showSpinner = true;
			}

			// Only category 1 shows the spinner, and its subcategory becomes 1 before the first
			// load below.
			if (showSpinner) {
				View titleCenter = this.findViewById(R.id.center_text_container);
				subcategoryId = 1;
				categoryPopup = new CategorySpinnerPopupHolder(this, categoryId,
						titleCenter, findViewById(R.id.titlebar));

				this.findViewById(R.id.title_right_drawable).setVisibility(View.VISIBLE);
				titleCenter.setOnClickListener(this);
			}

			// View based mode: the publish button becomes the list style switch
			if (displayStyle != 0) {
				// With id -2, onClick routes this button to the list-style switch instead of
				// publishing.
				rightImageBtn1.setId(-2);
				rightImageBtn1.setImageResource(listMode == 0 ? R.drawable.ic_waterfall_style : R.drawable.ic_list_style);
			}

			// The first load, with the placeholder shown.
			reloadData(true);

			// 加载筛选项;
			if (listSource != 14) {
				loadFilters();
			} else {
				rightImageBtn1.setVisibility(View.GONE);
				rightImageBtn2.setVisibility(View.GONE);
			}

			// 统计
			Map params = new HashMap();
			String category = null;
			if (largeCategoryItem == null) {
				category = "";
			} else {
				category = largeCategoryItem.getName();
			}
			params.put("大类名称", category);
			params.put("小类名称", subcategoryName);
			Analytics.onEvent(this, "classify_list_show", params);

			GJApplication.getAnalyticsTracker().trackWithLabel(501,
					category + "," + subcategoryName);
		}
		// 根据标题栏右侧按钮的显示状态, 调整左右按钮区域宽度
		adjustTitleLayout();
	}

	@Override
	protected void initViews() {
		// Each title widget sends its clicks to onClick. The right button starts with the
		// g_green_btn background, which the popup callbacks swap.
		super.initViews();
		centerTextContainer = findViewById(R.id.center_text_container);
		center2BtnContainer = findViewById(R.id.center_2btn_container);
		centerInputContainer = findViewById(R.id.center_input_container);
		centerText = (TextView) findViewById(R.id.center_text);
		centerEdit = (EditText) findViewById(R.id.center_edit);
		centerEdit.setOnClickListener(this);
		rightImageBtn = (ImageView) findViewById(R.id.right_image_btn);
		rightImageBtn.setBackgroundResource(R.drawable.g_green_btn);
		rightImageBtn.setOnClickListener(this);
		rightTextBtn = (TextView) findViewById(R.id.right_text_btn);
		rightTextBtn.setText("类别");
		rightTextBtn.setOnClickListener(this);
		centerBtn1 = (TextView) findViewById(R.id.center_btn1);
		centerBtn1.setText("地图");
		centerBtn1.setOnClickListener(this);
		centerBtn2 = (TextView) findViewById(R.id.center_btn2);
		centerBtn2.setText("列表");
		centerBtn2.setOnClickListener(this);

		rightImageBtn1 = (ImageView) findViewById(R.id.right_image_btn1);
		rightImageBtn1.setOnClickListener(this);
		rightImageBtn2 = (ImageView) findViewById(R.id.right_image_btn2);
		rightImageBtn2.setOnClickListener(this);
	}

	@Override
	protected final void loadFilters() {
		// The quick filter container stays hidden until showFilters runs. A locally loaded filter
		// set is applied at once, and without one the set is requested and delivered to
		// CategoryPostListCallback. loadFilter receives tag, while both request calls pass null in
		// its place.
		if(supportFilter) {
			quickFilterContainer.setVisibility(View.GONE);
			VersionedFilter filterList = FilterDataManager.loadFilter(categoryId, subcategoryId, tag, filterParams);
			if (filterList == null) {
				FilterDataManager.requestFilter(categoryId, subcategoryId, null,
						filterParams, new CategoryPostListCallback(this));
			} else {
				applyPostList(filterList);
				FilterDataManager.requestFilterIfAbsent(categoryId, subcategoryId, null, filterParams);
			}
		}
	}

	protected void applyPostList(VersionedFilter list) {
		postList = list;

		if (postList != null) {
			// The range group replaces the district group only when the list has a district_id
			// group and a position is known from the intent or a selected latlng option.
			if (!TextUtils.isEmpty(latLng) || selectedFilters.containsKey("latlng")) {
				// replace district filter if latlng exists
				FilterGroup districtGroup = postList.findFilter("district_id");
				if (districtGroup != null) {
					postList.filters.remove(districtGroup);
					FilterOption selectedLatLng =
							(FilterOption) selectedFilters.get("latlng");
					String pos = null;
					// A latlng value is "position,radius", so the text after the last comma is cut
					// off: "39.9,116.4,1000" gives "39.9,116.4". The selected value must therefore
					// contain a comma.
					if (selectedLatLng != null) {
						pos = selectedLatLng.value.substring(0,
								selectedLatLng.value.lastIndexOf(","));
					} else {
						pos = latLng;
					}
					ArrayList<FilterOption> options = new ArrayList<FilterOption>();
					options.add(new FilterOption("附近500m", pos + ",500", "latlng"));
					options.add(new FilterOption("附近1km", pos + ",1000", "latlng"));
					options.add(new FilterOption("附近3km", pos + ",3000", "latlng"));
					options.add(new FilterOption("附近5km", pos + ",5000", "latlng"));
					FilterGroup latLngGroup = new FilterGroup();
					latLngGroup.title = "范围";
					latLngGroup.key = "latlng";
					latLngGroup.options = options;
					// Inserted at index 0, so the range group is shown first.
					postList.filters.add(0, latLngGroup);

					// check default latlng filter
					if (selectedLatLng == null) {
						selectedLatLng = latLngGroup.findOption(pos + ",3000");
						selectedFilters.put("latlng", selectedLatLng);
					}
				}
			}

			// Options with an empty name, from the intent or queryParams, are resolved here. The
			// groups are scanned from last to first, stopping at the first group whose key
			// matches, and the entry is replaced only when that group has an option with the same
			// value. setValue changes no keys, so it is allowed while iterating.
			for (Map.Entry e : (Set<Map.Entry>) selectedFilters.entrySet()) {
				FilterOption o = (FilterOption) e.getValue();

				if (TextUtils.isEmpty(o.name)) {
					for (int i = postList.filters.size() - 1; i >= 0; i--) {
						FilterGroup g = postList.filters.get(i);
						if (g.key.equals(e.getKey())) {
							FilterOption selectedOption = g.findOption(o.value);
							if (selectedOption != null) {
								e.setValue(selectedOption);
							}
							break;
						}
					}
				}
			}

			super.showFilters(postList.filters);
		}
	}

	@Override
	protected final DataLoader createFilterView(FilterGroup f) {
		// Image options come first: any group whose first option is an ImageFilterOption gets the
		// car brand view, even in category 14.
		if (f.options != null && f.options.size() > 0
				&& f.options.get(0) instanceof ImageFilterOption) {
			return new CarBrandQuickFilterView(this);
		} else if (categoryId == 14
				&& f.key.equals("base_tag")) {
			return new QuickFilterView(this, 2);
		} else {
			return super.createFilterView(f);
		}
	}

	@Override
	public void onResult(ArrayList data) {
		super.onResult(data);

		// The data holds FilterOption objects, and only the first one's name goes into the stats.
		if (data.size() > 0) {
			FilterItem largeCategoryItem = DataCore.getSubCategory(
					DataCore.getCategoryVersions(), categoryId);
			if (latLng != null) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("大类名称",
						largeCategoryItem == null ? "" : largeCategoryItem
								.getName());
				params.put("小类名称", subcategoryName);
				params.put("距离值", ((FilterOption) data
						.get(0)).name);
				Analytics.onEvent(this,
						"bn_nearby_distance", params);
			}

			// 统计
			if (listSource == 2) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("大类名",
						largeCategoryItem == null ? "" : largeCategoryItem
								.getName());
				map.put("所点的筛选条件",
						((FilterOption) data.get(0)).name);
				Analytics.onEvent(this,
						"bn_search_filter", map);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The same button submits a search while the input box is visible and otherwise opens the
		// suggestions.
		if (id == R.id.right_image_btn) {
			if (centerInputContainer.getVisibility() == View.VISIBLE) {
				if (listSource == 2) {
					GJApplication.getAnalyticsTracker().track(584);
				}
				trackClick("bn_search_search");
				// 执行搜索
				String text = centerEdit.getText().toString().replaceAll("\"",
						"").trim();
				if (text.length() == 0) {
					Toast.makeText(this, "搜索的内容不能为空", Toast.LENGTH_SHORT).show();
					return;
				}

				// createAdapter runs before the keyword is set, so for source 7 the search covers
				// the whole category.
				createAdapter();
				this.keyword = text;
				reloadData(true);
				titleBar.dismiss();

				// 保存搜索关键字;
				HistoryDatabase.getInstance().saveKeyword(categoryId, keyword);
				// Marks the popup's history as stale after a keyword is saved.
				titleBar.historyDirty = true;

				FilterItem largeCategoryItem = DataCore
						.getSubCategory(DataCore.getCategoryVersions(), categoryId);
				String subcategoryName = this.subcategoryName != null ? this.subcategoryName
						: "";
				// 统计
				if (listSource == 1) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("大类名称",
							largeCategoryItem == null ? "" : largeCategoryItem
									.getName());
					map.put("小类名称",
							subcategoryName);
					Analytics.onEvent(this, "bn_classify_list_search", map);

					GJApplication.getAnalyticsTracker()
							.trackWithLabel(
									548,
									(largeCategoryItem == null ? ""
											: largeCategoryItem.getName())
											+ "," + subcategoryName);
				}
			} else {
				// 进入输入状态
				titleBar.showSuggestions();
				centerEdit.setText("");
				centerEdit.setAnimation(AnimationUtils.loadAnimation(this,
						R.anim.slide_in_right));
			}

			// Recorded after either branch, submit or open.
			if (listSource == 2) {
				GJApplication.getAnalyticsTracker().track(524);
			} else if (listSource == 1
					|| listSource == 3) {
				GJApplication.getAnalyticsTracker().trackWithLabel(531,
						categoryId + "," + subcategoryId);
			}
		} else if (id == R.id.right_image_btn2) {
			// Hiding the pair brings both side areas back to 58 dp before the input opens.
			rightImageBtn1.setVisibility(View.GONE);
			rightImageBtn2.setVisibility(View.GONE);
			adjustTitleLayout();
			// 进入输入状态
			titleBar.showSuggestions();
			centerEdit.setText("");
			centerEdit.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_in_right));
		} else if (id == R.id.right_image_btn1) {
			// 跳转发布页面
			FilterItem largeCategoryItem = DataCore
					.getSubCategory(DataCore.getCategoryVersions(), categoryId);
			FilterItem smallCategoryItem = null;

			final Map<String, String> map = new HashMap<String, String>();

			if (largeCategoryItem != null) {
				smallCategoryItem = DataCore.getSubCategory(largeCategoryItem
						.getSubItems(), subcategoryId);
			}

			if (largeCategoryItem != null && smallCategoryItem == null) {
				ClientApplication.getAnalyticsTracker().trackWithLabel(550, largeCategoryItem.getName());
				map.put("大类名称",
						largeCategoryItem.getName());
				map.put("小类名称", "");
			}

			if (largeCategoryItem != null && smallCategoryItem != null) {
				ClientApplication.getAnalyticsTracker().trackWithLabel(550,
						largeCategoryItem.getName() + "," + smallCategoryItem.getName());

				map.put("大类名称",
						largeCategoryItem.getName());
				map.put("小类名称",
						smallCategoryItem.getName());
			}

			Analytics.onEvent(mContext, "bn_classify_list_publish", map);

			// Without saved credentials the login screen opens with request 5, and
			// onActivityResult retries the publish on success. While a publish is already in
			// progress, the click does nothing more.
			if (LoginManager.hasSavedCredentials(mContext)) {
				if (!PublishState.isPublishing) {
					openPublish(largeCategoryItem, smallCategoryItem);
				}
			} else {
				startActivityForResult(new Intent(mContext,
						GJLifeLoginActivity.class),
						5);
			}
		} else if (id == R.id.center_edit) {
			titleBar.showSuggestions();
		} else if (id == R.id.nodata_btn) {
		} else if (id == R.id.center_text_container) {
			FilterPopupWindow fpw = categoryPopup.getPopup();
			// A click within 500 ms of the popup's last dismissal is ignored, so one touch cannot
			// close and reopen it.
			if (SystemClock.elapsedRealtime() - fpw.getDismissTime() > 500L) {
				categoryPopup.showPopup();
			}
		} else if(id == -2) {
			// Toggles between mode 0 and displayStyle, and the icon then shows the mode the next
			// tap switches to.
			switchListMode(listMode == 0 ? displayStyle : 0);
			rightImageBtn1.setImageResource(listMode == 0 ? R.drawable.ic_waterfall_style : R.drawable.ic_list_style);

			// 统计
			if (displayStyle == 1) {
				if (categoryId == 14) {
					GJApplication.getAnalyticsTracker().track(808);
					Analytics.onSimpleEvent(this, "Used_Operation_Viewchange_Click");
				}

				if (categoryId == 1) {
					GJApplication.getAnalyticsTracker().trackWithLabel(817, subcategoryName);
					Analytics.onSimpleEvent(this, "Puppy_ViewChange_Click");
				}
			}
		}
		// Runs for every id except the empty-search return above.
		super.onClick(v);
	}

	private void openPublish(FilterItem largeCategoryItem,
							 FilterItem smallCategoryItem) {
		if (!PublishState.isPublishing) {
			// Expanded category 14 opens the template without a subcategory, and this branch
			// leaves PublishState.isPublishing unchanged.
			if ((largeCategoryItem != null)
					&& (largeCategoryItem.isExpanded()
					&& (largeCategoryItem.getId() == 14))) {
				Intent startIntent = new Intent(this.mContext,
						TemplateActivity.class);
				startIntent.putExtra("categoryid",
						14);
				startIntent.putExtra("fromType",
						3);
				startActivity(startIntent);
			} else if (largeCategoryItem != null && smallCategoryItem != null
					&& largeCategoryItem.isExpanded() && smallCategoryItem.isExpanded()) {
				// Categories 4 and 5 send a PostRequest first and leave the next step to
				// OpenPublishCallback, with a progress dialog showing.
				if (largeCategoryItem.getId() == 4
						|| largeCategoryItem.getId() == 5) {
					Context context = mContext;
					String phone = LoginManager.getUserPhone();
					CityNode city = AppDataHelper.getCityInfo(context);
					int districId = 0;
					if (city != null) {
						// The district id is cityCode * 100 + type: cityCode "12" with type 3
						// gives 1203. It is 0 without a city info.
						districId = com.oblalor.android.lib.util.NumberUtils.parseInt(city.cityCode, 0) * 100 + city.type;
					}

					if (this != null) {
						showProgressDialog("正在加载");
					}

					PostRequest req = new PostRequest();
					req.phone = phone;
					req.categoryId = String.valueOf(largeCategoryItem.getId());
					req.subCategoryId = String
							.valueOf(smallCategoryItem.getId());
					req.districtId = String.valueOf(districId);

					req.callback = new OpenPublishCallback(this, ApiResult.class,
							largeCategoryItem, smallCategoryItem);
					HttpService.getInstance().submit(req);
				} else {
					// 根据分类跳转到对应的发布页面
					Intent startIntent = new Intent(this.mContext,
							TemplateActivity.class);
					startIntent.putExtra("categoryid",
							largeCategoryItem.getId());
					startIntent.putExtra("subcategoryid",
							smallCategoryItem.getId());
					startIntent.putExtra("fromType",
							3);
					startActivity(startIntent);
					// Marks a publish as started, so later clicks and openPublish calls skip until
					// it is cleared. Items that are missing or not expanded reach no branch and
					// open nothing.
					PublishState.isPublishing = true;
				}
			}
		}
	}

	@Override
	protected void reloadData(boolean showPlaceholder) {
		if (!defaultFiltersApplied) {
			defaultFiltersApplied = true;
			// Sources 3 and 12 start with the 3 km range around the launch position.
			if (listSource == 3
					|| listSource == 12) {
				selectedFilters.put("latlng", new FilterOption("附近3km", latLng
						+ ",3000", "latlng"));
			}

			// The tag becomes a majorScriptIndex filter and is then cleared. initTitle calls
			// reloadData before loadFilters, so for category 14 loadFilter already receives a null
			// tag.
			if (categoryId == 14 && !TextUtils.isEmpty(tag)) {
				selectedFilters.put("majorScriptIndex", new FilterOption("", tag, "majorScriptIndex"));
				tag = null;
			}
		}
		resumeCount++;

		releaseAdapter();

		// With no positive category and a source other than 31, no request is sent, but listLoaded
		// is still set and the placeholder is still shown.
		if (categoryId > 0 || listSource == 31) {
			PostListRequest req = new PostListRequest();
			req.keyword = keyword;
			req.categoryId = categoryId;
			req.subcategoryId = subcategoryId;
			// The request holds the selectedFilters map itself, so later filter changes are
			// visible through this request and the loader.
			req.filters = selectedFilters;
			req.queryParams = queryParams;
			req.listMode = listMode;
			postLoader = new PostLoader(req);
			setDataLoader(postLoader);
			// The "generic_" cache is cleared on every reload, before the load stores its first page,
			// and again in onDestroy.
			CacheManager.getInstance().clearWithPrefix("generic_");
			postLoader.load();
		}

		listLoaded = true;

		// The placeholder shows the category's description while the first page loads.
		if (showPlaceholder) {
			hideAllViews();
			loadingContainer.setVisibility(View.VISIBLE);
			String desc = (String) categoryDescriptions.get(categoryId);
			if (TextUtils.isEmpty(desc)) {
				desc = "示例网，啥都有";
			}
			loadingText.setText(desc);
		}
	}

	private boolean isSearchEnabled() {
		// Sources 2, 7 and 12 are the search sources, used by onResume and trackClick.
		return listSource == 2
				|| listSource == 7
				|| listSource == 12;
	}

	@Override
	protected void onResume() {
		// A search source with nothing loaded yet gets its first load here. It is delayed by the
		// animation time while the popup is showing and otherwise posted to the next frame.
		if (isSearchEnabled() && !listLoaded) {
			if (titleBar.isShowing()) {
				rightImageBtn.postDelayed(new CategoryPostListRunnable(this),
						shortAnimTime);
			} else {
				rightImageBtn.post(new CategoryRefreshTask(this));
			}
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clears the shared cache prefix, stops the popup's thread and, except for source 14,
		// clears the image cache before the base teardown.
		CacheManager.getInstance().clearWithPrefix("generic_");
		if (titleBar != null) {
			titleBar.stopThread();
		}
		if (listSource != 14) {
			ImageManager.getInstance().clearCache();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A back press while the placeholder is shown records label 8 for sources 1 and 3,
			// label 9 for source 2 and 0 otherwise.
			if (loadingContainer.isShown()) {
				int actType = 0;
				switch (listSource) {
					case 1:
					case 3:
						actType = 8;
						break;
					case 2:
						actType = 9;
						break;
					default:
						break;
				}

				ClientApplication.getAnalyticsTracker().trackWithLabel(38, ""
						+ actType);
			}
			// An open category popup takes the back key, and the activity stays.
			if (categoryPopup != null && categoryPopup.getPopup() != null
					&& categoryPopup.getPopup().isShowing()) {
				categoryPopup.getPopup().dismiss();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected final void onMoreFiltersClick() {
		// The filters, applied filters and loader are passed as cache keys, and the result returns
		// as request 101. postList must be non-null here.
		Intent i = new Intent(this, MoreFilterActivity.class);
		i.putExtra("extra_category_id", categoryId);
		i.putExtra("extra_subcategory_id", subcategoryId);
		i.putExtra("extra_category_name", subcategoryName);
		i.putExtra("extra_filters", AppDataHelper
				.putCacheWithKey(postList.filters));
		i.putExtra("extra_applied_filters", AppDataHelper
				.putCacheWithKey(selectedFilters));
		i.putExtra("extra_post_loader", AppDataHelper.putCacheWithKey(postLoader));

		startActivityForResult(i, 101);
	}

	@SuppressWarnings("unchecked")
	void trackClick(String evtId) {
		String referFrom = null;
		Map params = new HashMap();
		// The source label is chosen in order: source 2, 7, 1, then a known position. With none of
		// these, no event is sent.
		if (listSource == 2) {
			referFrom = "分类首页";
		} else if (listSource == 7) {
			referFrom = "大类首页";
		} else if (listSource == 1) {
			referFrom = "分类的帖子列表页";
		} else if (!TextUtils.isEmpty(latLng)) {
			referFrom = "附近的帖子列表页";
		}

		if (referFrom != null) {
			params.put("来源", referFrom);

			String category = null;
			if (listSource != 2) {
				FilterItem largeCategoryItem = DataCore
						.getSubCategory(DataCore.getCategoryVersions(), categoryId);
				category = largeCategoryItem == null ? "" : largeCategoryItem
						.getName();
			} else {
				category = "";
			}
			params.put("大类名称", category);
			String subCategory = null;
			// Search sources report an empty subcategory.
			if (isSearchEnabled()) {
				subCategory = "";
			} else {
				subCategory = this.subcategoryName;
			}
			params.put("小类名称(tag)",
					subCategory == null ? "" : subCategory);

			Analytics.onEvent(this, evtId, params);
		}
	}

	private void adjustTitleLayout() {
		// 98 dp when both pair buttons show, else 58 dp, converted to pixels: 98 dp at density 2
		// is 196 px. Both side areas get the same width, which keeps the centre area centred.
		int sideWidth = (rightImageBtn1.getVisibility() == View.VISIBLE)
				&& (rightImageBtn2.getVisibility() == View.VISIBLE) ? 98
				: 58;
		sideWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, sideWidth, getResources()
						.getDisplayMetrics());
		((RelativeLayout.LayoutParams) findViewById(R.id.left_hide)
				.getLayoutParams()).width = sideWidth;
		((RelativeLayout.LayoutParams) findViewById(R.id.right_hide)
				.getLayoutParams()).width = sideWidth;
	}

	@Override
	public void onBackPressed() {
		// While the popup shows, a search source with empty text leaves the screen. Otherwise a
		// loaded list only closes the popup, and an unloaded one falls through.
		if (titleBar.isShowing()) {
			if ((listSource == 2
					|| listSource == 7
					|| listSource == 12)
					&& centerEdit.getText().length() == 0) {
				super.onBackPressed();
				return;
			} else if (listLoaded) {
				titleBar.dismiss();
				return;
			}
		}
		// After more than one load, the category, subcategory and selected filters are saved as
		// history under the current city's row id.
		if (resumeCount > 1) {
			HistoryFilter hf = new HistoryFilter();
			CityNode city = AppDataHelper.getCityInfo(this.getBaseContext());
			hf.id = categoryId;
			hf.name = "" + subcategoryId;
			hf.category = subcategoryName;
			hf.keyword = city.rowId;
			hf.area = city.name;
			hf.conditions = this.selectedFilters;
			HistorySaver.saveHistory(this.getBaseContext(), hf, city.rowId);
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After the more-filters screen, the keyword is read back from the loader's request, which
		// that screen received and may have changed.
		if (requestCode == 101
				&& resultCode == RESULT_OK) {
			updateFilterViews();
			keyword = postLoader.getRequest().keyword;

			if (centerInputContainer.getVisibility() == View.VISIBLE) {
				centerEdit.setText(keyword);
			}
		} else if ((requestCode == 105) && (resultCode == RESULT_OK) ) {
		} else if (requestCode == 5
				&& resultCode == RESULT_OK) {
			FilterItem largeCategoryItem = DataCore
					.getSubCategory(DataCore.getCategoryVersions(), categoryId);
			FilterItem smallCategoryItem = null;
			if (largeCategoryItem != null) {
				smallCategoryItem = DataCore.getSubCategory(largeCategoryItem
						.getSubItems(), subcategoryId);
			}

			openPublish(largeCategoryItem, smallCategoryItem);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void createAdapter() {
		// Only source 7 changes anything: the subcategory goes back to -1000 before a keyword
		// search.
		if (listSource == 7) {
			subcategoryId = -1000;
		}
	}

	@Override
	protected void refreshListState(HouseDataResult result) {
		super.refreshListState(result);

		// Category 7 shows a one-time toast for the first item whose premier_status is "102", then
		// stores the flag so it is never shown again.
		if (categoryId == 7) {
			ArrayList<PostData2> listItemsList = result.items;
			SharedPreferences pref = mContext.getSharedPreferences("life-generic", Context.MODE_PRIVATE);
			if (pref.getBoolean("list_is_show_protected_toast", true)) {
				for (PostData2 item : listItemsList) {
					if (item.getField("premier_status").equals("102")) {
						// 展示放心房toast
						Toast ts = new Toast(mContext);
						LinearLayout toastView = (LinearLayout) LayoutInflater
								.from(mContext).inflate(R.layout.custom_toast_view, null);
						ImageView head = (ImageView) toastView.findViewById(R.id.toast_imageview);
						head.setVisibility(View.VISIBLE);
						TextView tv = (TextView) toastView.findViewById(R.id.toast_textview);

						// 调整图片大小
						Bitmap imgOri = BitmapFactory.decodeResource(getResources(), R.drawable.ic_protected);
						Matrix matrix = new Matrix();
						// The icon is scaled by 1.5 in both directions: a 40x40 bitmap becomes
						// 60x60.
						matrix.postScale(1.5f, 1.5f);
						Bitmap newBitmap = Bitmap.createBitmap(imgOri, 0, 0, imgOri.getWidth(), imgOri.getHeight(), matrix, true);
						BitmapDrawable bd = new BitmapDrawable(getResources(), newBitmap);
						head.setBackgroundDrawable(bd);
						tv.setText("放心房，经纪人承诺房源真实有效");
						ts.setView(toastView);
						ts.setDuration(Toast.LENGTH_LONG);
						ts.show();
						// 改变标记
						pref.edit()
								.putBoolean("list_is_show_protected_toast",
										false).commit();
						break;
					}
				}
			}
		}

		// Category 6 in list mode 0 shows a one-time toast for the first item whose raw post_type
		// contains "28" in quotes.
		if (categoryId == 6 && listMode == 0) {
			ArrayList<PostData2> listItemsList = result.items;
			SharedPreferences pref = mContext.getSharedPreferences("life-generic", Context.MODE_PRIVATE);
			if (!pref.getBoolean("car_list_recommend_toasted", false)) {
				for (PostData2 item : listItemsList) {
					if (item.getRawField("post_type").indexOf("\"28\"") >= 0) {
						// 展示推荐车商toast
						Toast ts = new Toast(mContext);
						LinearLayout toastView = (LinearLayout) LayoutInflater
								.from(mContext).inflate(
										R.layout.custom_toast_view, null);
						ImageView head = (ImageView) toastView
								.findViewById(R.id.toast_imageview);
						head.setVisibility(View.VISIBLE);
						TextView tv = (TextView) toastView
								.findViewById(R.id.toast_textview);
						// 调整图片大小
						Bitmap imgOri = BitmapFactory.decodeResource(
								getResources(), R.drawable.ic_recm);
						Matrix matrix = new Matrix();
						matrix.postScale(1.5f, 1.5f);
						Bitmap newBitmap = Bitmap.createBitmap(imgOri, 0, 0,
								imgOri.getWidth(), imgOri.getHeight(), matrix,
								true);
						BitmapDrawable bd = new BitmapDrawable(getResources(),
								newBitmap);
						head.setBackgroundDrawable(bd);
						tv.setText("该信息是示例网推荐车商！");
						ts.setView(toastView);
						ts.setDuration(Toast.LENGTH_LONG);
						ts.show();
						// 改变标记
						pref.edit()
								.putBoolean("car_list_recommend_toasted", true)
								.commit();
						break;
					}
				}
			}
		}
	}

	@Override
	protected final void onListStateChanged(ListLoadState state,
			boolean forceRefresh) {
		// Only state 0 does anything: after one second, ClassifyRefreshTask runs on the Timer's
		// own thread, with a new Timer created for each call. The base method is not called.
		if (state.getState() == 0) {
			new Timer().schedule(new ClassifyRefreshTask(this, forceRefresh),
					1000L);
		}
	}

	@Override
	public final void onClearHistory() {
		trackClick("bn_search_clean");
		// Clears every saved keyword, marks the popup history stale and empties the box.
		HistoryDatabase.getInstance().clearKeywords();
		titleBar.historyDirty = true;
		centerEdit.setText("");
		AppDataHelper.showToast(GJApplication.getInstance(), getResources()
				.getString(R.string.clear_historydata_successed));
	}


	@Override
	public final void onSuggestionFilled() {
		trackClick("bn_search_add");
	}

	@Override
	public final void onKeywordSelected(String kw) {
		// A picked suggestion follows the same path as startSearch.
		onKeywordSet(kw);
	}

	/** A keyword is picked from the suggestions: the list searches it and keeps it in the history. */
	public void onKeywordSet(String kw) {
		// Same as a typed search but with no empty check. It saves the keyword without marking the
		// popup history stale, and the cursor is placed after the text.
		trackClick("bn_search_associate");
		createAdapter();
		this.keyword = kw;
		reloadData(true);
		keywordSubmitted = true;
		centerEdit.setText(kw);
		centerEdit.setSelection(kw.length());
		titleBar.dismiss();

		HistoryDatabase.getInstance().saveKeyword(categoryId, this.keyword);
	}

	@Override
	public final void onPopupShown() {
		// Switches the title to the input box and the highlighted button, then selects tab 1.
		// searchRunnable runs after the animation time.
		centerInputContainer.setVisibility(View.VISIBLE);
		centerTextContainer.setVisibility(View.GONE);
		rightTextBtn.setVisibility(View.GONE);
		rightImageBtn.setVisibility(View.VISIBLE);
		rightImageBtn.setBackgroundResource(R.drawable.g_green_btn2);
		onTabSelected(1);
		centerEdit.postDelayed(searchRunnable, shortAnimTime);
	}

	@Override
	public void onPopupDismissed() {
		// The input box stays only when it has text, and the label shows otherwise. The right
		// image button is hidden while the text button is visible.
		centerInputContainer.setVisibility(centerEdit.getText().length() == 0 ? View.GONE : View.VISIBLE);
		centerTextContainer.setVisibility(centerInputContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		rightImageBtn.setVisibility(rightTextBtn.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		rightImageBtn.setBackgroundResource(R.drawable.g_green_btn);
		// The publish and search pair returns only with the label and only when initTitle showed
		// it.
		if (centerTextContainer.getVisibility() == View.VISIBLE && publishVisible) {
			rightImageBtn1.setVisibility(View.VISIBLE);
			rightImageBtn2.setVisibility(View.VISIBLE);
			rightImageBtn.setVisibility(View.GONE);
			adjustTitleLayout();
		}
		inputMethodManager.hideSoftInputFromWindow(centerEdit.getWindowToken(),
				0);
		onTabSelected(0);
		// 清空关键字后重新加载不带关键字的列表
		if (centerEdit.getText().length() == 0
				&& postLoader != null
				&& !TextUtils.isEmpty(postLoader.getRequest().keyword)) {
			createAdapter();
			this.keyword = centerEdit.getText().toString();
			reloadData(true);
		}
	}

	protected void onTabSelected(int tab) {
		currentTab = tab;
	}

	/**
	 * Opens the post list of a search request: its category and subcategory are those of the search
	 * JSON's SearchPostsByJson2.
	 */
	public static void startWithRequest(SearchRequest request, int requestCode, Activity activity) {
		Intent intent = new Intent(activity, CategoryPostListActivity.class);
		JSONObject search = null;
		try {
			// A JSON error leaves search null, so no category extras are put and parseIntent falls
			// back to -1 and -1000. The optInt defaults match those values.
			search = new JSONObject(request.getSearchJson()).optJSONObject("SearchPostsByJson2");
		} catch (JSONException e) {
		}
		if (search != null) {
			intent.putExtra("extra_category_id", search.optInt("categoryId", -1));
			intent.putExtra("extra_subcategory_id", search.optInt("majorCategoryScriptIndex", -1000));
		}
		intent.putExtra("extra_subcategory_name", request.getTitle());
		intent.putExtra("extra_filter_params", request.getFilterJson());
		intent.putExtra("extra_query_params", request.getSearchJson());
		intent.putExtra("extra_from", request.getSource());
		activity.startActivityForResult(intent, requestCode);
	}

	/** Turns the title to its page (0 the results, 1 the search input). */
	protected void selectPage(int page) {
		currentTab = page;
	}

	/** Searches the keyword in this list; FROM is where the search started. */
	public void startSearch(String keyword, String from) {
		// The start location is not used; the search goes through onKeywordSet.
		onKeywordSet(keyword);
	}

	/** 保存搜索关键字 */
	void saveKeyword(int categoryId, String keyword) {
		HistoryDatabase.getInstance().saveKeyword(categoryId, keyword);
	}

	/** An event with the list's source (extra_from) and what the user did. */
	void logEvent(String evtId, int from, String action) {
		// The source is recorded as its plain number, through getFromTypeParam.
		Map params = new HashMap();
		params.put("来源", getFromTypeParam(from));
		params.put("操作", action);
		Analytics.onEvent(this, evtId, params);
	}

	/**
	 * Created with the activity and posted by onPopupShown after the animation delay.
	 */
	Runnable searchRunnable = new CategoryPostListFocusTask(this);

	/** The "fromType" extra as the stats records it. */
	public static String getFromTypeParam(int fromType) {
		// The number as decimal text: 7 gives "7".
		return String.valueOf(fromType);
	}
}
