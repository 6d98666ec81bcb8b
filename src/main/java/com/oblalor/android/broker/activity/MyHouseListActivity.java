/*
 * Lists the agent's own houses, filtered by house type and by xiaoqu, and lets the user pick one
 * to send back to the caller as a RoomLinkContent result. onCreate builds the views and the
 * house-type filter, loads the xiaoqu list from cache or the network, and starts the first list
 * load. Both filter buttons open one shared CascadePopupWindow; clickedFilterView tells
 * onColumnItemClick which filter was picked, and each pick stores the chosen item as that button's
 * tag, updates houseTypeId or xiaoquId, clears the selection and reloads. Row views are built and
 * bound by onCreateItemView and onBindItemView, where the selected row is tracked.
 */
package com.oblalor.android.broker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.XiaoquItem;
import com.oblalor.android.data.datamodel.FilterCondition;
import com.oblalor.android.data.datamodel.Option;
import com.oblalor.android.data.loader.DataCallback;
import com.oblalor.android.data.loader.HouseAgentLoader;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.util.CacheManager;
import com.oblalor.android.lib.util.CityHelper;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.lib.ui.FilterItem;
import com.oblalor.android.lib.ui.FilterNode;
import com.oblalor.android.lib.ui.FilterSelectListener;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.HouseListAdapter;
import com.oblalor.android.myinfo.control.MemberCenterPostContentActivity;
import com.oblalor.android.ui.CascadePopupWindow;
import com.oblalor.android.ui.OnColumnItemClickListener;
import com.oblalor.im.message.RoomLinkContent;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyHouseListActivity extends GJLifeActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		FilterSelectListener, OnColumnItemClickListener {

	/**
	 * Created in the constructor, before onCreate, so every loader made by loadHouseList gets this
	 * same listener.
	 */
	private DataCallback requestCallback;
	HouseListAdapter listAdapter;

	private TextView titleText;

	GJCustomListView listView;

	private View quickFilterContainer;

	private LinearLayout houseTypeFilterBtn; // 租售筛选按钮

	private TextView houseTypeFilterTxt;

	private LinearLayout xiaoquFilterBtn; // 小区筛选按钮

	private TextView xiaoquFilterTxt;

	/**
	 * Set when a filter popup opens and read when an item is picked; the one popup serves both
	 * buttons, so this is the only record of which filter the pick belongs to.
	 */
	private View clickedFilterView; // 被点击的高频筛选组件

	private FilterCondition houseTypeModel;

	/**
	 * Root node whose children are the xiaoqu entries; null until setXiaoquList runs.
	 */
	private FilterItem xiaoquFilterTree;

	private CascadePopupWindow filterPopup;

	private Button sendHouseButton; // 发送房源到即时通讯

	private View loadingProgress;

	View footerView, noDataContainer;

	TextView noDataTxt;

	private ArrayList xiaoquList;

	LinearLayout actionBottomLayout;

	/**
	 * Replaced by a new loader on every loadHouseList call.
	 */
	HouseAgentLoader houseListRequest;

	/**
	 * Stays 0 until a house type is picked; choosing the unrestricted option stores -1, and the
	 * value goes to the loader unchanged.
	 */
	private int houseTypeId;

	/**
	 * Stays 0 until a xiaoqu is picked; the loader receives it unchanged as biotopeId.
	 */
	private int xiaoquId;

	/**
	 * Both filter buttons open their popup only when more than 500 ms of elapsed realtime have
	 * passed since this time.
	 */
	long lastClickTime;

	/**
	 * -1 means no row is chosen yet. The first row bound then becomes the selection, and choosing a
	 * filter resets it so the reloaded list selects its first row again.
	 */
	int selectedPosition = -1;

	/**
	 * The house sent back by the send button; set when the first row is bound after a (re)load.
	 */
	PostData2 selectedHouse;

	public MyHouseListActivity() {
		// The callback object is shared across reloads rather than made per request.
		requestCallback = new HouseDataCallback(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the inherited flag is set, no layout or views exist, so nothing below may run.
		if (mApplicationStopedUnexpectedly) {
			return;
		}

		setContentView(R.layout.activity_my_house_list);

		titleText = (TextView) findViewById(R.id.center_text);
		titleText.setText("我的房源");

		quickFilterContainer = findViewById(R.id.quick_filter_container);
		// Kept hidden until setXiaoquList runs, so neither filter button can be tapped before the
		// xiaoqu tree exists.
		quickFilterContainer.setVisibility(View.GONE);
		houseTypeFilterBtn = (LinearLayout) findViewById(R.id.house_type_filter_btn);
		houseTypeFilterBtn.setOnClickListener(this);
		houseTypeFilterTxt = (TextView) findViewById(R.id.house_type_filter_txt);
		xiaoquFilterBtn = (LinearLayout) findViewById(R.id.xiaoqu_filter_btn);
		xiaoquFilterBtn.setOnClickListener(this);
		xiaoquFilterTxt = (TextView) findViewById(R.id.xiaoqu_filter_txt);

		loadingProgress = findViewById(R.id.item_progress_large);
		noDataContainer = findViewById(R.id.nodata_container);
		noDataTxt = (TextView) findViewById(R.id.nodata_txt);

		listView = (GJCustomListView) findViewById(R.id.listView);
		listView.setFooterVisibility(8);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new HouseListRefreshListener(this));

		// 列表底部留出发送按钮的高度
		footerView = new View(this);
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, getResources()
				.getDimensionPixelSize(R.dimen.my_house_button_height)));
		footerView.setBackgroundColor(getResources().getColor(R.color.fake_white));
		listView.addFooterView(footerView);

		actionBottomLayout = (LinearLayout) findViewById(R.id.action_bottom_all_layout);
		sendHouseButton = (Button) findViewById(R.id.send_house);
		sendHouseButton.setOnClickListener(this);

		// Without the house-type model the type filter cannot open, so the screen closes instead
		// of showing half-built.
		if (!initHouseTypeModel()) {
			finish();
			return;
		}

		filterPopup = new CascadePopupWindow(this);
		filterPopup.setSelectionListener(this);
		filterPopup.setOnDismissListener(new PopupDismissListener(this));

		ArrayList xiaoquModel = null;
		try {
			// Any failure reading or casting the cached value counts as a miss and falls through
			// to the network request.
			xiaoquModel = (ArrayList) CacheManager.getInstance().get("house_agent_xiaoqu");
		} catch (Exception localException) {
			xiaoquModel = null;
		}
		if (xiaoquModel == null) {
			ApiRequests.getInstance().requestRelatedBiotope(1, new HouseListHttpCallback(this));
		} else {
			setXiaoquList(xiaoquModel);
		}

		// The first list load starts at once with houseTypeId and xiaoquId both 0 and does not
		// wait for the xiaoqu list.
		loadHouseList();
	}

	/**
	 * Builds the house-type filter from inline JSON holding four options: 不限 (-1), 出租房 (1), 合租房
	 * (3) and 二手房 (5); returns false if parsing throws.
	 */
	private boolean initHouseTypeModel() {
		boolean result = true;
		try {
			houseTypeModel = new FilterCondition(new JSONObject(
					"{\"n\":\"房源类型\",\"f\":\"majorScriptIndex\",\"v\":\"0\",\"t\":\"normal\",\"s\":\"true\",\"vs\":[{\"n\":\"不限\",\"v\":\"-1\"},{\"n\":\"出租房\",\"v\":\"1\"},{\"n\":\"合租房\",\"v\":\"3\"},{\"n\":\"二手房\",\"v\":\"5\"}]}"));
		} catch (Exception localJSONException) {
			result = false;
		}
		return result;
	}

	/**
	 * Wraps each XiaoquItem in a FilterNode carrying its name and the item itself as data, which
	 * onColumnItemClick later reads back as a XiaoquItem.
	 */
	void setXiaoquList(ArrayList bioItemList) {
		xiaoquList = bioItemList;
		ArrayList localArrayList = new ArrayList();

		Iterator localIterator = xiaoquList.iterator();

		while (localIterator.hasNext()) {
			XiaoquItem localXiaoquItem = (XiaoquItem) localIterator.next();
			localArrayList.add(new FilterNode(localXiaoquItem.name,
					null, null, localXiaoquItem));
		}

		// The unnamed root only groups the entries; the popup is given it with level 1 in onClick.
		xiaoquFilterTree = new FilterNode(null, null, localArrayList, null);

		// Revealing the filter bar here is what makes both filter buttons usable.
		quickFilterContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Turns the "biotopes" array into XiaoquItem objects, each needing an int "id" and a string
	 * "name".
	 */
	static ArrayList parseXiaoquList(JSONObject paramJSONObject) {
		ArrayList result = null;
		try {
			result = new ArrayList();
			JSONArray localJSONArray = paramJSONObject
					.optJSONArray("biotopes");
			// A missing or empty array gives an empty list, not null.
			if ((localJSONArray == null) || (localJSONArray.length() <= 0))
				return result;
			for (int i = 0; i < localJSONArray.length(); i++) {
				JSONObject localJSONObject = localJSONArray.getJSONObject(i);
				XiaoquItem localXiaoquItem = new XiaoquItem();
				localXiaoquItem.id = localJSONObject.getInt("id");
				localXiaoquItem.name = localJSONObject.getString("name");
				result.add(localXiaoquItem);
			}
		} catch (Exception localJSONException) {
			result = null;
		}

		return result;
	}

	/**
	 * Hides every content view first so only the spinner shows while the request runs.
	 */
	private void loadHouseList() {
		hideLoadingViews();

		loadingProgress.setVisibility(View.VISIBLE);
		// A fresh loader per call carries the current filters: listType 1, majorCategoryIndex from
		// houseTypeId and biotopeId from xiaoquId.
		houseListRequest = new HouseAgentLoader();
		houseListRequest.listType = 1;
		houseListRequest.majorCategoryIndex = houseTypeId;
		houseListRequest.biotopeId = xiaoquId;
		houseListRequest.addListener(requestCallback);
		houseListRequest.load();
	}

	/**
	 * Hides the spinner, list, empty-state view and bottom action bar together.
	 */
	final void hideLoadingViews() {
		loadingProgress.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		noDataContainer.setVisibility(View.GONE);
		actionBottomLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == houseTypeFilterBtn) {
			if ((SystemClock.elapsedRealtime() - lastClickTime) > 500L) {
				filterPopup.setData(houseTypeModel);
				// The tag holds the item last picked for this button and is null before the first
				// pick, so the popup reopens on the earlier choice.
				FilterItem selectedNode = (FilterItem) v.getTag();
				filterPopup.selectPath(selectedNode);
				filterPopup.showAtAnchor(v);
				// Recorded so that onColumnItemClick applies the pick to this button's filter.
				clickedFilterView = v;
			}
		} else if (v == xiaoquFilterBtn) {
			if ((SystemClock.elapsedRealtime() - lastClickTime) > 500L) {
				filterPopup.setRootItem(this.xiaoquFilterTree, 1);
				FilterItem selectedNode = (FilterItem) v.getTag();
				filterPopup.selectPath(selectedNode);
				filterPopup.showAtAnchor(v);
				clickedFilterView = v;
			}
		} else if (v == sendHouseButton) {
			// With no house selected the button does nothing and the screen stays open.
			if (selectedHouse != null) {
				RoomLinkContent content = new RoomLinkContent();
				content.imgUrl = selectedHouse.getField("thumb_img");
				content.title = selectedHouse.getField("title");
				String streetName = selectedHouse.getField("street_name");
				// The area text joins street, xiaoqu and layout with hyphens; street "S", xiaoqu
				// "X", 2 rooms and 1 hall give "S-X-2室1厅". Each part is added only when its fields
				// are non-empty.
				String bioName = selectedHouse.getField("xiaoqu");
				if (!TextUtils.isEmpty(bioName)) {
					streetName += "-" + bioName;
				}
				String shi = selectedHouse.getField("huxing_shi");
				String ting = selectedHouse.getField("huxing_ting");
				if (!TextUtils.isEmpty(shi) && !TextUtils.isEmpty(ting)) {
					streetName += "-" + shi + "室" + ting + "厅";
				}
				content.area = streetName;
				content.price = selectedHouse.getField("price");
				content.company = selectedHouse.getField("CompanyNameText");
				content.roomPuid = selectedHouse.getField("puid");

				// The launching intent is reused when present, so the result carries the caller's
				// own extras plus "my_house_content".
				Intent intent = this.getIntent();
				if (intent == null) {
					intent = new Intent();
				}

				Bundle bundle = new Bundle();
				bundle.putSerializable("my_house_content", content);
				intent.putExtras(bundle);
				this.setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Tapping a row opens the post detail screen, which is separate from the radio selection
		// used by the send button.
		PostData2 data = (PostData2) listAdapter.getItem(position);
		if (data != null) {
			Intent postIntent = new Intent(this, MemberCenterPostContentActivity.class);
			postIntent.putExtra("cityId", AppDataHelper.getCityInfo(this).getSortKey());
			postIntent.putExtra("categoryId", 7);
			// The house's "type" field becomes majorCategoryId, or -1 when it cannot be parsed.
			postIntent.putExtra("majorCategoryId", ImageUrlUtils.parseInt(data.getField("type"), -1));
			postIntent.putExtra("postId", data.getField("house_id"));
			postIntent.putExtra("puid", data.getField("puid"));
			postIntent.putExtra("extra_from", "extra_from_agent");
			startActivity(postIntent);
		}
	}

	@Override
	public final void onColumnItemClick(FilterItem paramFilterItem,
			int paramInt) {
		filterPopup.dismiss();
		// A null item just closes the popup, keeping the filters and the list as they were.
		if (paramFilterItem != null) {
			clickedFilterView.setTag(paramFilterItem);
			if (clickedFilterView.getId() == R.id.house_type_filter_btn) {
				Option selectedNode = (Option) paramFilterItem.getData();
				houseTypeId = ImageUrlUtils.parseInt(
						selectedNode.getValue(), 0);

				// Values that fail to parse become 0, and 不限 gives -1; both bring back the
				// placeholder label. Picking 出租房 gives houseTypeId 1 and the label 出租房.
				if (houseTypeId <= 0) {
					houseTypeFilterTxt.setText("房源类型");
				} else {
					houseTypeFilterTxt.setText(selectedNode.getName());
				}
			} else if (clickedFilterView.getId() == R.id.xiaoqu_filter_btn) {
				XiaoquItem selectedNode = (XiaoquItem) paramFilterItem
						.getData();
				xiaoquId = selectedNode.id;

				// Id 0 brings back the placeholder label, while the id itself is still stored and
				// sent.
				if (selectedNode.id == 0) {
					xiaoquFilterTxt.setText("小区名称");
				} else {
					xiaoquFilterTxt.setText(selectedNode.name);
				}
			}
			// Clearing the selection lets the reloaded list select its first bound row again.
			selectedPosition = -1;
			loadHouseList();
		}
	}

	@Override
	public View onCreateItemView(int position, ViewGroup parent,
			LayoutInflater inflater) {
		// The looked-up child views are stored in a holder set as the row's tag, so binding reads
		// them back without searching again.
		View view = inflater.inflate(R.layout.item_my_house_list, parent, false);
		HouseListViewHolder holder = new HouseListViewHolder(this);
		holder.container = (LinearLayout) view
				.findViewById(R.id.radio_button_layout);
		holder.radioButton = (RadioButton) view
				.findViewById(R.id.radio_button);
		holder.nameView = (TextView) view.findViewById(R.id.txt1);
		holder.timeView = (TextView) view.findViewById(R.id.txt2);
		holder.priceView = (TextView) view.findViewById(R.id.txt3);
		view.setTag(holder);
		return view;
	}

	@Override
	public void onBindItemView(int position, Object obj, View contentView) {
		PostData2 data = (PostData2) obj;
		if (data != null) {
			HouseListViewHolder holder = (HouseListViewHolder) contentView.getTag();
			// Listeners are rebuilt on every bind with the current position, so a view bound again
			// for another position reports the new one.
			holder.container.setOnClickListener(new HouseAreaClickListener(this, position));
			holder.radioButton.setOnClickListener(new HouseTypeClickListener(this, position));
			holder.house = data;
			holder.container.setTag(holder);
			holder.radioButton.setTag(holder);

			// Only the first row bound while selectedPosition is -1 takes the selection; later
			// rows just compare their position with it.
			if (selectedPosition == -1) { // 第一次绘制，默认选中第一条数据
				selectedPosition = position;
				selectedHouse = data;
			}

			holder.radioButton.setChecked(selectedPosition == position);
			holder.nameView.setText(data.getField("title"));
			holder.timeView.setText(data.getField("district_name") + " " + data.getField("street_name") + " - " + data.getField("price"));
			// post_at is in seconds and is multiplied by 1000 to get milliseconds; when it cannot
			// be parsed the current time in seconds is used, so 1500 becomes 1,500,000 ms.
			String postTime = CityHelper.formatDate(
					ImageUrlUtils.parseLong(data.getField("post_at"),
							System.currentTimeMillis() / 1000) * 1000,
					"MM月dd日");
			holder.priceView.setText(postTime + " 访问统计: "
					+ data.getField("yesterday_count") + "/" + data.getField("history_count"));
		}
	}

}
