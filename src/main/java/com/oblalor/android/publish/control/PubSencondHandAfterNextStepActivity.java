/*
 * Collects the tag and supplement-field choices for a second-hand post after the first form step.
 * onCreate reads the post-data map and category extras and shows a progress view. It then takes
 * brand and type data from the cache or requests it. loadTags reads the tag tree from the cache or
 * requests it; on a cache hit it also requests recommended tags and a versioned tag refresh. Three
 * spinners registered as ids 1, 2 and 3 report to onDataChanged, which narrows the next level from
 * categoryTree and asks for supplement fields once a leaf tag is picked. onClick checks the
 * choice, merges it into postData and finishes.
 */
package com.oblalor.android.publish.control;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.CacheStore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.f.TextJoiner;
import com.oblalor.android.lib.b.JsonResponse;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.publish.a.CategoryNode;
import com.oblalor.android.publish.a.PostDataHolder;
import com.oblalor.android.publish.a.PubCategoryTree;
import com.oblalor.android.publish.listener.SpinnerDataListener;
import com.oblalor.android.publish.model.BrandTypeData;
import com.oblalor.android.publish.ui.NewFieldLinearLayout;
import com.oblalor.android.publish.ui.PhoneNumberNewFieldLinearLayout;
import com.oblalor.android.publish.ui.PubNewFieldSelectSpinnerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Second publish step for second-hand posts. The user picks up to three tag levels (category,
 * type, item) and fills in supplement fields. On submit, the selection is tracked as events 6002
 * and 6003, and the post data goes back to the form as this screen's result (extra_postdata_map).
 */
public class PubSencondHandAfterNextStepActivity extends GJLifeActivity
		implements View.OnClickListener, SpinnerDataListener {

	/**
	 * Holds the deepest tag chosen so far. Each spinner level and setupSpinners overwrite it, and
	 * null blocks submit with a "pick a category" toast.
	 */
	String baseTagId;

	/**
	 * Static, so it is shared by every instance. loadTags refreshes it from CacheStore, and
	 * onDataChanged ignores level 1 and 2 changes while it is null.
	 */
	static PubCategoryTree categoryTree = null;

	/**
	 * Static and read by getBrandTypeData; it stays null until the cache or the network request
	 * supplies it.
	 */
	static BrandTypeData brandTypeData = null;

	/**
	 * Maps each option name to its tag id in tree order, built by toOptionMap and handed to the
	 * spinners.
	 */
	LinkedHashMap categoryOptions;

	LinkedHashMap typeOptions;

	LinkedHashMap itemOptions;

	/**
	 * Nodes matching the current spinner texts. Choosing a higher level clears the lower ones, so
	 * a stale type or item is never reported.
	 */
	CategoryNode selectedCategory;

	CategoryNode selectedType;

	CategoryNode selectedItem;

	private String title, description;

	/**
	 * The map the first step passed in through PostDataHolder. onClick adds base_tag and the field
	 * entries before sending it back.
	 */
	private HashMap postData;

	// =============================
	protected int categoryId;
	protected String categoryName;
	protected int subCategoryId;
	protected String subCategoryName;
	protected int fromType;
	protected int jobContentId;
	protected boolean enableTop;

	protected PostData2 editPostData;
	// =============================

	protected LayoutInflater inflater;

	protected LinearLayout mainLayout, fieldContainer,
			progressLayout, supplementContainer;

	protected RelativeLayout headerLayout;

	protected Button skipButton, submitButton, confirmButton;

	/**
	 * These stay null until setupSpinners creates them, which is why onDataChanged checks them
	 * before use.
	 */
	PubNewFieldSelectSpinnerView categorySpinner, typeSpinner,
			itemSpinner;

	protected ScrollView scrollView;

	protected TextView supplementTitle;

	protected NewFieldLinearLayout newFieldLayout;

	protected PhoneNumberNewFieldLinearLayout phoneField;

	/**
	 * Static. Nothing assigns it; onClick hands the selection back as the screen's result.
	 */
	private static SecondHandTagHolder pendingHolder;

	/**
	 * Separators shown and hidden together with the type and item spinners.
	 */
	View dividerBeforeType, dividerBeforeItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base onCreate may already have finished the activity, and then no views are set up.
		if (this.isFinishing()) {
			return;
		}
		Intent i = getIntent();
		if (i == null) {
			finish();
			return;
		}
		title = getIntent().getStringExtra("extra_title");
		description = getIntent().getStringExtra("extra_description");

		categoryId = i.getIntExtra("categoryid", 0);
		categoryName = i.getStringExtra("categoryname");
		subCategoryId = i.getIntExtra("subcategoryid", 0);
		subCategoryName = i.getStringExtra("subcategoryname");
		fromType = i.getIntExtra("fromType", 0);
		jobContentId = i.getIntExtra("jobContentId", 0);
		enableTop = i.getBooleanExtra("is_enable_top", true);

		String key = i.getStringExtra("extra_editpost_key");
		if (key != null) {
			if (CacheStore.contains(key)) {
				editPostData = (PostData2) CacheStore.get(key, true);
			}
		}

		// The first step must supply extra_postdata_map; the holder is cast and unwrapped without
		// a check.
		postData = ((PostDataHolder) i
				.getSerializableExtra("extra_postdata_map")).getMap();

		setContentView(R.layout.pub_second_hand_after_next_step);

		inflater = LayoutInflater.from(this);
		final View extraLayout = inflater.inflate(
				R.layout.pub_second_hand_extra, null);

		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		skipButton = (Button) findViewById(R.id.skip_button);
		submitButton = (Button) findViewById(R.id.submit_button);
		confirmButton = (Button) findViewById(R.id.confirm_button);
		fieldContainer = (LinearLayout) findViewById(R.id.field_container);
		fieldContainer.addView(extraLayout);
		headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		supplementContainer = (LinearLayout) findViewById(R.id.supplement_container);
		newFieldLayout = (NewFieldLinearLayout) findViewById(R.id.new_field_layout);
		phoneField = (PhoneNumberNewFieldLinearLayout) findViewById(R.id.phone_field);

		skipButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		supplementContainer.setVisibility(View.VISIBLE);
		newFieldLayout.setVisibility(View.VISIBLE);
		supplementTitle = (TextView) findViewById(R.id.supplement_title);
		supplementTitle.setText("补充信息");
		// Only the progress view shows until the tag data is loaded; showContentView swaps the
		// views back.
		headerLayout.setVisibility(View.GONE);
		mainLayout.setVisibility(View.GONE);
		scrollView.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);

		// On a cache miss the brand/type request goes out and loadTags is not called here. On a
		// hit the tag load starts at once.
		brandTypeData = CacheStore.getBrandTypeData();
		if (null == brandTypeData) {
			ApiRequest requestParams = new ApiRequest();
			requestParams.interfaceName = "SecondmarketGetBrandAndType";
			requestParams.addParam("getall", "1");
			requestParams.listener = new BrandTypeCallback(this, JsonResponse.class);
			NetworkQueue.getInstance().enqueue(requestParams);
		} else {
			loadTags();
		}

		// Submit and confirm replace skip only for category 14, or category 6 with subcategory 10,
		// 11 or 12. In those cases the post must be new, or an edit with top enabled. In every
		// other case the layout's default visibility stays.
		if (categoryId == 14) {
			if (editPostData == null || (editPostData != null && enableTop)) {
				submitButton.setVisibility(View.VISIBLE);
				confirmButton.setVisibility(View.VISIBLE);
				skipButton.setVisibility(View.GONE);
			}
		} else if (categoryId == 6
				&& (subCategoryId == 10
						|| subCategoryId == 12 || subCategoryId == 11)) {
			if (editPostData == null || (editPostData != null && enableTop)) {
				submitButton.setVisibility(View.VISIBLE);
				confirmButton.setVisibility(View.VISIBLE);
				skipButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * On a cache miss the full tag list for category 14 is requested. On a hit the cached tree is
	 * used, and both the recommendation and version-refresh requests are sent.
	 */
	final void loadTags() {
		categoryTree = CacheStore.getCategoryTree();
		if (categoryTree == null) {
			ApiRequest rp = new ApiRequest();
			rp.interfaceName = "GetPubTags";
			rp.addParam("categoryId", "14");
			rp.listener = new PubTagsCallback(this, JsonResponse.class);
			NetworkQueue.getInstance().enqueue(rp);
		} else {
			loadRecommendTags();
			loadTagsWithVersion();
		}
	}

	final void loadRecommendTags() {
		ApiRequest rp = new ApiRequest();
		rp.interfaceName = "SecondmarketRecommendTags";
		// A missing description becomes "" so the text sent is never "title null". Example: title
		// "bike" and no description send "bike ".
		if (StringUtils.isEmpty(description)) {
			description = "";
		}
		rp.addParam("text", title + " " + description);
		rp.listener = new RecommendTagsCallback(this, JsonResponse.class);
		NetworkQueue.getInstance().enqueue(rp);
	}

	@Override
	public void onClick(View v) {
		// Submit and confirm share one path; skip is registered but has no branch here.
		if ((v.getId() == submitButton.getId())
				|| (v.getId() == confirmButton.getId())) {
			boolean canSubmit = true;
			ArrayList<HashMap<String, String>> newFieldSelectDataList = newFieldLayout
					.getNewFieldSelectedValue();
			if (baseTagId == null) {
				toast("请选择分类");
				canSubmit = false;
			}
			// For tag "287" the phone field replaces the generic field values, and its own check
			// decides whether the post can go on.
			if ((baseTagId != null) && (baseTagId.equals("287"))) {
				newFieldSelectDataList = phoneField.getPhoneNumField();
				canSubmit = phoneField.isPhoneFiledCanBePost();
			}
			// Entries are written when validation passed or when no tag is chosen. In the second
			// case base_tag is stored as null and the screen stays open, because canSubmit is
			// false.
			if ((baseTagId == null) || (canSubmit)) {
				LinkedHashMap newFieldbaseTagMap = new LinkedHashMap();
				newFieldbaseTagMap.put("base_tag", baseTagId);
				postData.put("base_tag", newFieldbaseTagMap);
				// Each selected map is copied into a new LinkedHashMap and stored in postData
				// under the key seen last. Example: {color=red} becomes
				// postData["color"]={color=red}.
				for (HashMap<String, String> map : newFieldSelectDataList) {
					String filedName = null;
					LinkedHashMap newFieldDataMap = new LinkedHashMap();
					for (Iterator localIterator = map.keySet().iterator(); localIterator
							.hasNext();) {
						filedName = (String) localIterator.next();
						newFieldDataMap.put(filedName, map.get(filedName));
					}
					postData.put(filedName, newFieldDataMap);
				}
			}
			// Missing levels are joined as "" so the id list always has three positions.
			if (canSubmit) {
				String categoryId = null;
				String typeId = null;
				String itemId = null;
				if (this.selectedCategory != null)
					categoryId = this.selectedCategory.getId();
				else
					categoryId = "";
				if (this.selectedType != null)
					typeId = this.selectedType.getId();
				else
					typeId = "";
				if (this.selectedItem != null)
					itemId = this.selectedItem.getId();
				else {
					itemId = "";
				}
				GJApplication.getInstance();
				String ids = TextJoiner.join(new String[] { categoryId, typeId,
						itemId });
				String names = buildSelectedTitles();
				// Event 6002 gets the base tag followed by the joined category, type and item ids,
				// and event 6003 gets the chosen field titles.
				GJApplication.getInstance().putValue(6002, baseTagId + "," + ids);
				GJApplication.getInstance().putValue(6003, names);
				setResult(RESULT_OK, new Intent().putExtra("extra_postdata_map", new PostDataHolder(postData)));
				finish();
			}
			// Logs the map on every submit or confirm click, including rejected ones.
			Log.i("String", this.postData.toString());
		}
	}

	/**
	 * Joins the titles of the chosen supplement fields with commas and drops the trailing comma.
	 * Example: ["Red","New"] gives "Red,New", and an empty list gives "".
	 */
	private String buildSelectedTitles() {
		ArrayList<HashMap<String, String>> newFieldSelectDataList = this.newFieldLayout
				.getNewFieldSelectedValue();
		ArrayList<String> selectedNewFieldTitleList = this.newFieldLayout
				.getNewFieldTittleByData(newFieldSelectDataList);
		StringBuilder builder = new StringBuilder();
		if (selectedNewFieldTitleList.size() > 0) {
			for (String s : selectedNewFieldTitleList) {
				builder.append(s).append(",");
			}
			builder.deleteCharAt(builder.length() - 1);
		}
		return builder.toString();
	}

	/**
	 * The header stays hidden even after the content is shown.
	 */
	protected final void showContentView() {
		this.progressLayout.setVisibility(View.GONE);
		this.mainLayout.setVisibility(View.VISIBLE);
		this.headerLayout.setVisibility(View.GONE);
		this.scrollView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDataChanged(String fieldName, String selectedValue,
			String selectedId, int spinnerId) {
		// The spinner ids are the ones registered in setupSpinners: 1 is category, 2 is type and 3
		// is item.
		switch (spinnerId) {
		// A category change clears the type and item. If the tag has children, the type spinner is
		// refilled and shown, and the item spinner and field layout are hidden. Otherwise both
		// lower spinners are hidden and the supplement fields for this tag are requested. The
		// phone field is hidden for every category except "589".
		case 1: {
			if (categoryTree != null) {
				baseTagId = selectedId;
				selectedCategory = (CategoryNode) categoryTree.getRootMap().get(selectedId);
				selectedType = null;
				selectedItem = null;
				boolean isFourthLevel = false;
				ArrayList ct = categoryTree.getChildList(selectedId);
				if (!selectedId.equals("589") && (phoneField != null)) {
					phoneField.setVisibility(View.GONE);
				}
				if (ct != null) {
					isFourthLevel = true;
				}
				if (isFourthLevel) {
					if (typeSpinner != null) {

						LinkedHashMap options = toOptionMap(ct);
						typeSpinner.initData(options);

						typeSpinner.setVisibility(View.VISIBLE);
						dividerBeforeType.setVisibility(View.VISIBLE);
						typeSpinner.setHintText("请选择");
						newFieldLayout.setVisibility(View.GONE);
						if (itemSpinner != null) {
							itemSpinner.setVisibility(View.GONE);
							dividerBeforeItem.setVisibility(View.GONE);
							itemSpinner.setHintText("请选择");
						}
					}
				} else {
					if (typeSpinner != null) {
						typeSpinner.setVisibility(View.GONE);
						dividerBeforeType.setVisibility(View.GONE);
					}
					if (itemSpinner != null) {
						itemSpinner.setVisibility(View.GONE);
						dividerBeforeItem.setVisibility(View.GONE);
					}
					loadSupplementInfo(selectedId);
				}
			}
			break;
		}
		// The grandchildren come from the category spinner's current node. If there are none, the
		// type is a leaf: its supplement fields load, and the label "手机号" shows the phone field in
		// place of the generic fields.
		case 2: {
			if (categoryTree != null) {
				baseTagId = selectedId;
				if (categorySpinner != null) {
					if (typeSpinner != null) {
						typeSpinner.setVisibility(View.VISIBLE);
					}
					String idOfSelectedCategorySpinner = categorySpinner
							.getCurrentNodeId();
					ArrayList ct = categoryTree.getGrandchildList(
							idOfSelectedCategorySpinner, selectedId);
					selectedType = categoryTree.getChildMap(idOfSelectedCategorySpinner) != null
							? (CategoryNode) categoryTree.getChildMap(
									idOfSelectedCategorySpinner).get(selectedId) : null;
					selectedItem = null;
					boolean isFifthLevel = false;
					if (ct != null) {
						isFifthLevel = true;
					}
					if (isFifthLevel) {
						if (itemSpinner != null) {

							LinkedHashMap options = toOptionMap(ct);
							itemSpinner.initData(options);

							itemSpinner.setVisibility(View.VISIBLE);
							dividerBeforeItem.setVisibility(View.VISIBLE);
							itemSpinner.setHintText("请选择");
							newFieldLayout.setVisibility(View.GONE);
						}
					} else {
						if (itemSpinner != null) {
							itemSpinner.setVisibility(View.GONE);
							dividerBeforeItem.setVisibility(View.GONE);

						}
						loadSupplementInfo(selectedId);
						Log.i("Text", "value:" + selectedValue + " id:"
								+ selectedId);
						if (selectedValue.equals("手机号")) {
							phoneField.setVisibility(View.VISIBLE);
							newFieldLayout.setVisibility(View.GONE);
						} else {
							phoneField.setVisibility(View.GONE);
						}
					}
				}
			}

			break;
		}
		case 3: {
			// The item is looked up only when the grandchild map exists, but the supplement
			// request is sent in every case.
			baseTagId = selectedId;
			if (categoryTree != null) {
				String cId = categorySpinner.getCurrentNodeId();
				String tId = typeSpinner.getCurrentNodeId();
				if (categoryTree.getGrandchildMap(cId, tId) != null) {
					selectedItem = (CategoryNode) categoryTree.getGrandchildMap(cId, tId)
							.get(selectedId);
				}
			}
			loadSupplementInfo(selectedId);
		}
		default: {

		}
		}
	}

	/**
	 * Keys are names and values are ids, kept in list order. An empty list returns null. A
	 * repeated name keeps its first position but takes the later node's id.
	 */
	private static LinkedHashMap toOptionMap(ArrayList<CategoryNode> list) {
		LinkedHashMap options = null;
		if (list.size() > 0) {
			options = new LinkedHashMap();
			for (int i = 0; i < list.size(); i++) {
				CategoryNode node = list.get(i);
				options.put(node.getName(), node.getId());
			}
			return options;
		}
		return options;
	}

	/**
	 * 创建分类、类别、物品三个下拉框，并按已选标签的层级填充数据
	 */
	static void setupSpinners(PubSencondHandAfterNextStepActivity activity,
			ArrayList list) {
		// The list is the path of preselected tag ids, and its size decides how many levels are
		// prefilled; null counts as 0. Cases 1 to 3 read categoryTree without a null check, so the
		// tree must be loaded before a non-empty list is passed.
		int count = list != null ? list.size() : 0;
		activity.categorySpinner = new PubNewFieldSelectSpinnerView(activity, "",
				"分类", "请选择分类", "请选择分类", Boolean.valueOf(true));
		activity.typeSpinner = new PubNewFieldSelectSpinnerView(activity, "",
				"类别", "请选择类别", "请选择类别", Boolean.valueOf(false));
		activity.itemSpinner = new PubNewFieldSelectSpinnerView(activity, "",
				"物品", "请选择物品", "请选择物品", Boolean.valueOf(false));
		activity.categorySpinner.setSpinnerDataChangeListener(activity, 1);
		activity.typeSpinner.setSpinnerDataChangeListener(activity, 2);
		activity.itemSpinner.setSpinnerDataChangeListener(activity, 3);
		View topBorder = activity.inflater.inflate(R.layout.spinner_border, null);
		activity.supplementContainer.addView(topBorder);
		activity.supplementContainer.addView(activity.categorySpinner);
		activity.dividerBeforeType = activity.inflater.inflate(
				R.layout.spinner_divider, null);
		activity.supplementContainer.addView(activity.dividerBeforeType);
		activity.supplementContainer.addView(activity.typeSpinner);
		activity.dividerBeforeItem = activity.inflater.inflate(
				R.layout.spinner_divider, null);
		activity.supplementContainer.addView(activity.dividerBeforeItem);
		activity.supplementContainer.addView(activity.itemSpinner);
		View bottomBorder = activity.inflater.inflate(R.layout.spinner_border, null);
		activity.supplementContainer.addView(bottomBorder);
		// The last id in the path becomes baseTagId. Levels below the path are hidden. Sizes 0 and
		// over 3 fill only the category options.
		switch (count) {
		case 1: {
			String categoryTagId = (String) list.get(0);
			activity.baseTagId = categoryTagId;
			ArrayList rootList = categoryTree.getRootList();
			if (categoryTree.getRootMap().containsKey(categoryTagId)) {
				activity.selectedCategory = (CategoryNode) categoryTree
						.getRootMap().get(categoryTagId);
			}
			activity.categoryOptions = toOptionMap(rootList);
			activity.categorySpinner.initData(activity.categoryOptions);
			if (activity.selectedCategory != null) {
				activity.categorySpinner.setCurrentText(
						activity.selectedCategory.getName(), false);
			}
			if (activity.typeSpinner != null) {
				activity.typeSpinner.setVisibility(View.GONE);
				activity.dividerBeforeType.setVisibility(View.GONE);
			}
			if (activity.itemSpinner != null) {
				activity.itemSpinner.setVisibility(View.GONE);
				activity.dividerBeforeItem.setVisibility(View.GONE);
			}
			break;
		}
		case 2: {
			String categoryTagId = (String) list.get(0);
			String typeTagId = (String) list.get(1);
			activity.baseTagId = typeTagId;
			ArrayList rootList = categoryTree.getRootList();
			ArrayList typeList = categoryTree.getChildList(categoryTagId);
			if (categoryTree.getRootMap().containsKey(categoryTagId)) {
				activity.selectedCategory = (CategoryNode) categoryTree
						.getRootMap().get(categoryTagId);
			}
			if (categoryTree.getChildMap(categoryTagId) != null
					&& categoryTree.getChildMap(categoryTagId).containsKey(typeTagId)) {
				activity.selectedType = (CategoryNode) categoryTree
						.getChildMap(categoryTagId).get(typeTagId);
			}
			activity.categoryOptions = toOptionMap(rootList);
			activity.typeOptions = toOptionMap(typeList);
			activity.categorySpinner.initData(activity.categoryOptions);
			activity.typeSpinner.initData(activity.typeOptions);
			if (activity.selectedCategory != null) {
				activity.categorySpinner.setCurrentText(
						activity.selectedCategory.getName(), false);
			}
			if (activity.selectedType != null) {
				// Only type tag "287" passes true as the second argument to setCurrentText; every
				// other prefill passes false.
				if (typeTagId.equals("287")) {
					activity.typeSpinner.setCurrentText(
							activity.selectedType.getName(), true);
				} else {
					activity.typeSpinner.setCurrentText(
							activity.selectedType.getName(), false);
				}
			}
			if (activity.itemSpinner != null) {
				activity.itemSpinner.setVisibility(View.GONE);
				activity.dividerBeforeItem.setVisibility(View.GONE);
			}
			break;
		}
		case 3: {
			String categoryTagId = (String) list.get(0);
			String typeTagId = (String) list.get(1);
			String itemTagId = (String) list.get(2);
			activity.baseTagId = itemTagId;
			ArrayList rootList = categoryTree.getRootList();
			ArrayList typeList = categoryTree.getChildList(categoryTagId);
			ArrayList itemList = categoryTree.getGrandchildList(categoryTagId,
					typeTagId);
			if (categoryTree.getRootMap().containsKey(categoryTagId)) {
				activity.selectedCategory = (CategoryNode) categoryTree
						.getRootMap().get(categoryTagId);
			}
			if (categoryTree.getChildMap(categoryTagId) != null
					&& categoryTree.getChildMap(categoryTagId).containsKey(typeTagId)) {
				activity.selectedType = (CategoryNode) categoryTree
						.getChildMap(categoryTagId).get(typeTagId);
			}
			if (categoryTree.getGrandchildMap(categoryTagId, typeTagId) != null
					&& categoryTree.getGrandchildMap(categoryTagId, typeTagId)
							.containsKey(itemTagId)) {
				activity.selectedItem = (CategoryNode) categoryTree
						.getGrandchildMap(categoryTagId, typeTagId).get(itemTagId);
			}
			activity.categoryOptions = toOptionMap(rootList);
			activity.typeOptions = toOptionMap(typeList);
			activity.itemOptions = toOptionMap(itemList);
			activity.categorySpinner.initData(activity.categoryOptions);
			activity.typeSpinner.initData(activity.typeOptions);
			activity.itemSpinner.initData(activity.itemOptions);
			if (activity.selectedCategory != null) {
				activity.categorySpinner.setCurrentText(
						activity.selectedCategory.getName(), false);
			}
			if (activity.selectedType != null) {
				activity.typeSpinner.setCurrentText(
						activity.selectedType.getName(), false);
			}
			if (activity.selectedItem != null) {
				activity.itemSpinner.setCurrentText(
						activity.selectedItem.getName(), false);
			}
			break;
		}
		default:
			if (categoryTree != null) {
				ArrayList rootList = categoryTree.getRootList();
				if (activity.typeSpinner != null) {
					activity.typeSpinner.setVisibility(View.GONE);
					activity.dividerBeforeType.setVisibility(View.GONE);
				}
				if (activity.itemSpinner != null) {
					activity.itemSpinner.setVisibility(View.GONE);
					activity.dividerBeforeItem.setVisibility(View.GONE);
				}
				activity.categoryOptions = toOptionMap(rootList);
				activity.categorySpinner.initData(activity.categoryOptions);
			}
			break;
		}
	}

	private void loadSupplementInfo(String tagId) {
		// The field layout is hidden until the response arrives. The tag id is also handed to
		// SupplementInfoCallback, so the callback knows which tag the response belongs to.
		this.newFieldLayout.setVisibility(View.GONE);
		ApiRequest requestParams = new ApiRequest();
		requestParams.interfaceName = "SecondmarketSupplementInfo";
		requestParams.addParam("tagId", tagId);
		requestParams.listener = new SupplementInfoCallback(this,
				JsonResponse.class, tagId);
		NetworkQueue.getInstance().enqueue(requestParams);
	}

	final void loadTagsWithVersion() {
		// Sends the cached tree's versions value, or "" when no tree is loaded, together with the
		// same category 14 used in loadTags.
		String versions = categoryTree == null ? "" : categoryTree
				.getVersions();
		ApiRequest requestParams = new ApiRequest();
		requestParams.interfaceName = "GetPubTags";
		requestParams.addParam("categoryId", "14");
		requestParams.addParam("versions", versions);
		requestParams.listener = new VersionedTagsCallback(this,
				JsonResponse.class);
		NetworkQueue.getInstance().enqueue(requestParams);
	}

	/**
	 * Returns the last data stored in the static field, or null before any load.
	 */
	public static BrandTypeData getBrandTypeData() {
		return brandTypeData;
	}

}
