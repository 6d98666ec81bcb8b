/*
 * Lists the broker's houses with a send button in the title bar and two filters, one by house type
 * and one by port. onCreate sets the title from the "TitleName" extra or a default, wires the
 * shared houseItems list into ItemListAdapter, and starts the first load when a network is
 * available. loadHouses sends a HouseListRequest that uses defaults until portInfo is set, and its
 * results go to loaderListener. The static helpers build the filter option groups from the cached
 * ports and from HouseFilterConfig, and open the filter dialog for a tagged view.
 */
package com.oblalor.android.broker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.broker.model.HouseItem;
import com.oblalor.android.broker.utils.HouseFilterConfig;
import com.oblalor.android.data.datamodel.BrokerPostInfo;
import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.data.datamodel.PortInfo;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.request.HouseListListener;
import com.oblalor.android.data.request.HouseListRequest;
import com.oblalor.android.lib.ui.FilterTag;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.ItemListAdapter;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.ui.LoadingDialog;
import com.oblalor.android.ui.OnPickListener;
import com.oblalor.im.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class IMHouseItemListActivity extends BaseActivity {


    private IMHouseItemAdapter itemAdapter;
    ItemListAdapter listAdapter;
    List houseItems;

    BrokerPostInfo houseDataManager;

    LoadingDialog loadingDialog;
    PortInfo portInfo;

    FilterGroup areaFilter;
    FilterGroup secondaryFilter;

    View noDataContainer;

    GJCustomListView houseListView;

    View footerView;

    TextView leftFilterText;
    TextView rightFilterText;

    View leftFilter;
    View rightFilter;

    HouseListRequest houseListRequest;

    private TextView sendMsgButton;

    long lastRefreshTime;
    int pageNo;

    /**
     * -1 means no choice; selectedCategory is sent as majorCategoryIndex by loadHouses.
     */
    int selectedCategory = -1;
    int selectedBizIndex = -1;
    int selectedOrder = -1;

    private ImageView noDataImage;

    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_list_common);

        // Falls back to a default string when the caller gives no title.
        title = getIntent().getStringExtra("TitleName");
        if (title == null) {
            title = getString(R.string.ganji_net_friend);
        }

        houseDataManager = BrokerPostInfo.getInstance();
        // The same Vector is passed to ItemListAdapter, so filling houseItems changes what the
        // list shows.
        houseItems = new Vector<HouseItem>();
        itemAdapter = new IMHouseItemAdapter(this, this, R.layout.item_house_list_im,
                new IMHouseOperationListener(this, (byte) 0));
        listAdapter = new ItemListAdapter(this, houseItems, itemAdapter);

        TextView titleView = (TextView) findViewById(R.id.center_text);
        titleView.setText(title);// 设置标题

        noDataImage = (ImageView) findViewById(R.id.img_no_data_donkey);
        noDataImage.setImageResource(R.drawable.lv_no_poplarizing_house);

        sendMsgButton = (TextView) findViewById(R.id.right_text_btn);
        sendMsgButton.setText(R.string.send_house_msg);
        sendMsgButton.setVisibility(View.VISIBLE);
        sendMsgButton.setOnClickListener(sendClickListener);

        leftFilter = findViewById(R.id.v_left_filter);
        leftFilter.setOnClickListener(filterClickListener);
        rightFilter = findViewById(R.id.v_right_filter);
        rightFilter.setOnClickListener(filterClickListener);

        noDataContainer = findViewById(R.id.v_no_data_container);

        leftFilterText = (TextView) findViewById(R.id.txt_left_filter);
        leftFilterText.setText(R.string.port_type);
        rightFilterText = (TextView) findViewById(R.id.txt_right_filter);
        rightFilterText.setText(R.string.building_type);

        houseListView = (GJCustomListView) findViewById(R.id.gjcLsv_house_list);
        houseListView.setFooterVisibility(8);
        houseListView.setOnRefreshListener(new IMHouseListViewListener(this));
        houseListView.setDivider(null);

        // The footer is a blank row as tall as postListFloatTextHeight, filled with the opaque
        // ARGB colour 0xfffafafa, which adds space at the end of the list.
        footerView = new View(this);
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                getResources().getDimensionPixelSize(R.dimen.postListFloatTextHeight)));
        footerView.setBackgroundColor(0xfffafafa);
        houseListView.addFooterView(footerView);
        houseListView.setAdapter(listAdapter);

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setOnDismissListener(new IMFilterDismissListener(this));
        }

        if (NetworkUtils.isNetworkAvailable(this)) {
            loadHouses();
        } else {
            showAlertDialog(null, getString(R.string.net_bad), new IMNoNetworkDialogListener(this));
        }

    }

    /**
     * Until a port is chosen, the request uses portType 3 and bizScope -1. Once portInfo is set,
     * it uses that port's values. The category and page fields are copied in on every call.
     */
    final void loadHouses() {
        showProgressDialog(getString(R.string.loading));
        houseListRequest = new HouseListRequest();
        houseListRequest.setListener(loaderListener);
        houseListRequest.portType = 3;
        houseListRequest.bizScope = -1;
        if (portInfo != null) {
            houseListRequest.bizScope = portInfo.bizScope;
            houseListRequest.portType = portInfo.portType;
        }

        houseListRequest.majorCategoryIndex = selectedCategory;
        houseListRequest.pageIndex = pageNo;
        houseListRequest.execute();
    }

    private HouseListListener loaderListener = new IMHouseListLoadListener(this);
    View.OnClickListener sendClickListener = new SendHouseMsgClickListener(this);

    /**
     * Returns null for null or empty input; otherwise each PostData2 is wrapped with its
     * "refreshed" and "ordering" counts.
     */
    public static ArrayList parseHouseItems(ArrayList items) {
        ArrayList list = null;
        if (items != null && items.size() > 0) {
            list = new ArrayList();
            int count = items.size();
            for (int i = 0; i < count; i++) {
                HouseItem item = new HouseItem();

                item.post = (PostData2) items.get(i);
                item.refreshedCount = item.post.getInt("refreshed");
                item.orderingCount = item.post.getInt("ordering");

                list.add(item);
            }
        }
        return list;
    }

    // 按视图上的标签弹出筛选框
    static void showFilterDialog(IMHouseItemListActivity activity, View view) {
        // Views without a FilterTag are ignored, so only tagged filter views open the dialog.
        FilterTag tag = (FilterTag) view.getTag();
        if (tag != null) {
            activity.loadingDialog.showForTag(tag);
        }
    }

    // 用已缓存的端口列表构建端口筛选项
    static void buildPortFilter(IMHouseItemListActivity activity) {
        // Built only once, and only when the cached port list is non-empty. The first option has
        // value -1, followed by one option per port with its name as the label and its id as the
        // value.
        if (activity.houseDataManager != null && activity.houseDataManager.ports != null
                && activity.secondaryFilter == null) {
            int size = activity.houseDataManager.ports.size();
            if (size > 0) {
                activity.secondaryFilter = new FilterGroup();
                activity.secondaryFilter.options = new ArrayList<>();
                FilterOption allOption = new FilterOption("\u4e0d\u9650", "-1", null);
                activity.secondaryFilter.options.add(allOption);
                for (int i = 0; i < size; i++) {
                    PortInfo port = (PortInfo) activity.houseDataManager.ports.get(i);
                    FilterOption option = new FilterOption(String.valueOf(port.name), String.valueOf(port.id),
                            null);
                    activity.secondaryFilter.options.add(option);
                }
            }
        }
    }

    // 构建当前端口对应的类型筛选项
    static void buildAreaFilter(IMHouseItemListActivity activity) {
        // Unlike the port filter, this rebuilds on every call and needs portInfo and a
        // typeIdsByPort entry for it. For example, type ids [3, 5] give three options: -1, 3 and
        // 5.
        int[] typeIds = (int[]) HouseFilterConfig.typeIdsByPort.get(activity.portInfo.id);
        activity.areaFilter = new FilterGroup();
        activity.areaFilter.options = new ArrayList<>();
        FilterOption allOption = new FilterOption("\u4e0d\u9650", "-1", null);
        activity.areaFilter.options.add(allOption);
        for (int i = 0; i < typeIds.length; i++) {
            FilterOption option = new FilterOption((String) HouseFilterConfig.typeNames.get(typeIds[i]),
                    String.valueOf(typeIds[i]), null);
            activity.areaFilter.options.add(option);
        }
    }

    /**
     * Created at construction; each holds this activity.
     */
    OnPickListener leftPickListener = new IMLeftPickListener(this);
    OnPickListener rightPickListener = new IMRightPickListener(this);

    View.OnClickListener filterClickListener = new IMHouseFilterClickListener(this);
}
