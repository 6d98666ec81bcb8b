/*
 * Lets the user compose a room request for one category and publish it. Filter groups come from
 * FilterDataManager and FilterConfigLoader and go to the adapter, the price view's tag and the
 * filter panel. The user's choices collect in filterValues, selectedOptions and selectedNames. The
 * area comes from a cached located address, a LocationPicker result or the district and street
 * filters, and locationMode records which. confirmPublish validates the choices, builds a
 * RoomRequest and a PublishParams that share one SubscribeCondition, and asks for confirmation;
 * publishRequest then saves them, builds a SubscribeRequest and queues it.
 */
package com.oblalor.android.garield.searchroom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.FilterDataManager;
import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.data.geo.GeographyDao;
import com.oblalor.android.data.geo.GeographyData;
import com.oblalor.android.garield.net.PublishParams;
import com.oblalor.android.garield.net.SubscribeCondition;
import com.oblalor.android.garield.net.SubscribeRequest;
import com.oblalor.android.garield.parser.FilterConfigParser;
import com.oblalor.android.garield.parser.PublishResultParser;
import com.oblalor.android.garield.searchroom.model.RoomRequest;
import com.oblalor.android.garield.widget.LocationPicker;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.util.DisplayUtils;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.ui.OnFilterSelectListener;
import com.oblalor.im.ImUtils;
import com.oblalor.im.util.StorageUtils;
import com.oblalor.im.util.ToastUtils;
import com.oblalor.audio.AudioPlayer;
import com.oblalor.media.MediaUtils;
import com.oblalor.media.RecordHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class PublicRequestActivity extends GJLifeActivity implements OnFilterSelectListener {

    /*保存filter的选中状态*/
    Map filterValues = new HashMap();
    /*已选中的字段*/
    List selectedNames = new ArrayList();
    /*保存filter的选中状态*/
    List selectedOptions = new ArrayList();
    /**
     * Icon beside the note text; it shows a default image, or the playing_animation background
     * while the note plays.
     */
    ImageView loadingIcon;
    /**
     * Its visibility tells onPhotoClick whether a note exists: GONE means record a new one,
     * otherwise play the saved file.
     */
    ImageView photoView;

    /**
     * True between startLocation and stopLocation; it stops a second locate from being queued and
     * decides spinner or icon in updateLocationView.
     */
    boolean isLocating;

    /**
     * Its dialog is dismissed when the picker activity returns with request code 2.
     */
    LocationPicker locationPicker;

    LocationInfo locationInfo;

    TextView loadingText;
    /*地址输入框*/
    TextView addressText;
    /**
     * Used by updateFilterPanel to fill the filter panel from the category's config.
     */
    private FilterPanelHelper popupHelper = new FilterPanelHelper(this, (byte) 0);

    /*地标*/
    String locationName;

    /*选中位置的纬度*/
    String latitude;
    /*选中位置的经度*/
    String longitude;

    /*纬度信息，提交给后台时用，本地定位后返回的参数*/
    String locationLatStr;
    /*经度信息，提交给后台时用，本地定位后返回的参数*/
    String locationLonStr;
    /**
     * Set by confirmPublish and saved by publishRequest together with requestWrapper.
     */
    RoomRequest request;

    /**
     * Holds the same SubscribeCondition object as request, with the request's text as its
     * description.
     */
    PublishParams requestWrapper;

    /**
     * Built by buildSubscribeCondition; submitRequest reads it, so the build must come first.
     */
    SubscribeRequest networkRequest;

    /**
     * Path of the recorded note file that AudioPlayer plays; deletePhoto deletes the file and
     * resets this to null.
     */
    String photoPath;

    /**
     * District sent in the subscribe request when locationMode is 1.
     */
    private int locationSubId;

    /**
     * Price list dialog, created on the first showPriceDialog call and reused afterwards.
     */
    Dialog customDialog;

    /**
     * Receives the huxing_shi or share_mode group from applyFilters.
     */
    private FilterListAdapter adapter = new FilterListAdapter(this, (byte) 0);

    /*价格*/
    private View priceView;

    private View locationButton;

    /**
     * Set while filter data or the filter config is still loading; either one keeps the progress
     * dialog from onCreate open, and the static clear methods reset them.
     */
    boolean waitingFilters = false;
    boolean waitingConfig = false;

    /*当前定位模式*/
    int locationMode;

    /**
     * City sent when locationMode is neither 1 nor 2; confirmPublish also uses it as the
     * condition's cityId in that case.
     */
    int baseId;
    /**
     * Created at the end of onCreate, and also on the early exit taken when no category was given.
     */
    RecordHelper helper;

    /**
     * District sent in the subscribe request when locationMode is 2.
     */
    private int locationDetailId;

    TextView hintText;
    /**
     * Sent as the condition's attachmentId along with photoPath; reset to 0 when the note is
     * deleted.
     */
    int photoId;
    /**
     * City and district of the picked place packed as cityId * 100 + districtId, so 12 and 3 give
     * 1203; used as the city when locationMode is 2.
     */
    int locationCode;

    /**
     * Located address, loaded from the location_share preferences only when saved within the last
     * 600 seconds; null makes confirmPublish refuse mode 1.
     */
    String locationAddress;

    /**
     * Price group being shown in the price dialog, taken from the price view's tag.
     */
    FilterGroup selectedFilter;

    /** 当前的发布哪个类型的消息 **/
    int category;

    /**
     * District paired with baseId when locationMode is neither 1 nor 2.
     */
    int baseSubId;

    /*价格对话框中的取消文本*/
    TextView cancelText;

    /*地址view*/
    private View addressLayout;

    /**
     * City used for both the subscribe request and the condition when locationMode is 1.
     */
    int districtId;

    /**
     * Sets isLocating to false whatever the second argument is; the two clear methods below treat
     * their flags the same way.
     */
    static void clearLocating(PublicRequestActivity activity, boolean locating) {
        activity.isLocating = false;
    }

    static void clearWaitingFilters(PublicRequestActivity activity, boolean waiting) {
        activity.waitingFilters = false;
    }

    static void clearWaitingConfig(PublicRequestActivity activity, boolean waiting) {
        activity.waitingConfig = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_request);
        addressText = (TextView) findViewById(R.id.address_text);
        addressText.setText("选择地址");
        addressLayout = findViewById(R.id.address_layout);
        priceView = findViewById(R.id.price_layout);
        hintText = (TextView) findViewById(R.id.hint_text);

        View cancelBtn = findViewById(R.id.cancel_button);
        cancelBtn.setOnClickListener(new CancelClickListener(this));

        loadingText = (TextView) findViewById(R.id.loading_text);
        loadingIcon = (ImageView) findViewById(R.id.loading_icon);
        // The note's text (the record hint, then its length) records a note, or plays the recorded one.
        loadingText.setOnClickListener(new PhotoViewClickListener(this));
        locationButton = findViewById(R.id.location_button);
        locationButton.setOnClickListener(new LocationClickListener(this));
        photoView = (ImageView) findViewById(R.id.photo_view);
        photoView.setOnClickListener(new PhotoViewClickListener(this));
        addressLayout.setOnClickListener(new AddressClickListener(this));
        priceView.setOnClickListener(new PriceClickListener(this));
        findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPublish(PublicRequestActivity.this);
            }
        });
        // A category of -1, the default when the extra is missing, closes the screen at once,
        // though the recorder helper is still created before returning. Without an intent,
        // category stays 0 and setup continues.
        if (getIntent() != null) {
            category = getIntent().getIntExtra("extra_category", -1);
            if (category == -1) {
                finish();
                helper = new RecordHelper();
                return;
            }
        }
        adapter.init();
        String post = getString(R.string.request_category_default);
        // Categories 5 and 1 have their own title words; every other value uses the default.
        if (category == 5) {
            post = getString(R.string.request_category_5);
        } else if (category == 1) {
            post = getString(R.string.request_category_1);
        }
        String publicRequest = String.format(getString(R.string.public_request_title_format),
                post);
        TextView requerTextView = (TextView) findViewById(R.id.title_text);
        requerTextView.setText(publicRequest);

        TextView warnTextView = (TextView) findViewById(R.id.warn_text);
        // The tip line is shown, and made clickable, only when hidePublishTip is false.
        if (GJApplication.hidePublishTip) {
            warnTextView.setVisibility(View.GONE);
        } else {
            warnTextView.setVisibility(View.VISIBLE);
            warnTextView.setText(R.string.publish_tip);
            warnTextView.setOnClickListener(new WarnTextClickListener(this));
        }
        // The category is passed in the city position of the filter request, with filter type 7.
        int city = category;
        VersionedFilter result = FilterDataManager.loadFilter(7, city, null, null);
        // With no cached filters the screen waits for FilterDataCallback; with a cache it applies
        // the cached groups at once and still requests fresh ones without a callback.
        if (result == null) {
            waitingFilters = true;
            FilterDataManager.requestFilter(7, city, null, null, new FilterDataCallback(
                    this));
        } else {
            applyFilters(result.filters);
            FilterDataManager.requestFilter(7, city, null, null, null);
        }

        // Same pattern for the panel config: a missing config sets waitingConfig and starts
        // loading it, otherwise the panel is filled now.
        if (FilterConfigLoader.getFilters(category, PublicRequestActivity.this) == null) {
            waitingConfig = true;
            FilterConfigLoader.loadFilters(
                    mContext, new FilterConfigCallback(this,
                            FilterConfigParser.class));
        } else {
            updateFilterPanel();
        }

        // The progress dialog opens only if either source is still loading.
        if (waitingFilters || waitingConfig) {
            showProgressDialog(
                    "加载中...");
        }

        SharedPreferences preferences = getSharedPreferences(
                "location_share", Context.MODE_PRIVATE);

        String locationTime = preferences
                .getString("location_time", null);
        // location_time holds milliseconds as written by saveLocation, and both sides are cut to
        // seconds. A save at 1,000,000,000 ms gives 1,000,000 s; at a current 1,000,601 s the gap
        // is 601 > 600, so the cached address is dropped and the coordinates stay null.
        if (!TextUtils.isEmpty(locationTime)) {
            long locTime = Long.parseLong(locationTime);
            long curTime = System
                    .currentTimeMillis() / 1000;

            locTime = locTime / 1000;
            if (curTime - locTime > 600) {
                // 不应该用缓存里的数据
                locationAddress = null;
            } else {
                locationAddress = preferences
                        .getString("location_address",
                                null);
                locationLatStr = preferences
                        .getString("location_LAT",
                                null);
                locationLonStr = preferences
                        .getString("location_LON",
                                null);
            }
        }
        helper = new RecordHelper();
    }

    // 处理各种Activity的返回事件
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 closes this screen unless result code 3 comes back.
        if (requestCode == 1) {
            if (resultCode != 3) {
                finish();
            }
        }

        if (requestCode == 2) {
            // 地址选择器
            locationPicker.dialog.dismiss();
            if (resultCode == Activity.RESULT_OK) {
                LocationInfo info = (LocationInfo) data
                        .getSerializableExtra("location_info");

                if (info != null) {
                    // 定位到某个地址，确认后，才会走到
                    locationName = info.getAddress();
                    // The suffix is appended only to a non-empty address.
                    if (locationName != null && !"".equals(locationName)) {
                        locationName = locationName + "附近";
                    }

                    latitude = info.getLatitude() + "";
                    longitude = info.getLongitude()
                            + "";
                    /*获取所属行政区的code*/
                    String districtCode = formatCode(info ==
                            null ? -1 : info.code);
                    getContentResolver();
                    /*获取当前行政区的行政区对象*/
                    GeographyData district = GeographyDao
                            .findByCode(districtCode);

                    // If no district matches, locationCode keeps its previous value while the
                    // address text and mode still change.
                    if (district != null) {
                        int targetDistrictId = district.cityId * 100;
                        locationCode = district.districtId + targetDistrictId;
                    }

                    addressText.setTextColor(getResources().getColor(
                            R.color.address_selected));
                    addressText.setText(locationName);
                    // Mode 2 makes buildSubscribeCondition and confirmPublish use the picker's
                    // place.
                    locationMode = 2;
                }
            }
        }
    }

    /**
     * Static entry through which loaded groups reach applyFilters.
     */
    static void onFiltersLoaded(PublicRequestActivity activity, List filters) {
        activity.applyFilters(filters);
    }

    /*
     * 设置搜索条件
     */
    private void applyFilters(List filters) {
        // A null or empty list changes nothing, so groups applied earlier stay in place.
        if (filters == null || filters.size() <= 0) {
            return;
        }
        // 适配除价格和地址以外的筛选
        ArrayList aList = null;
        int count = filters.size();
        for (int i = 0; i < count; i++) {
            FilterGroup filter = (FilterGroup) filters
                    .get(i);

            if (filter.key != null) {
                // 将地址数据特殊处理
                if (filter.key
                        .equals("district_id")) {
                    // Puts back the placeholder only when the address text is empty, so a chosen
                    // address survives a reload.
                    if ("".equals(addressText.getText()
                            .toString())) {
                        // 如果发布的时候地址进行了选择，就不再需要对初始值进行处理
                        String address = "选择地址";
                        addressText.setText(address);

                    }
                }
                if (filter.key
                        .equals("price")) {
                    // The price group rides on the price view's tag, where showPriceDialog reads
                    // it.
                    priceView.setTag(filter);
                }

                if (filter.key
                        .equals("huxing_shi")
                        || filter.key
                                .equals("share_mode")) {
                    // Each matching group replaces the adapter's list with a one-item list, so
                    // after the loop the adapter holds only the last huxing_shi or share_mode
                    // group.
                    aList = new ArrayList();
                    aList.add(filter);

                    adapter.setFilters(aList);
                }
            }
        }
    }

    /**
     * 构成选项FilterPanel，用于当xml数据由于为及时下载下来而界面已经开始执行时即时生成
     */
    final void updateFilterPanel() {
        ViewGroup panel = (ViewGroup) findViewById(R.id.filter_panel);
        // Reads the config for the current category; onCreate calls this when the config is
        // already available.
        FilterPanelHelper.fillPanel(popupHelper, panel, FilterConfigLoader.getFilters(category, mContext));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases media resources and the publish manager when the screen is destroyed.
        MediaUtils.release();
        PublishManager.getInstance().release();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Stops note playback whenever the screen is no longer visible.
        AudioPlayer.getInstance().stop();
        super.onStop();
    }

    static void saveLocation(PublicRequestActivity activity) {
        // Stores the located address and coordinates with the current time in milliseconds, the
        // format that onCreate reads back and ages.
        activity.getSharedPreferences("location_share", Context.MODE_PRIVATE).edit()
                .putString("location_address", activity.locationAddress)
                .putString("location_LAT", activity.locationLatStr)
                .putString("location_LON", activity.locationLonStr)
                .putString("location_time", String.valueOf(System.currentTimeMillis()))
                .commit();
    }

    final void showSelectAreaHint() {
        String text = "请您选择房屋户型/价格/区域";
        showAlertDialog(text);

        // mRightBtn belongs to the base activity and may be null, hence the check.
        if (mRightBtn != null) {
            mRightBtn.setVisibility(View.GONE);
        }

        // HideAlertRunnable hides the alert two seconds later; the Handler binds to the calling
        // thread's looper.
        Handler handler = new Handler();
        handler.postDelayed(new HideAlertRunnable(
                this), 2000L);
    }

    /*
     * 弹出价格选择列表
     */
    static void showPriceDialog(PublicRequestActivity activity, View view) {
        // The tag exists only after applyFilters has seen a price group; until then a toast is
        // shown instead.
        activity.selectedFilter = (FilterGroup) view.getTag();
        if (activity.selectedFilter == null) {
            activity.toast("没有相关信息");
            return;
        }
        ArrayList options = activity.selectedFilter.options;
        // The adapter gets a Vector copy while the item listener gets the group's own list, so
        // both index the same options in the same order.
        Vector vector = new Vector();
        vector.addAll(options);
        // Built once with a 50 dp cancel button; only the title, adapter and item listener are
        // renewed on each call.
        if (activity.customDialog == null) {
            activity.customDialog = GJLifeActivity.getCustomListDialog(activity);
            activity.cancelText = (TextView) activity.customDialog.findViewById(R.id.left_text_btn);
            activity.cancelText.getLayoutParams().width = DisplayUtils.dip2px(50.0F);
            activity.cancelText.setText("取消");
            activity.cancelText.setVisibility(View.VISIBLE);
            activity.cancelText.setOnClickListener(new DialogCancelClickListener(activity));
        }
        ListView listView = (ListView) activity.customDialog.findViewById(R.id.listView);
        ((TextView) activity.customDialog.findViewById(R.id.center_text)).setText(activity.selectedFilter.title);
        OptionListAdapter listAdapter = new OptionListAdapter(activity, activity.mContext, vector);
        listView.setOnItemClickListener(new OptionItemClickListener(activity, options));
        listView.setAdapter(listAdapter);
        activity.customDialog.show();
    }

    public static String formatCode(int specialCode) {
        // Integer division and remainder with no padding: 1203 gives "12-3", 1230 gives "12-30",
        // and -1 gives "0--1".
        String tletter = specialCode / 100 + "";
        String tnum = specialCode % 100 + "";
        return new StringBuilder(String.valueOf(tletter)).append("-").append(
                tnum).toString();
    }

    static void stopLocation(PublicRequestActivity activity, View view) {
        // Drops the located address as well, so mode 1 cannot publish until a new address is
        // stored; the view update runs on the UI thread.
        activity.isLocating = false;
        activity.locationAddress = null;
        activity.runOnUiThread(new StopLocatingRunnable(activity, view));
    }

    static void startLocation(PublicRequestActivity activity, View view) {
        // A call made while locating only refreshes the label; otherwise locationInfo is cleared
        // and the locate step starts after one second.
        if (!activity.isLocating) {
            activity.isLocating = true;
            activity.locationInfo = null;
            view.postDelayed(new LocateRunnable(activity, view), 1000L);
        }
        activity.updateLocationView(view, activity.getResources().getString(R.string.locating));
    }

    final void updateLocationView(View view, String address) {
        // Shows the spinner and hides the icon while locating, and the opposite otherwise.
        if (isLocating) {
            view.findViewById(R.id.location_progress).setVisibility(
                    View.VISIBLE);
            view.findViewById(R.id.location_icon)
                    .setVisibility(View.INVISIBLE);
        } else {
            view.findViewById(R.id.location_progress).setVisibility(
                    View.GONE);
            view.findViewById(R.id.location_icon).setVisibility(
                    View.VISIBLE);
        }

        TextView textView = (TextView) view
                .findViewById(R.id.location_text);
        textView.setText(address);
    }

    static void publishRequest(PublicRequestActivity activity) {
        // Order matters: the request is saved and playback stopped, then the subscribe request is
        // built before submitRequest queues it.
        PublishManager.getInstance().save(activity, activity.request, activity.requestWrapper);
        AudioPlayer.getInstance().stop();
        activity.buildSubscribeCondition();
        activity.submitRequest();
    }

    final void buildSubscribeCondition() {
        // _id is 0 for a logged-in user and 1 otherwise.
        int _id = 0;
        boolean loginFlag = LoginManager
                .isLoggedIn(this);
        if (loginFlag) {
            // 已登录用户
            _id = 0;
        } else {
            // 未登录用户
            _id = 1;
        }

        int city = baseId;
        int district = baseSubId;
        // locationMode 1 uses districtId and locationSubId, 2 the picker's locationCode and
        // locationDetailId, and any other value baseId and baseSubId.
        if (locationMode == 1) {
            city = districtId;
            district = locationSubId;
        } else if (locationMode == 2) {
            city = locationCode;
            district = locationDetailId;
        }

        networkRequest = new SubscribeRequest(
                city, category, district, _id,
                ImUtils.getClientId(PublicRequestActivity.this));
    }

    final void submitRequest() {
        // Signals the publish start before queuing; PublishResponseCallback parses the reply with
        // PublishResultParser.
        PublishManager.getInstance().onPublishStart();

        networkRequest.callback = new PublishResponseCallback(
                this,
                PublishResultParser.class);
        NetworkQueue.getInstance().add(networkRequest);
    }

    static void showRepublishDialog(PublicRequestActivity activity) {
        // Offers a retry through RepublishClickListener or a cancel through
        // CancelRepublishClickListener.
        activity.showConfirmDialog("重新发布", "发布失败，请重新发布",
                new RepublishClickListener(activity), new CancelRepublishClickListener(activity));
    }

    /*
     * 检查选项并生成发布内容，确认后发布
     */
    static void confirmPublish(PublicRequestActivity activity) {
        // Nothing is built while the network is unavailable.
        if (!NetworkUtils.isAvailable(activity)) {
            ToastUtils.showLong(activity.getResources().getString(R.string.network_unavailable));
            return;
        }
        boolean valid;
        // Three checks, each showing the same hint on failure: an area (a located or picked place,
        // or a district_id choice), a price choice, and at least one selected option.
        if (activity.locationMode != 1 && activity.locationMode != 2
                && !activity.filterValues.containsKey("district_id")) {
            activity.showSelectAreaHint();
            valid = false;
        } else if (!activity.filterValues.containsKey("price")) {
            activity.showSelectAreaHint();
            valid = false;
        } else if (activity.selectedOptions.size() <= 0) {
            activity.showSelectAreaHint();
            valid = false;
        } else {
            valid = true;
        }
        if (!valid) {
            return;
        }

        RoomRequest request = new RoomRequest();
        activity.request = request;
        request.condition = new SubscribeCondition();
        request.category = activity.category;
        // Category 3 sets shareMode 1; every other category sets 0.
        if (activity.category == 3) {
            request.condition.shareMode = 1;
        } else {
            request.condition.shareMode = 0;
        }
        request.condition.category = activity.category;

        if (activity.locationMode == 1) {
            // Mode 1 needs the cached address; district and street are sent as -2 and the stored
            // coordinate strings are parsed to doubles.
            if (activity.locationAddress == null) {
                ToastUtils.showLong("定位失败，请选择区域按钮!");
                return;
            }
            request.address = activity.locationAddress;
            request.condition.cityId = activity.districtId;
            request.condition.districtId = -2;
            request.condition.streetId = -2;
            request.condition.latitude = Double.parseDouble(activity.locationLatStr);
            request.condition.longitude = Double.parseDouble(activity.locationLonStr);
        } else if (activity.locationMode == 2) {
            // Mode 2 takes address, city and coordinates from the picker result, again with
            // district and street sent as -2.
            request.address = activity.locationName;
            request.condition.cityId = activity.locationCode;
            request.condition.districtId = -2;
            request.condition.streetId = -2;
            request.condition.latitude = Double.parseDouble(activity.latitude);
            request.condition.longitude = Double.parseDouble(activity.longitude);
        } else {
            request.condition.cityId = activity.baseId;
            // Filter mode requires both district_id and street_id choices; their numeric values
            // become districtId and streetId.
            if (!activity.filterValues.containsKey("district_id")) {
                activity.toast("请选择区域！");
                return;
            }
            FilterOption district = (FilterOption) activity.filterValues.get("district_id");
            if (district != null) {
                request.condition.districtId = Integer.parseInt(district.value);
                String shownAddress = activity.addressText.getText().toString();
                // A district named "不限" uses the shown address text instead, unless that text is
                // itself "不限".
                if (district.name != null && district.name.equals("不限") && !shownAddress.equals("不限")) {
                    request.address = shownAddress;
                } else {
                    request.address = district.name;
                }
            }
            if (!activity.filterValues.containsKey("street_id")) {
                activity.toast("请选择区域！");
                return;
            }
            FilterOption street = (FilterOption) activity.filterValues.get("street_id");
            if (street != null) {
                request.condition.streetId = Integer.parseInt(street.value);
                String shownAddress = activity.addressText.getText().toString();
                // The street is appended as "-" plus its name except when it is "不限" and the shown
                // text is not; district "朝阳" with street "望京" gives "朝阳-望京", while street "不限"
                // leaves "朝阳".
                if (street.name == null || !street.name.equals("不限") || shownAddress.equals("不限")) {
                    request.address = request.address + "-" + street.name;
                }
            }
        }
        if (activity.photoPath != null) {
            request.photoPath = activity.photoPath;
            request.condition.attachmentId = activity.photoId;
        }
        // Options are joined as text and their values parsed into optionIds at the same index, a
        // null entry leaving 0 there. Options "a" (value "3") and "b" (value "7") give "a,b" and
        // [3, 7] once the trailing comma is cut.
        if (activity.selectedOptions.size() > 0) {
            request.condition.optionIds = new int[activity.selectedOptions.size()];
            request.optionText = "";
            for (int i = 0; i < activity.selectedOptions.size(); i++) {
                FilterOption option = (FilterOption) activity.selectedOptions.get(i);
                if (option != null) {
                    request.optionText = request.optionText + option.name + ",";
                    request.condition.optionIds[i] = Integer.parseInt(option.value);
                }
            }
            request.optionText = request.optionText.substring(0, request.optionText.length() - 1);
        }
        request.condition.status = 1;
        if (activity.filterValues.containsKey("price")) {
            FilterOption price = (FilterOption) activity.filterValues.get("price");
            if (price != null) {
                // The price option's value is parsed as the price and its name kept for display;
                // without a price key the condition gets -1 and "不限".
                request.condition.price = Integer.parseInt(price.value);
                request.priceText = price.name;
            }
        } else {
            request.condition.price = -1;
            request.priceText = "不限";
        }
        // Selected names are joined with commas into extraText, so "x" and "y" give "x,y".
        if (activity.selectedNames.size() > 0) {
            request.extraText = "";
            for (int i = 0; i < activity.selectedNames.size(); i++) {
                request.extraText = request.extraText + (String) activity.selectedNames.get(i) + ",";
            }
            request.extraText = request.extraText.substring(0, request.extraText.length() - 1);
        }
        // The request time is stored in seconds.
        request.time = System.currentTimeMillis() / 1000L;
        request.condition.clientId = ImUtils.getClientId(activity);
        activity.requestWrapper = new PublishParams();
        // requestWrapper shares the request's condition object, so setting its description also
        // changes request.condition.
        activity.requestWrapper.condition = request.condition;
        activity.requestWrapper.condition.description = request.toString();

        if (activity.request != null) {
            // The confirm dialog shows the request text with tabs and line breaks removed; its
            // listeners decide whether publishing goes ahead.
            activity.showConfirmDialog("确认发布？",
                    activity.request.toString().replaceAll("[\\t\\n\\r]", ""),
                    new ConfirmPublishClickListener(activity), new CancelPublishClickListener(activity));
        }
    }

    static void deletePhoto(PublicRequestActivity activity) {
        // Returns the note area to its empty state: hint text, hidden photoView, default icon,
        // stopped animation and playback, and default text color.
        activity.loadingText.setText(R.string.record_hint);
        activity.photoView.setVisibility(View.GONE);
        activity.loadingIcon.setImageResource(R.drawable.icon_default);
        AnimationDrawable background = (AnimationDrawable) activity.loadingIcon.getBackground();
        if (background != null) {
            background.stop();
        }
        activity.loadingIcon.setBackgroundDrawable(null);
        AudioPlayer.getInstance().stop();
        activity.loadingText.setTextColor(activity.getResources().getColor(R.color.text_default));
        // The file is deleted and its path and attachment id cleared only if a note exists.
        if (activity.photoPath != null) {
            new File(activity.photoPath).delete();
            activity.photoPath = null;
            activity.photoId = 0;
        }
    }

    static void onPhotoClick(PublicRequestActivity activity, View view) {
        // A hidden photoView means no note yet: record one if storage is available, else show a
        // toast. Otherwise a stored note is played with the animated icon, and
        // PlayCompleteListener is passed along to handle the end of playback.
        if (activity.photoView.getVisibility() == View.GONE) {
            if (!StorageUtils.isAvailable()) {
                ToastUtils.showLong(activity.getResources().getString(R.string.storage_unavailable));
            } else {
                new RecordDialog(activity, activity).show();
            }
        } else if (activity.photoPath != null) {
            activity.loadingIcon.setImageDrawable(null);
            activity.loadingIcon.setBackgroundResource(R.anim.playing_animation);
            ((AnimationDrawable) activity.loadingIcon.getBackground()).start();
            AudioPlayer.getInstance().play(activity.photoPath, new PlayCompleteListener(activity), 0);
        }
    }

    /*
     * 保存选中的筛选项
     */
    @Override
    public final void onFilterSelected(ArrayList filters) {
        if (filters == null || filters.size() <= 0) {
            return;
        }

        // Each option is stored under its own key, so a later option with the same key replaces
        // the earlier one; confirmPublish reads these keys.
        for (Object filter: filters) {

            FilterOption option = (FilterOption) filter;

            filterValues.put(option.key,
                    option);
        }
    }

    static boolean isUnlimited(PublicRequestActivity activity, FilterOption option) {
        // An option counts as unlimited when its value parses to -1; a non-numeric value throws
        // NumberFormatException.
        return -1 == Integer.parseInt(option.value);
    }
}
