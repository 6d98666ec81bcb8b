/*
 * Shows the subcategories, or the configured info groups, of a parent category. The choice depends
 * on the category id and the fromType code in the launching intent. Category -2 turns the title
 * into two tabs, one for categories 5 and one for 4, each redrawing the list and sliding an
 * indicator. fromType 3 with category 14 loads a category configuration from the DataCore cache or
 * the server. Choosing a subcategory under 4 or 5 first submits a post request with the login and
 * city, while other categories open TemplateActivity directly. selectedCategory and
 * pendingCategory carry the choice across these steps and onActivityResult.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api.ApiResult;
import com.oblalor.android.api.DataResult;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.datamodel.FilterConfig;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.data.datamodel.InfoGroup;
import com.oblalor.android.data.config.AppState;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.request.CategoryConfigRequest;
import com.oblalor.android.request.PostRequest;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.ui.SectionAdapter;
import com.oblalor.android.ui.SubcategoryAdapter;

import java.util.Vector;

public class SubCategoryListActivity extends GJLifeActivity implements View.OnClickListener {

    /**
     * 列表
     */
    private ListView listView;

    /**
     * 父类别Id
     */
    int categoryId;

    /**
     * 跳转指示
     */
    int fromType;

    /**
     * 经纬度, 定位标准
     */
    String latLng;

    /**
     * Subcategory held while the activity started with request code 5 is open; selectCategory uses
     * it when that activity returns OK.
     */
    FilterItem pendingCategory;
    FilterItem selectedCategory;

    private Vector categoryList;
    private Vector subCategories;
    /**
     * Created up front, so the clears in onCreate and showSubCategories never meet null.
     */
    private Vector filteredSubCategories = new Vector();
    private SubcategoryAdapter subCategoryAdapter;
    private LinearLayout progressLayout, noContentLayout, contentLayout;

    // 当前类别的配置信息
    FilterConfig categoryInfo;
    private SectionAdapter categoryAdapter;
    private String categoryTitle;

    private TextView businessTab;
    TextView lifeTab;
    private View tabContainer;
    private View tabIndicator;
    /**
     * Screen-relative x of the tab indicator after the last move; -1 means it has not moved yet.
     */
    private int indicatorOffset = -1;

    /**
     * When true, the template screen is opened for a result, and this screen finishes with it.
     */
    boolean openServiceShop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        setContentView(R.layout.activity_subcategory_list);

        progressLayout = (LinearLayout) findViewById(R.id.item_progress_large);
        noContentLayout = (LinearLayout) findViewById(R.id.mNoContentLayout);
        contentLayout = (LinearLayout) findViewById(R.id.subcategory_ll);

        // The lists are cleared before they are filled again, so a re-created activity does not
        // keep entries from an earlier run.
        if (categoryList != null) {
            categoryList.clear();
        }
        if (filteredSubCategories != null) {
            filteredSubCategories.clear();
        }
        if (subCategories != null) {
            subCategories.clear();
        }

        final Intent intent = getIntent();
        if (intent != null) {
            categoryId = intent.getIntExtra("extra_category_id", 0);
            fromType = intent.getIntExtra("extra_from", 0);
            // Only location-based entry (fromType 3) carries coordinates.
            if (fromType == 3) {
                latLng = intent.getStringExtra("extra_latlng");
            }
            // 打开服务市场
            openServiceShop = intent.getBooleanExtra("open_service_shop", false);
            if (fromType == 1) {
                // From fromType 1, the two-tab view gets the inline search box, while a single
                // category gets a search icon in the title bar instead; both lead to the post list
                // search in onClick.
                if (categoryId == -2) {
                    findViewById(R.id.item_search).setVisibility(View.VISIBLE);
                    findViewById(R.id.SearchTextView).setOnClickListener(this);
                } else {
                    findViewById(R.id.item_search).setVisibility(View.GONE);

                    ImageView searchImageBtn = (ImageView) findViewById(R.id.right_image_btn);
                    searchImageBtn.setBackgroundResource(R.drawable.g_green_btn);
                    searchImageBtn.setImageResource(R.drawable.item_title_search);
                    searchImageBtn.setVisibility(View.VISIBLE);
                    searchImageBtn.setOnClickListener(this);// 搜索
                }
            }

            // These entry points never show the inline search box, even when fromType 1 would have
            // shown it above.
            if (fromType == 10 || fromType == 3) {
                findViewById(R.id.item_search).setVisibility(View.GONE);
            }

            listView = (ListView) findViewById(R.id.subcategory_listView);
            listView.setDivider(null);
            listView.setOnItemClickListener(new SubCategoryItemClickListener(this));

            // 从dataCore获取类别层级数据
            categoryList = DataCore.getCategoryVersions();

            // Without cached category data, none of the three views can be built, so only an error
            // dialog is shown.
            if (null != categoryList && categoryList.size() > 0) {
                if (categoryId == -2) {
                    // 隐藏进度条，显示分类区域
                    showContent();

                    // 初始化控件:一个生活服务，一个商务服务
                    findViewById(R.id.center_text_container).setVisibility(View.GONE);
                    tabContainer = findViewById(R.id.center_2btn_container);
                    tabContainer.setVisibility(View.VISIBLE);
                    // The tab container is given a width of 180 dp, converted with the screen
                    // density.
                    tabContainer.getLayoutParams().width = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());
                    tabIndicator = findViewById(R.id.tab_indicator);
                    lifeTab = (TextView) findViewById(R.id.center_btn1);
                    businessTab = (TextView) findViewById(R.id.center_btn2);
                    lifeTab.setText("生活服务");
                    businessTab.setText("商务服务");
                    lifeTab.setOnClickListener(this);
                    businessTab.setOnClickListener(this);

                    // The tab setup is posted instead of run inline, so it runs from the message
                    // queue after onCreate has returned.
                    lifeTab.post(new ClickTabRunnable(this));
                } else if (fromType == 3 && 14 == categoryId) {
                    requestCategoryInfo();
                } else {
                    // 隐藏进度条，显示分类区域
                    showContent();
                    // 根据上一级传递过来的id进行分类填充
                    showSubCategories();
                }
            } else {
                showAlertDialog("页面传递数据有误，请返回上一级重新选择类别哦！");
            }

        } else {
            showAlertDialog("页面传递数据有误，请返回上一级重新选择类别哦！");
        }

    }

    final void requestCategoryInfo() {
        progressLayout.setVisibility(LinearLayout.VISIBLE);
        contentLayout.setVisibility(LinearLayout.GONE);
        noContentLayout.setVisibility(LinearLayout.GONE);

        // A cached configuration with groups is shown at once and then refreshed against its
        // version. Without one, the request is sent with an empty version, and a different handler
        // receives the reply.
        categoryInfo = DataCore.getCategoryNewVersion(categoryId);
        if (categoryInfo == null || categoryInfo.getGroups() == null) {
            CategoryConfigRequest request = new CategoryConfigRequest();
            request.categoryId = String.valueOf(categoryId);
            CityNode currentCity = AppDataHelper.getCityInfo(mContext);
            if (currentCity != null) {
                // The city id is sent only when a current city is known; otherwise the request's
                // default is left in place.
                request.cityId = currentCity.rowId;// 城市id
            }
            request.version = "";// 版本号
            request.handler = new SubCategoryResponseHandler(this, DataResult.class);
            HttpService.getInstance().submit(request);
        } else {
            // The cached groups fill the list at once, before the refresh request goes out.
            setupAdapter();

            CategoryConfigRequest request = new CategoryConfigRequest();
            request.categoryId = String.valueOf(categoryId);
            CityNode currentCity = AppDataHelper.getCityInfo(mContext);
            if (currentCity != null) {
                request.cityId = currentCity.rowId;// 城市id
            }
            request.version = categoryInfo.getVersion();// 版本号
            request.handler = new SubCategoryConfigHandler(this, DataResult.class);
            HttpService.getInstance().submit(request);
        }
    }

    final void setupAdapter() {
        if (categoryId == -2) {
            // The two-tab id -2 is mapped to 5 here, so the configuration screen always works with
            // a real category id.
            categoryId = 5;
        }
        // This lookup is not null-checked, unlike the one in showSubCategories.
        selectedCategory = DataCore.getSubCategory(categoryList, categoryId);

        categoryTitle = selectedCategory.getName();

        TextView title = (TextView) findViewById(R.id.center_text);
        title.setText(categoryTitle);

        final Vector groups = categoryInfo.getGroups();
        categoryAdapter = new SectionAdapter(mContext, this);
        categoryAdapter.setMode(categoryId);
        categoryAdapter.setLayoutStyle(2);
        // 经纬度标准
        if (fromType == 3)
            categoryAdapter.setLocation(latLng);

        Vector infoGroups = new Vector();
        for (int i = 0; i < groups.size(); i++) {
            InfoGroup group = (InfoGroup) groups.get(i);
            // Groups in mode 1 are left out of the list; every other group is shown in its
            // original order.
            if (group.getMode() == 1) {
                continue;
            }
            infoGroups.add(group);
        }
        categoryAdapter.setContents(infoGroups);

        // The section layout gets 10 dp side padding, which the plain subcategory list does not
        // set.
        listView.setPadding(Analytics.dipToPx(10f), 0, Analytics.dipToPx(10f), 0);
        listView.setAdapter(categoryAdapter);

        showContent();
    }

    private void showSubCategories() {
        // A category id missing from the cached list, or one with no subcategories, ends in the
        // same error dialog.
        selectedCategory = DataCore.getSubCategory(categoryList, categoryId);
        if (selectedCategory == null) {
            showAlertDialog("页面传递数据有误，请返回上一级重新选择类别哦！");
            return;
        }
        categoryTitle = selectedCategory.getName();
        subCategories = selectedCategory.getSubItems();
        if (subCategories != null && subCategories.size() > 0) {
            if (filteredSubCategories != null) {
                filteredSubCategories.clear();
            }
            // 根据来源位置确定分类是否显示
            for (int i = 0; i < subCategories.size(); i++) {
                FilterItem categoryItem = (FilterItem) subCategories.get(i);
                // The fromType code decides which flag qualifies an item: 10 keeps expanded items,
                // 3 keeps selected ones, and any other code keeps visible ones. Null entries are
                // skipped in every case.
                if (fromType == 10) {
                    if (categoryItem != null && categoryItem.isExpanded()) {
                        filteredSubCategories.add(categoryItem);
                    }
                } else if (fromType == 3) {
                    if (categoryItem != null && categoryItem.isSelected()) {
                        filteredSubCategories.add(categoryItem);
                    }
                } else {
                    if (categoryItem != null && categoryItem.isVisible()) {
                        filteredSubCategories.add(categoryItem);
                    }
                }
            }

            TextView titleText = (TextView) findViewById(R.id.center_text);
            titleText.setText(categoryTitle);
            subCategoryAdapter = new SubcategoryAdapter(this);
            // 设置等级
            subCategoryAdapter.level = categoryId;
            // 设置来源
            if (fromType == 3) {
                subCategoryAdapter.setListType(fromType);
            }

            // 更新数据，刷新列表
            subCategoryAdapter.setContents(filteredSubCategories);
            listView.setAdapter(subCategoryAdapter);
        } else {
            showAlertDialog("页面传递数据有误，请返回上一级重新选择类别哦！");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.center_btn1) {
            // The life tab, labelled in onCreate, maps to category 5 and the business tab to 4.
            // The chosen tab's text turns white, the other a pale green, and the list is rebuilt
            // for the new id.
            categoryId = 5;
            lifeTab.setTextColor(0xFFFFFFFF);
            businessTab.setTextColor(0xFFC8E5B5);
            showSubCategories();
            moveIndicator(v);
        } else if (v.getId() == R.id.center_btn2) {
            categoryId = 4;
            lifeTab.setTextColor(0xFFC8E5B5);
            businessTab.setTextColor(0xFFFFFFFF);
            showSubCategories();
            moveIndicator(v);
        } else if (v.getId() == R.id.right_image_btn || v.getId() == R.id.SearchTextView) {
            // fromType 1 opens the post list with extra_from 7, and fromType 3 with 12 plus the
            // coordinates; other fromType codes send no source. The current categoryId is always
            // sent, so in the two-tab view it is the tab last chosen.
            Intent intent = new Intent(this, CategoryPostListActivity.class);
            if (fromType == 1) {
                intent.putExtra("extra_from", 7);
            }
            if (fromType == 3) {
                intent.putExtra("extra_from", 12);
                intent.putExtra("extra_latlng", latLng);
            }
            intent.putExtra("extra_category_id", categoryId);
            startActivity(intent);

            // Only the inline search box is tracked; the title bar icon opens the same screen
            // without an event.
            if (v.getId() == R.id.SearchTextView) {
                GJApplication.getAnalyticsTracker().trackEvent(571);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (this.fromType == 10) {
            // With fromType 10, the shared subCategoryFilterActive flag is reset when this screen
            // is destroyed.
            AppState.subCategoryFilterActive = false;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK from request 5 retries the choice with the held subcategory. An OK from 768, the
        // request openTemplate uses for the service shop, passes OK up and closes this screen as
        // well.
        if (resultCode == RESULT_OK && requestCode == 5) {
            selectCategory(selectedCategory, pendingCategory);
        } else if (resultCode == RESULT_OK && requestCode == 768) {
            setResult(RESULT_OK);
            finish();
        }
    }

    final void selectCategory(FilterItem major, FilterItem minor) {
        // Both parts of the choice must be known, otherwise nothing happens.
        if (major == null || minor == null) {
            return;
        }
        if (major.getId() == 4 || major.getId() == 5) {// 特殊处理商务服务和生活服务
            Context context = mContext;
            String loginId = LoginManager.getLoginId();

            int cityId = 0;
            CityNode currentCity = AppDataHelper.getCityInfo(mContext);
            if (currentCity != null) {
                // The numeric city id is built as groupIndex × 100 + type; for example, group 12
                // and type 3 give 1203. It stays 0 when no current city is known.
                cityId = currentCity.groupIndex * 100 + currentCity.type;
            }
            // 加载中
            if(this!=null){
                showProgressDialog("正在加载"); 
            }

            PostRequest appDeclareRequest = null;

            appDeclareRequest = new PostRequest();
            appDeclareRequest.loginId = loginId;
            appDeclareRequest.categoryId = String.valueOf(major.getId());
            appDeclareRequest.subCategoryId = String.valueOf(minor.getId());
            appDeclareRequest.cityId = String.valueOf(cityId);

            // The reply goes to SubCategoryLoginHandler, together with the chosen subcategory.
            appDeclareRequest.callback = new SubCategoryLoginHandler(this, ApiResult.class, minor);
            HttpService.getInstance().submit(appDeclareRequest);

        } else {
            // Categories other than 4 and 5 go straight to the template screen, without any
            // request.
            openTemplate(minor);

        }
    }

    void openTemplate(FilterItem minor) {
        Intent intent = new Intent(this, TemplateActivity.class);
        // The category id comes from selectedCategory, not from the major passed to
        // selectCategory.
        intent.putExtra("categoryid", selectedCategory.getId());
        intent.putExtra("subcategoryid", minor.getId());

        if(!openServiceShop) {
            intent.putExtra("fromType", 2);
            startActivity(intent);
        }else {
            // fromType 7 is sent with request code 768, so this screen can pass the result back
            // and finish.
            intent.putExtra("fromType", 7);
            startActivityForResult(intent, 768);
        }
    }

    final void showContent() {
        // noContentLayout is not touched, so it keeps whatever visibility it had before.
        progressLayout.setVisibility(LinearLayout.GONE);
        contentLayout.setVisibility(LinearLayout.VISIBLE);
    }

    private void moveIndicator(View anchor) {
        tabIndicator.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The target x centres the indicator under the tapped tab and is made relative to the tab
        // container. For example, a tab at screen x 300 and 200 wide, an indicator 40 wide, and a
        // container at 240 give 300 + 100 − 20 − 240 = 140.
        location[0] = location[0] + anchor.getWidth() / 2 - tabIndicator.getWidth() / 2;
        int[] parentLocation = new int[2];
        tabContainer.getLocationOnScreen(parentLocation);
        location[0] = location[0] - parentLocation[0];
        // The first move starts and ends at the target, so the indicator appears in place. Later
        // moves slide it from the previous offset over 200 ms, and fill-after keeps it at the end
        // position.
        TranslateAnimation move = new TranslateAnimation(indicatorOffset == -1 ? location[0] : indicatorOffset,
                location[0], 0f, 0f);
        move.setFillEnabled(true);
        move.setFillAfter(true);
        move.setDuration(200);
        tabIndicator.startAnimation(move);
        indicatorOffset = location[0];
    }

}
