/*
 * Builds an alphabet-indexed car-brand list with pinned headers, from a bundled asset that is
 * cached in app data under one of two keys. initView loads the data from the cache or the asset,
 * then wires the adapter, the sections and the section indexer, and pins a header that shows the
 * current letter. In filter mode loadBrandData rewrites the section table so the list starts with
 * a hot-brand section and an all-brands row, and shifts later section positions to match.
 * populateBrands then adds a table of hot-brand cells as a list header, and onClick forwards taps
 * on those cells to the item click listener as position 0.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.datamodel.ImageFilterOption;
import com.oblalor.android.lib.ui.AlphabetIndexLayout;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.pinned.PinnedHeaderListView;
import com.oblalor.android.pinned.SectionEntity;
import com.oblalor.android.pinned.SectionListener;
import com.oblalor.android.template.data.OptionDataSecondhandCarList;
import com.oblalor.android.template.data.OptionDataSecondhandCarListItem;
import com.oblalor.android.template.ui.OptionSecondhandCarListAdapter;

import java.io.InputStream;
import java.util.ArrayList;

public class CarBrandListView extends AlphabetIndexLayout implements View.OnClickListener {

    /**
     * Static and shared by every instance; the asset parser and the adapter constructor receive
     * the same value.
     */
    private static int adapterType = 1;

    private OptionDataSecondhandCarList carList;

    private OptionSecondhandCarListAdapter adapter;

    /**
     * Section table in which each SectionEntity has a start position and an item count; it is the
     * same list object as carList.mPinnedEntities, so edits here change the cached data too.
     */
    private ArrayList pinnedEntities;

    private boolean forFilter = false; // default to false

    /**
     * Filter mode uses a separate key, so publish-mode data, cached without the extra rows, is
     * kept apart from filter data.
     */
    private String cacheKey = "car_brand_data_for_publish"; // default to for-publish

    PinnedHeaderListView pinnedListView;

    public CarBrandListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public CarBrandListView(Context context, boolean forFilter) {
        super(context);

        // Filter mode and its cache key are set before initView, which reads both to choose the
        // cache entry and whether to show the expand icon.
        this.forFilter = true;
        this.cacheKey = "car_brand_data_for_filter"; // for-filter

        initView();
    }

    private void initView() {
        // R.layout.item_pinned_header_list_view, 提供了一个PinnedHeaderListView, 用来展示可快速滚动的的汽车品牌列表
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_pinned_header_list_view, null);
        pinnedListView = (PinnedHeaderListView) contentView.findViewById(R.id.pinned_header_list_view);
        // A cache hit skips the asset parse; the cached object already carries any filter rows
        // added when it was stored, so they are not inserted twice.
        if (AppDataHelper.hasCache(this.cacheKey)) {
            // get data from cache if exist
            this.carList = (OptionDataSecondhandCarList) AppDataHelper.getCache(this.cacheKey, false);

            // A null cache entry leaves both carList and pinnedEntities null, and the adapter then
            // stays empty.
            pinnedEntities = carList == null ? null : carList.mPinnedEntities;
        } else {
            // load car brand data from local assets
            loadBrandData();
        }

        // The context is cast to Activity, so this view can only be built with an Activity
        // context.
        initLayout((Activity) getContext(), contentView, pinnedListView);

        adapter = new OptionSecondhandCarListAdapter(getContext(), adapterType);
        // The expand icon is shown only outside filter mode.
        adapter.setShowExpandIcon(!forFilter);
        setListAdapter(adapter);

        // Contents, sections and the indexer are installed only when data is present; one
        // SectionListener serves both as the section listener and as the adapter's indexer.
        if (carList != null) {

            if (carList.mCarOptionList != null) {
                adapter.setContents(carList.mCarOptionList);
            }
            setSections(pinnedEntities);

            SectionListener sectionListener = new SectionListener(pinnedEntities);
            setSectionListener(sectionListener);

            adapter.setMySectionIndexer(sectionListener);
        }


        // 添加header
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.activity_city_title, pinnedListView, false);
        TextView titleView = (TextView) headerView.findViewById(R.id.activity_city_title_letter);

        // The inflated title layout becomes the pinned header, with its letter TextView passed
        // along; scrolling is handled by a CarBrandScrollListener that holds this view.
        pinnedListView.setPinnedHeader(headerView, titleView);
        pinnedListView.setOnScrollListener(new CarBrandScrollListener(this));

    }

    // 填充分类好的品牌列表,并添加热门品牌头部
    public final void populateBrands(ArrayList options) {

        // carList must be non-null here, because it is dereferenced without a check.
        if (carList.mCarOptionList != null) {
            adapter.setContents(carList.mCarOptionList);
        }
        setSections(pinnedEntities);

        SectionListener sectionListener = new SectionListener(pinnedEntities);
        setSectionListener(sectionListener);

        adapter.setMySectionIndexer(sectionListener);

        // The adapter is cleared before the header goes in and set again at the end, so the header
        // is added while no adapter is attached.
        setListAdapter((ListAdapter)null);

        // header_car_brand 作为热门品牌的头部容器
        ViewGroup headerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.header_car_brand, null);
        TableLayout contentView = new TableLayout(getContext()); // 使用表格布局
        contentView.setStretchAllColumns(true);  // 拉伸所有列
        int padding = Analytics.dipToPx(8f);
        // 8 dp on the left and top, 29 dp on the right and none at the bottom; instead, each row
        // adds 8 dp below itself.
        contentView.setPadding(padding, padding, Analytics.dipToPx(29f), 0);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        int rowNum = 4; // 每行的个数
        TableRow row = null;
        // m counts the cells in the current row and wraps at rowNum; with 10 options m runs
        // 0,1,2,3,0,..., which gives rows of 4, 4 and 2.
        for (int i = 0, m = 0; i < options.size(); i++) {
            if (m == 0) {
                // 新的一行
                row = new TableRow(getContext());
                row.setPadding(0, 0, 0, padding);
                contentView.addView(row);
            }

            // Every element must be an ImageFilterOption, or this cast fails.
            ImageFilterOption option = (ImageFilterOption) options.get(i);
            View itemView = inflater.inflate(R.layout.item_filteritem_carbrand, row, false);

            TextView textView = (TextView) itemView.findViewById(R.id.brand);
            textView.setText(option.name);

            ImageLoadTask imageLoadTask = new ImageLoadTask();
            imageLoadTask.url = option.imageUrl;
            // The icon is fetched through ImageManager from the option's image URL.
            ImageManager.getInstance().display(imageLoadTask, (ImageView) itemView.findViewById(R.id.icon), null, null);

            // The tag carries the option, so a click receiver can recover it from the view alone.
            itemView.setTag(option);
            itemView.setOnClickListener(this);

            row.addView(itemView);
            m = (m + 1) % rowNum;
        }

        headerView.addView(contentView);

        pinnedListView.addHeaderView(headerView);
        adapter.setHasHeaderView(true);

        setListAdapter(adapter);

    }// end populateBrands

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Hot-brand taps are reported as position 0 with the tapped cell as the view;
            // receivers read the option from its tag.
            itemClickListener.onItemClick(pinnedListView, v, 0, 0); // 点击热门品牌后,转发给 item 点击监听
        }
    }

    // 加载本地品牌列表
    private void loadBrandData() {
        try {
            // The brand list ships as an app asset and is parsed by ResponseParser.
            InputStream is = getContext().getAssets().open("secondHandCarBrandListData");
            this.carList = ResponseParser.readCarOptions(is, adapterType);

            // A null result leaves nothing cached, so the next instance tries the asset again.
            if (this.carList != null) {
                this.pinnedEntities = this.carList.mPinnedEntities;

                if (forFilter) {
                    // add hot and all brand for filter

                    int offset = 0;

                    // A leading section with the hot-brand title is removed, along with its first
                    // count items from the brand list, because filter mode builds its own hot
                    // entry.
                    boolean hasHotEntity = pinnedEntities != null && pinnedEntities.size() > 0 && ((SectionEntity) pinnedEntities.get(0)).title.equals("\u70ed\u95e8\u54c1\u724c");
                    if (hasHotEntity) {
                        SectionEntity hotEntity = (SectionEntity) pinnedEntities.remove(0);
                        // Items are removed from the highest index down, so each removal leaves
                        // the indices still to be removed unchanged.
                        for (int i = hotEntity.count - 1; i >= 0; i--) {
                            carList.mCarOptionList.remove(i);
                        }
                        // offset tracks the net shift of later sections: minus the removed hot
                        // items, plus the two new rows.
                        offset -= hotEntity.count;
                    }

                    // add our hot and all
                    SectionEntity hotSectionEntity = new SectionEntity();
                    hotSectionEntity.position = 0;
                    hotSectionEntity.title = "\u70ed\u95e8\u54c1\u724c";
                    hotSectionEntity.label = "\u70ed\u95e8";
                    hotSectionEntity.spell = "\u70ed\u95e8";
                    // Each new section spans one row: position 0 for the hot entry and 1 for the
                    // all entry.
                    hotSectionEntity.count = 1;
                    // Both inserts require pinnedEntities and mCarOptionList to be non-null.
                    pinnedEntities.add(0, hotSectionEntity);

                    SectionEntity allSectionEntity = new SectionEntity();
                    allSectionEntity.position = 1;
                    allSectionEntity.title = "\u5168\u90e8\u54c1\u724c";
                    allSectionEntity.label = "\u5168\u90e8";
                    allSectionEntity.spell = "\u5168\u90e8";
                    allSectionEntity.count = 1;
                    pinnedEntities.add(1, allSectionEntity);

                    // The all row has id -1; CarBrandQuickFilterView shows the group title instead
                    // of a brand name for the value "-1".
                    OptionDataSecondhandCarListItem item = new OptionDataSecondhandCarListItem(-1, "\u5168\u90e8");
                    item.mSpell = "\u5168\u90e8\u54c1\u724c";
                    item.isShowDividerLine = false;
                    carList.mCarOptionList.add(0, item);

                    offset += 2;

                    // Example: an old hot section of 10 items gives offset -10 + 2 = -8, so a
                    // section that started at 10 now starts at 2, right after the hot and all
                    // rows; with no old hot section, every later section moves down by 2.
                    if (offset != 0) {
                        // 加上偏移量
                        for (int i = 2; i < pinnedEntities.size(); i++) {
                            SectionEntity section = (SectionEntity) pinnedEntities.get(i);
                            section.position += offset;
                        }
                    }
                }// end if

                // The possibly rewritten list is cached under this mode's key, so later instances
                // in the same mode reuse it.
                AppDataHelper.putCache(this.cacheKey, this.carList);
            }

        } catch (Exception exp) {

        }
    }// end loadBrandData

    /**
     * 品牌列表中一行被点击时的通知
     */
    public final void setOnBrandItemClickListener(android.widget.AdapterView.OnItemClickListener listener) {
        // Registers directly on the inner pinned list, so row taps arrive with that list's
        // positions.
        pinnedListView.setOnItemClickListener(listener);
    }

    public final OptionDataSecondhandCarList getCarList() {
        // May be null when neither the cache nor the asset gave data.
        return carList;
    }
}
