/*
 * Loads the sticky options for one post from the server. The user then picks a type, a duration,
 * and either tag categories or category and area levels; the screen shows the price and submits an
 * order, then opens OrderContentActivity. onCreate reads the intent extras, builds the views and
 * starts the request, and the parsed TopConditonInfo reaches mHandler, which calls
 * prepareShowData. Each selection listener writes shared fields such as type_value, time_text,
 * cate_value and geo_value, then recomputes price_value through getPriceInfo or, when sourceNum is
 * 3, getTagPriceInfo. The publish button turns those fields into order parameters, and a RESULT_OK
 * from the order screen opens MemberCenterActivity.
 */
package com.oblalor.android.template.control;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.api2.ApiRequestBuilder;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.myinfo.control.MemberCenterActivity;
import com.oblalor.android.template.data.TopConditionCateInfo;
import com.oblalor.android.template.data.TopConditionDayInfo;
import com.oblalor.android.template.data.TopConditionGeoInfo;
import com.oblalor.android.template.data.TopConditionPriceListInfo;
import com.oblalor.android.template.data.TopConditionTagCateInfo;
import com.oblalor.android.template.data.TopConditionTagDayInfo;
import com.oblalor.android.template.data.TopConditionTypeInfo;
import com.oblalor.android.template.data.TopConditonInfo;
import com.oblalor.android.ui.CustomSpinner;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

// 获取置顶条件
public class TopConditionActivity extends GJLifeActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    // ------------------public constant
    // 新发布选择置顶条件界面由tc传递过来的在tc页里面设置好的对应分类编码
    public static final String EXTRA_SEND_TO_TC_CATEID = "categoryId";
    // 新发布选择置顶条件界面由tc传递过来的在tc页里面设置好的对应大分类编码
    public static final String EXTRA_SEND_TO_TC_MAJORCATEID = "majorCategoryScriptIndex";
    // 发布成功后置顶界面需要由新发布界面传递过来的用户id
    public static final String EXTRA_SEND_TO_TC_USERID = "user_id";
    // 发布成功后置顶界面需要由新发布界面传递过来的信息id
    public static final String EXTRA_SEND_TO_TC_POSTID = "post_id";
    // 发布成功后置顶界面需要由新发布界面传递过来的城市id
    public static final String EXTRA_SEND_TO_TC_CITYID = "city_id";
    // 打开新发布界面推荐传递过来的信息id
    public static final String EXTRA_SEND_TO_TC_PUID = "puid";
    // 打开置顶界面，新发布界面需要传递一个flag到置顶界面
    public static final String EXTRA_SEND_TO_TC_MEMBER_POPSTLIST_TYPE = "member_postlist_type";
    // ------------------private constant
    // private view
    private ReadableSpinnerAdapter times;
    /**
     * Duration spinner. Its adapter and selection listener are set at the end of prepareShowData,
     * and the selected item supplies time_text and time_value.
     */
    private CustomSpinner tc_time;
    /**
     * Visible only while loading. onKeyDown opens the give-up dialog only when this container is
     * not shown.
     */
    LinearLayout mLoadingContainer;
    // 提交置顶订单时的进度对话框
    private static final int DLG_ID_POSTING = 100;
    /**
     * Keys of the parameter map sent with the order request. The first group is sent on both
     * paths; tagId only on the tag path.
     */
    private final static String EXTRA_KEY_TOKEN = "token";
    private final static String EXTRA_KEY_PUID = "puid";
    private final static String EXTRA_KEY_TYPE = "type";
    private final static String EXTRA_KEY_DAYS = "days";
    private final static String EXTRA_KEY_TAGID = "tagId";
    private final static String EXTRA_KEY_PRICE = "price";
    private final static String EXTRA_KEY_USER_ID = "user_id";

    /**
     * Keys used only on the category and area path. Values for levels the user unchecked go in as
     * null.
     */
    private final static String EXTRA_KEY_MAJOR = "major";
    private final static String EXTRA_KEY_MINOR = "minor";
    private final static String EXTRA_KEY_CITY = "city";
    private final static String EXTRA_KEY_DISTRICT = "district";
    private final static String EXTRA_KEY_STREET = "street";

    // 进度对话框被取消
    private static final int MSG_POST_CANCEL = 1001;
    /**
     * Sent by the load callback with the parsed TopConditonInfo in obj. mHandler then stores it
     * and builds the screen.
     */
    private static final int MSG_GET_DATE_OVER = 1000;
    // 新发布传来的信息id
    private String post_id = null;
    /**
     * user_id and city_id come from the intent. major_id and minor_id are derived in getCateValue
     * from the text after "_" in the major and minor category values.
     */
    String user_id = null, city_id = null, major_id = null, minor_id = null;
    // 新发布传来的cateid 和majorCateId
    private int cate_id = -1, majorcate_id = -1;
    // 放弃置顶时回传的类型
    int mtype = -1;
    // 当前信息的puid
    String puid = null;

    /**
     * Set by mHandler before prepareShowData runs. getPriceInfo looks prices up in it, and the tag
     * grid click only updates the maps while it is non-null.
     */
    TopConditonInfo info;
    /**
     * The value 3 selects the tag path (tagDays, tagCates, jsonMaps, getTagPriceInfo). Any other
     * value selects the days, categories and areas path. It is checked again when the type
     * changes, when a duration is picked, on submit and in the order callback.
     */
    int sourceNum;

    // 标题
    private TextView titleTextView;
    // 用于显示置顶错误信息
    TextView tc_error_text, tc_cate_error_text;
    /**
     * Its child radio buttons are labelled from info.getTypes() by index in prepareShowData.
     */
    private RadioGroup tc_type;
    private LinearLayout tc_area;
    private TextView tc_price, tc_cate;
    /**
     * Grid of tag checkboxes, shown only when the tag path has more than one tag.
     */
    private GridView tc_cate_group_checkbox;
    private LinearLayout tc_cate_item_layout;
    /**
     * Area rows. prepareShowData makes one visible for each geo entry named city, district or
     * street.
     */
    private LinearLayout tc_city_layout, tc_district_layout,
            tc_street_layout;
    private TextView tc_city_textname, tc_district_textname,
            tc_street_textname;
    private LinearLayout mTopContionContainer;
    private LinearLayout mPublishContainer;
    private Button publishBtn;
    /**
     * Maps tag id to the tag's price JSONObject for every tag that is currently checked. Its keys
     * become the tagId parameter, and getTagPriceInfo sums prices over its values. It is filled by
     * the single-tag branch, by MultilAdapter's first bind, and by grid clicks.
     */
    HashMap jsonMaps;

    /**
     * Built with the default Handler constructor, so it handles messages on the looper of the
     * thread that creates the activity. The load callback uses it to run closeProgressBar and
     * prepareShowData there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_GET_DATE_OVER:
                    info = (TopConditonInfo) msg.obj;
                    closeProgressBar();
                    // The field info is assigned first because prepareShowData's listeners and
                    // getPriceInfo read the field, not the parameter.
                    prepareShowData(info);
                    break;
                case MSG_POST_CANCEL:
                    // Posted when the posting progress dialog is cancelled (see onCreateDialog).
                    // Here it only restores the content views; the submitted request is left as it
                    // is.
                    closeProgressBar();
                    break;
                default:

                    break;
            }
        }
    };
    /**
     * Selection state shared by all listeners. price_value starts as "-", which the publish button
     * treats as no price yet. getPriceInfo keys are built as
     * type_value-cate_value-geo_value-time_value, so with type "1", cates "3_7", geo "12" and 7
     * days the key is "1-3_7-12-7". A field still null adds the text "null" to the key.
     */
    String cate_name = null, time_text = null, time_value = null, time_Id = null,
            type_value = null, type_text = null,
            geo_value = null, cate_value = null,
            city_value = null, city_text = null, district_value = null, district_text = null,
            street_value = null, street_text = null,
            price_value = "-";
    /**
     * Discount of the selected TopConditionTagDayInfo. It multiplies each tag's price in
     * getTagPriceInfo.
     */
    float time_Discount;
    /**
     * catevalue_names maps a category value to its display text. catename_values maps a category
     * name such as "major" or "minor" to its value. tagid_names maps a checked tag id to its text
     * and becomes the tc_cate extra on the tag path.
     */
    HashMap catevalue_names = null, catename_values = null, tagid_names;
    /**
     * Taken from the order response's data object and passed on to OrderContentActivity.
     */
    String order_id = null, notice_url = null;
    /**
     * tagCates is the tag list shown in the grid. geosMaps and catesMaps hold the values of the
     * currently checked area and category rows in the order they were checked; getGeoValue and
     * getCateValue sort them. catenames holds the checked category texts in sorted order.
     */
    Vector tagCates, geosMaps = null, catesMaps = null, catenames = null;
    private JSONObject priceJson;
    private Vector types;
    private Vector days;
    private Vector tagDays;
    private Vector cates;
    private Vector geos;
    private Vector jsons;

    /**
     * Loads only when post_id, city_id, cate_id and majorcate_id were all supplied. Otherwise it
     * hides every container, shows a toast and finishes.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 如果程序被强制停止过，不再初始化
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        setContentView(R.layout.activity_top_condition);

        // 初始化数据
        initDate();
        // 初始化组件
        initView();
        // -1 is the default that initDate passes to getIntExtra, so it marks an id that is absent
        // from the intent.
        if (post_id != null && city_id != null && cate_id != -1
                && majorcate_id != -1) {
            // 显示获取置顶信息进度条
            showProgressBar();
            getTopConditionFromServer();
        } else {
            errCloseProgressBar();
            toast("获取置顶信息有误");
            finish();
        }

    }

    /**
     * 初始化数据
     */
    private void initDate() {
        // 从跳转过来的intent中获取一些信息
        final Intent getIntent = getIntent();
        // With no intent the fields keep their null and -1 defaults, so onCreate's check then
        // takes the error branch as well.
        if (getIntent == null) {
            finish();
        } else {
            // 新发布传来的post_id
            post_id = getIntent.getStringExtra(EXTRA_SEND_TO_TC_POSTID);
            // 新发布传来的user_id
            user_id = getIntent.getStringExtra(EXTRA_SEND_TO_TC_USERID);
            // 新发布传来的city_id
            city_id = getIntent.getStringExtra(EXTRA_SEND_TO_TC_CITYID);
            // 新发布传来的cate_id
            cate_id = getIntent.getIntExtra(EXTRA_SEND_TO_TC_CATEID, -1);
            // 新发布传来的majorcate_id
            majorcate_id = getIntent.getIntExtra(EXTRA_SEND_TO_TC_MAJORCATEID,
                    -1);
            // 新发布传来的mtype
            mtype = getIntent.getIntExtra(
                    EXTRA_SEND_TO_TC_MEMBER_POPSTLIST_TYPE, -1);
        }
    }

    /**
     * 从服务器获取置顶信息
     */
    final void getTopConditionFromServer() {
        // The stream in requestEntry.extra is handled only when state is 0. The success path
        // reaches the UI through mHandler; every failure path goes through runOnUiThread.
        final HttpCompleteListener listener = new HttpCompleteListener() {
            public void onHttpComplete(final HttpRequestEntry requestEntry) {
                if (requestEntry != null
                        && requestEntry.state == 0) {
                    // The stream is read once into a string to inspect "data", then reset() below
                    // and parsed a second time by ResponseParser. It therefore has to support
                    // reset after being fully read. Any exception lands in the catch, which shows
                    // the error dialog.
                    final InputStream result = (InputStream) requestEntry.extra;
                    final String getData = StreamUtils.readString(result);
                    if (result == null) {
                        // 服务器错误
                        runOnUiThread(new Runnable() {
                            public void run() {
                                errCloseProgressBar();
                                showGetTopConditonMessError();
                            }
                        });
                    } else {
                        // 无错误
                        try {
                            final JSONObject jsonObject = new JSONObject(
                                    getData);
                            // The load continues when "data" is missing or null, or is anything
                            // other than an empty JSON array. A response such as {"data":[]} ends
                            // the screen with a toast saying the post has no sticky options.
                            if (jsonObject.isNull("data")
                                    || !jsonObject.get("data").toString()
                                    .equals("[]")) {
                                result.reset();
                                // 解析置顶信息
                                final TopConditonInfo info = ResponseParser.readTopConditionInfo(result);
                                // 获取置顶信息成功

                                final Message msg = new Message();
                                // The parsed info goes to mHandler, so closeProgressBar and
                                // prepareShowData run on mHandler's thread.
                                msg.what = MSG_GET_DATE_OVER;
                                msg.obj = info;
                                mHandler.sendMessage(msg);
                            } else {
                                // 该信息没有置顶条件
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        errCloseProgressBar();
                                        toast("该信息没有置顶条件");
                                        finish();
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            // Any JSON or parse failure, including one from ResponseParser, shows
                            // the load error dialog. Confirming it finishes the activity.
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    errCloseProgressBar();
                                    showGetTopConditonMessError();
                                }
                            });
                        }
                    }
                } else {
                    // 网络错误
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Any state other than 0 comes here. States 3 and 1 show the
                            // no-response dialog, and every other state shows the network error
                            // dialog. Both dialogs finish the activity when confirmed.
                            if (requestEntry.state != 3
                                    && requestEntry.state != 1) {
                                errCloseProgressBar();
                                showGetTopConditonMessNetError();
                            } else {
                                errCloseProgressBar();
                                showGetTopConditonMessNetTimeOut();
                            }
                        }
                    });
                }
            }
        };
        ApiRequests.getInstance();
        // Built from the four intent values that onCreate has already required to be present.
        final HttpUriRequest request = ApiRequestBuilder
                .buildTradingStickyOptionRequest(mContext, post_id,
                        city_id, cate_id, majorcate_id);
        final HttpRequestEntry requestEntry = new HttpRequestEntry(0, request);
        // The listener is attached before submit so the completion is delivered to it.
        requestEntry.setListener(listener);
        HttpService.getInstance().submit(requestEntry); // 调用service提交该任务
    }

    /**
     * Builds the screen from the loaded info. The radio loop reads types.get(i) for each child of
     * tc_type, so types must have at least as many entries as the group has buttons. All defaults
     * are checked or added here, so the first prices are computed before any user input.
     */
    @SuppressWarnings("unchecked")
    final void prepareShowData(final TopConditonInfo info) {
        // 信息uid
        puid = info.getPuid();
        // 置顶类型
        types = info.getTypes();
        // The listener is set before the loop, so setChecked(true) on the first button fires
        // onCheckedChanged. That sets type_value and type_text and computes a first price. setTag
        // runs before setChecked, so the tag is present when the listener reads it.
        tc_type.setOnCheckedChangeListener(this);
        // 设置置顶类型单选按钮
        for (int i = 0; i < tc_type.getChildCount(); i++) {
            final RadioButton rb = (RadioButton) tc_type.getChildAt(i);
            final TopConditionTypeInfo tcti = (TopConditionTypeInfo) types.get(i);
            rb.setTag(types.get(i));
            rb.setText(tcti.getTypeText());
            if (i == 0) {
                rb.setChecked(true);
            } else {
                rb.setChecked(false);
            }
        }

        // 数据展示
        sourceNum = info.getSourceNum();
        // Tag path: the area block is hidden and durations come from tagDays, whose entries carry
        // a discount.
        if (sourceNum == 3) {
            // 数字3表示展示分类标签
            tc_area.setVisibility(View.GONE);
            tagDays = info.getTagDays();
            times = new ReadableSpinnerAdapter(this, mContext, tagDays);
            times.setmItemType(103);

            tagCates = info.getTagCates();
            if (tagCates != null) {
                // A single tag is shown as plain text with no checkbox. It goes straight into
                // jsonMaps and tagid_names, so it is always part of the price and the order.
                if (tagCates.size() == 1) { // 数字1：一个分类标签
                    final TopConditionTagCateInfo cateInfo = (TopConditionTagCateInfo) tagCates
                            .get(0);
                    if (cateInfo != null) {
                        cate_name = cateInfo.getCateText();
                        final String city_id_tag_cate = cateInfo.getCateID();
                        tc_cate.setText(cate_name);
                        cate_value = cateInfo.getCateValue();

                        final JSONObject priceJson = cateInfo.getPriceJson();
                        // The maps are created only when absent. MultilAdapter also checks for
                        // null before seeding them, so the grid and this branch never reset each
                        // other's entries.
                        if (jsonMaps == null) {
                            jsonMaps = new HashMap();
                        }
                        jsonMaps.put(city_id_tag_cate, priceJson);
                        if (tagid_names == null) {
                            tagid_names = new HashMap();
                        }
                        tagid_names.put(city_id_tag_cate, cate_name);
                    }
                } else {
                    // 非单个分类标签时以网格展示
                    tc_cate.setVisibility(View.GONE);
                    tc_cate_group_checkbox.setVisibility(View.VISIBLE);

                    // When MultilAdapter binds its first row, it puts every tag into jsonMaps and
                    // tagid_names. Every tag in the grid therefore starts checked, with status
                    // true.
                    final MultilAdapter adapter = new MultilAdapter(
                            TopConditionActivity.this, mContext, tagCates);
                    tc_cate_group_checkbox.setAdapter(adapter);

                    tc_cate_group_checkbox
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                // arg2 is the position in tagCates and arg1 the tapped row. The
                                // row's tc_add_status tag was set by MultilAdapter.getView from
                                // whether jsonMaps held the tag.
                                public void onItemClick(
                                        final AdapterView<?> arg0,
                                        final View arg1, final int arg2,
                                        final long arg3) {
                                    final TopConditionTagCateInfo cateInfo = (TopConditionTagCateInfo) tagCates
                                            .get(arg2);
                                    cate_name = cateInfo.getCateText();
                                    final String city_id_tag_cate = cateInfo.getCateID();
                                    final JSONObject priceJson = cateInfo.getPriceJson();

                                    // The status is stored as a Boolean. Here it is turned to text
                                    // and parsed back, and it holds the state from before this
                                    // tap.
                                    final Boolean choice = Boolean.valueOf(arg1
                                            .getTag(R.id.tc_add_status)
                                            .toString());

                                    arg1.setTag(R.id.tc_add_status,
                                            Boolean.valueOf(!choice
                                                    .booleanValue()));
                                    if (TopConditionActivity.this.info != null) {
                                        if (jsonMaps == null) {
                                            jsonMaps = new HashMap();
                                        }
                                        if (tagid_names == null) {
                                            tagid_names = new HashMap();
                                        }
                                        // A previous state of true means the tag was checked, so
                                        // this tap unchecks it and removes it from both maps. A
                                        // previous state of false puts it back with its price JSON
                                        // and text.
                                        if (choice) {
                                            arg1.findViewById(R.id.tc_checkbox)
                                                    .setBackgroundResource(
                                                            R.drawable.checkbox_normal);
                                            jsonMaps.remove(city_id_tag_cate);
                                            tagid_names.remove(city_id_tag_cate);
                                        } else {
                                            arg1.findViewById(R.id.tc_checkbox)
                                                    .setBackgroundResource(
                                                            R.drawable.checkbox_checked);
                                            jsonMaps.put(city_id_tag_cate,
                                                    priceJson);
                                            tagid_names.put(city_id_tag_cate,
                                                    cate_name);
                                        }
                                    }

                                    // The total is recomputed after every toggle. When the last
                                    // tag is removed, getTagPriceInfo leaves price_value at "0.0",
                                    // which the publish button refuses.
                                    getTagPriceInfo(jsonMaps, type_value,
                                            time_text, time_Discount);

                                    // The tag error text is visible exactly when no tag is left
                                    // checked.
                                    if (jsonMaps != null
                                            && jsonMaps.size() == 0) {
                                        tc_cate_error_text
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        tc_cate_error_text
                                                .setVisibility(View.GONE);
                                    }
                                }
                            });
                }

            }
        } else {
            // Category and area path. Durations come from days, and prices are looked up in info
            // by the composite key.
            this.priceJson = info.getPriceJson();
            // 对最普通的情况进行只，分类，地点等多个条件的选择
            days = info.getDays();

            times = new ReadableSpinnerAdapter(this, mContext, days);
            times.setmItemType(102);

            cates = info.getCates();
            // A null category list skips this block, and catesMaps may stay null. The publish
            // check accepts a null catesMaps.
            if (cates != null) {
                if (catesMaps == null) {
                    catesMaps = new Vector();
                }
                if (catevalue_names == null) {
                    catevalue_names = new HashMap();
                }
                if (catename_values == null) {
                    catename_values = new HashMap();
                }

                // A single category is shown as plain text with no toggle. It is recorded in every
                // map, and getCateValue builds cate_value and the major or minor id from it.
                if (cates.size() == 1) {
                    final TopConditionCateInfo cateInfo = (TopConditionCateInfo) cates
                            .get(0);
                    if (cateInfo != null) {
                        cate_name = cateInfo.getCateText();
                        tc_cate.setText(cate_name);
                        cate_value = cateInfo.getCateValue();
                        catesMaps.add(cate_value);
                        catenames = new Vector();
                        catenames.add(cate_name);
                        catename_values.put(cateInfo.getCateName(), cate_value);
                        catevalue_names.put(cate_value, cate_name);
                        getCateValue();
                    }
                }

                // Two or more categories are shown as two toggle rows with their checkboxes.
                if (cates.size() > 1) {
                    tc_cate.setVisibility(View.GONE);
                    tc_cate_item_layout.setVisibility(View.VISIBLE);

                    String Career_name = null;
                    // 只布局第一行（两个分类）
                    for (int i = 0; i <= 0; i++) {
                        final LayoutInflater inflater = LayoutInflater
                                .from(TopConditionActivity.this);
                        // Because a root is passed, inflate adds tc_cate_item to
                        // tc_cate_item_layout and returns that root. The findViewById calls below
                        // search inside it.
                        final LinearLayout thisCatesItem = (LinearLayout) inflater
                                .inflate(R.layout.tc_cate_item,
                                        tc_cate_item_layout);
                        final TopConditionCateInfo cateleftinfo = (TopConditionCateInfo) cates
                                .get(i * 2);
                        if (cateleftinfo != null) {
                            final LinearLayout cateitem = (LinearLayout) thisCatesItem
                                    .findViewById(R.id.tc_cate_layout1);
                            Career_name = cateleftinfo.getCateText();

                            ((TextView) cateitem
                                    .findViewById(R.id.tc_cate_textname))
                                    .setText(Career_name);

                            // onClick reads the info from tc_add_obj and the state from
                            // tc_add_status. true matches the row starting as checked and recorded
                            // in catesMaps.
                            cateitem.setTag(R.id.tc_add_obj, cateleftinfo);
                            cateitem.setTag(R.id.tc_add_status,
                                    Boolean.valueOf(true));

                            catesMaps.add(cateleftinfo.getCateValue());
                            cate_value = cateleftinfo.getCateValue();
                            cate_name = cateleftinfo.getCateText();

                            catename_values.put(cateleftinfo.getCateName(),
                                    cate_value);

                            catevalue_names.put(cate_value, cate_name);

                            cateitem.setOnClickListener(this);
                            // Called after each row is recorded, so cate_value, major_id and
                            // minor_id reflect every category added so far.
                            getCateValue();
                        }

                        // Safe to read index 1 because this branch requires more than one
                        // category.
                        final TopConditionCateInfo cateRightinfo = (TopConditionCateInfo) cates
                                .get(i * 2 + 1);
                        if (cateRightinfo != null) {
                            final LinearLayout cateitem2 = (LinearLayout) thisCatesItem
                                    .findViewById(R.id.tc_cate_layout2);
                            Career_name = cateRightinfo.getCateText();
                            ((TextView) cateitem2
                                    .findViewById(R.id.tc_cate_textname))
                                    .setText(Career_name);
                            cateitem2.setTag(R.id.tc_add_obj, cateRightinfo);
                            cateitem2.setTag(R.id.tc_add_status,
                                    Boolean.valueOf(true));

                            catesMaps.add(cateRightinfo.getCateValue());
                            cate_value = cateRightinfo.getCateValue();
                            cate_name = cateRightinfo.getCateText();

                            catename_values.put(cateRightinfo.getCateName(),
                                    cate_value);
                            catevalue_names.put(cate_value, cate_name);

                            cateitem2.setOnClickListener(this);
                            getCateValue();
                        }
                    }
                }
            }
            // Each geo entry named city, district or street makes its row visible, starts it
            // checked, adds its value to geosMaps, and refreshes geo_value through getGeoValue.
            // Entries with other names are skipped. geos must not be null, since the for-each
            // dereferences it.
            geos = info.getGeos();
            if (geosMaps == null) {
                geosMaps = new Vector();
            }
            for (final TopConditionGeoInfo geoitem : (Vector<TopConditionGeoInfo>) geos) {
                if (geoitem != null) {
                    if (geoitem.getGeoName().equals("city")) {
                        tc_city_layout.setVisibility(View.VISIBLE);
                        tc_city_textname.setText(geoitem.getGeoText());

                        tc_city_layout.setTag(R.id.tc_add_obj, geoitem);
                        tc_city_layout.setTag(R.id.tc_add_status,
                                Boolean.valueOf(true));

                        geosMaps.add(geoitem.getGeoValue());
                        city_value = geoitem.getGeoValue();
                        city_text = geoitem.getGeoText();

                        tc_city_layout.setOnClickListener(this);
                        getGeoValue();
                    } else if (geoitem.getGeoName().equals("district")) {
                        tc_district_layout.setVisibility(View.VISIBLE);
                        tc_district_textname.setText(geoitem.getGeoText());

                        tc_district_layout.setTag(R.id.tc_add_obj, geoitem);
                        tc_district_layout.setTag(R.id.tc_add_status,
                                Boolean.valueOf(true));

                        geosMaps.add(geoitem.getGeoValue());

                        district_value = geoitem.getGeoValue();
                        district_text = geoitem.getGeoText();

                        tc_district_layout.setOnClickListener(this);
                        getGeoValue();
                    } else if (geoitem.getGeoName().equals("street")) {
                        tc_street_layout.setVisibility(View.VISIBLE);
                        tc_street_textname.setText(geoitem.getGeoText());
                        tc_street_layout.setTag(R.id.tc_add_obj, geoitem);
                        tc_street_layout.setTag(R.id.tc_add_status,
                                Boolean.valueOf(true));
                        geosMaps.add(geoitem.getGeoValue());

                        street_value = geoitem.getGeoValue();
                        street_text = geoitem.getGeoText();

                        tc_street_layout.setOnClickListener(this);
                        getGeoValue();
                    }
                }
            }

        }

        // The same spinner serves both paths, with an adapter over tagDays or days. time_text and
        // time_value stay null until an item is selected.
        tc_time.setAdapter(times);
        tc_time.setPrompt("请选择置顶时长");
        tc_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(final AdapterView<?> arg0,
                                       final View arg1, final int arg2, final long arg3) {
                // arg2 indexes the list that the adapter was built on for the current path, so
                // tagDays and days stay in step with the spinner.
                if (sourceNum == 3) {
                    // 数字3表示展示分类标签
                    final TopConditionTagDayInfo dayInfo = (TopConditionTagDayInfo) tagDays
                            .get(arg2);
                    // time_text is also sent as the days parameter and shown in the order screen
                    // with "天" appended.
                    time_text = dayInfo.getDayText();

                    time_Discount = dayInfo.getDiscount();

                    getTagPriceInfo(jsonMaps, type_value, time_text,
                            time_Discount);

                } else {
                    // 非分类标签发布选择
                    final TopConditionDayInfo dayInfo = (TopConditionDayInfo) days
                            .get(arg2);
                    // On this path time_value and time_text hold the same day text. time_value is
                    // the last part of the price key.
                    time_text = dayInfo.getDayText();
                    time_value = dayInfo.getDayText();
                    getPriceInfo(type_value + "-" + cate_value + "-" + geo_value
                            + "-" + time_value);
                }
            }

            public void onNothingSelected(final AdapterView<?> arg0) {
            }
        });

    }

    /**
     * Sums a price over every tag in maps: the tag JSON's value under the type key, times the day
     * count, times the discount. For example, two tags priced "10" and "5", 7 days and a discount
     * of 0.9 give 63 + 31.5 = 94.5, shown as "94.5". A null maps leaves both the price and the
     * display unchanged.
     */
    final void getTagPriceInfo(final HashMap maps, final String type, final String time,
                               final float time_Discount) {
        if (maps != null) {
            final Set set = maps.keySet();
            float alldata = 0.0f;
            float data = 0.0f;
            // Reset before summing, so an empty map, or one where no JSON has the type key, shows
            // "0.0".
            price_value = "0.0";
            for (final Object key : set) {
                if (maps.containsKey(key)) {
                    final JSONObject json2 = (JSONObject) maps.get(key);
                    // A tag whose JSON lacks the type key adds nothing. A null type always counts
                    // as missing.
                    if (json2 != null && !json2.isNull(type)) {
                        try {
                            // A null or non-numeric time or price throws here. The catch skips
                            // that tag and keeps the sum so far.
                            data = Float.valueOf(json2.optString(type))
                                    .floatValue() * Float.valueOf(time).floatValue();
                            // 折扣
                            data = data * time_Discount;
                            alldata += data;
                            // The sum is rounded to two decimals, then to one. price_value is
                            // rewritten on each pass, so the last pass holds the full total.
                            price_value = String
                                    .valueOf(Math.round(Math.round(alldata * 100) / 100.0f * 10.0f) / 10.0f);
                            // Drops a trailing ".0", so 63.0 becomes "63" while 94.5 stays "94.5".
                            if (price_value != null
                                    && price_value.lastIndexOf(".0") + 2 == price_value
                                    .length()) {
                                price_value = price_value.substring(0,
                                        price_value.lastIndexOf(".0"));
                            }
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
            // The amount is rendered in orange followed by "元" in dark grey.
            final Spanned text = Html
                    .fromHtml("<font color=#ff8000>"
                            + price_value
                            + "</font><font color=#FF404040>"
                            + "元"
                            + "</font>");
            tc_price.setText(text);
        }
    }

    /**
     * After loading, back and home first show the give-up dialog, and the key is consumed.
     * Otherwise the key is passed on to super.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                // The loading container is hidden both after a successful load and after
                // errCloseProgressBar, so in either state the key opens the give-up dialog.
                if (!mLoadingContainer.isShown()) {
                    showGiveUpTopConditon();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks up the price list entry for the composite key built by the callers. No match leaves
     * price_value and the shown price unchanged; for example, keys built before a duration is
     * chosen end in "null".
     */
    final void getPriceInfo(final String id) {
        final TopConditionPriceListInfo priceListInfo = info
                .getTopConditionPriceListInfo(id);
        if (priceListInfo != null) {
            try {
                price_value = String.valueOf(priceListInfo.getPriceListPrice());
                final Spanned text = Html
                        .fromHtml("<font color=#ff8000>"
                                + price_value
                                + "</font><font color=#FF404040>"
                                + "元"
                                + "</font>");
                tc_price.setText(text);
            } catch (final Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shown when a load response cannot be used. Confirming it finishes the activity.
     */
    final void showGetTopConditonMessError() {
        showConfirmDialog(getResources().getString(R.string.dialog_title_prompt),
                "获取置顶信息不成功！", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        // 返回上键
                        TopConditionActivity.this.finish();
                    }
                }, null);
    }

    /**
     * Shown for load failures with a state other than 0, 1 or 3. Confirming it finishes the
     * activity.
     */
    final void showGetTopConditonMessNetError() {
        showConfirmDialog(getResources().getString(R.string.dialog_title_prompt),
                getResources().getString(R.string.networkerror),
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        // 返回上键
                        TopConditionActivity.this.finish();
                    }
                }, null);
    }

    /**
     * Shown for load failures with state 1 or 3. Confirming it finishes the activity.
     */
    final void showGetTopConditonMessNetTimeOut() {
        showConfirmDialog(
                getResources().getString(R.string.dialog_title_prompt),
                getResources().getString(R.string.networknoresponse),
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        // 返回上键
                        TopConditionActivity.this.finish();
                    }
                }, null);
    }

    /**
     * Shared by the back and home keys and the title bar back button. The positive action finishes
     * the screen; the negative listener does nothing itself.
     */
    final void showGiveUpTopConditon() {
        showConfirmDialog(
                getResources().getString(R.string.dialog_title_prompt),
                getResources().getString(R.string.if_giveup_topconditon),
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        // mtype stays -1 when the intent carried no list type. Then no result is
                        // set, and the caller receives the default result.
                        if (mtype != -1) {
                            final Intent msg = new Intent();
                            msg.putExtra("extra_key_fortop_type", mtype);
                            Logger.d("tester", "0000");
                            setResult(103, msg);
                        }
                        Logger.d("tester", "1111");
                        finish();
                        Logger.d("tester", "2222");
                    }
                }, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                    }
                });
        setDialogRightButtonText("返回");
        setDialogLeftButtonText("继续填写");

    }

    /**
     * Looks up every view used later. The publish button is the only listener set here; the others
     * are attached in prepareShowData once data has arrived.
     */
    private void initView() {
        titleTextView = (TextView) findViewById(R.id.center_text);
        titleTextView.setText("置顶条件");

        mLoadingContainer = (LinearLayout) findViewById(R.id.item_progress_large);
        mTopContionContainer = (LinearLayout) findViewById(R.id.topcontiionLayout);
        tc_cate_item_layout = (LinearLayout) findViewById(R.id.tc_cate_item_layout);
        mPublishContainer = (LinearLayout) findViewById(R.id.order_content_panelbutton);
        publishBtn = (Button) findViewById(R.id.ui_component_one_button);
        publishBtn.setText("确定，去支付");
        // 分类标签可选
        tc_cate = (TextView) findViewById(R.id.tc_cate_textview);
        // 如果是3展示分类标签的时候，展示checkbox
        tc_cate_group_checkbox = (GridView) findViewById(R.id.tc_cate_group_checkbox);
        // 置顶类别级别
        tc_type = (RadioGroup) findViewById(R.id.tc_radiogroup_type);

        tc_area = (LinearLayout) findViewById(R.id.tc_area);

        tc_city_layout = (LinearLayout) findViewById(R.id.tc_city_layout);
        tc_city_textname = (TextView) findViewById(R.id.tc_city_textname);
        tc_district_layout = (LinearLayout) findViewById(R.id.tc_district_layout);
        tc_district_textname = (TextView) findViewById(R.id.tc_district_textname);
        tc_street_layout = (LinearLayout) findViewById(R.id.tc_street_layout);
        tc_street_textname = (TextView) findViewById(R.id.tc_street_textname);

        // 时长
        tc_time = (CustomSpinner) findViewById(R.id.tc_time_spinner);
        tc_price = (TextView) findViewById(R.id.tc_price_textview);

        tc_error_text = (TextView) findViewById(R.id.tc_error_text);
        tc_cate_error_text = (TextView) findViewById(R.id.tc_cate_error_text);

        // Builds the order parameters from the current selection and submits them. Nothing happens
        // unless a price has been computed and the required ids are present; no message is shown
        // when a check fails.
        publishBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                ClientApplication.getInstance().recordEvent(732);
                // "-" means no price has been computed yet, and "0.0" means an empty tag
                // selection. Both block the order (a price such as "60.0" does not).
                if (!TopConditionActivity.this.price_value.contains("-")
                        && !TopConditionActivity.this.price_value.equals("0.0")) {
                    String city_ids = "";
                    // 对最普通的发布置顶条件选择
                    final HashMap params = new HashMap();
                    params.put(EXTRA_KEY_PUID, puid);
                    params.put(EXTRA_KEY_TYPE, type_value);
                    params.put(EXTRA_KEY_DAYS, time_text);
                    params.put(EXTRA_KEY_PRICE, price_value);
                    params.put(EXTRA_KEY_USER_ID, user_id);
                    final String token = LoginManager.getToken(mContext);
                    if (token != null && token.length() > 0) {
                        params.put(EXTRA_KEY_TOKEN, token);
                    }
                    // On the tag path the tagId parameter is every key of jsonMaps joined by ",",
                    // in HashMap iteration order. For example, keys "12" and "15" give "12,15" or
                    // "15,12".
                    if (sourceNum == 3) {
                        // 展示分类标签
                        if (jsonMaps != null && !tc_error_text.isShown()) {
                            final Set set3 = jsonMaps.keySet();
                            final Vector ids = new Vector();
                            for (final Object key3 : set3) {
                                ids.add(key3);
                            }
                            if (!ids.isEmpty()) {
                                final StringBuffer buffer = new StringBuffer();
                                if (ids.size() == 1) {
                                    buffer.append((String) ids.get(0));
                                } else {
                                    for (int i = 0; i < ids.size(); i++) {
                                        if (i != ids.size() - 1) {
                                            buffer.append((String) ids.get(i));
                                            buffer.append(",");
                                        } else {
                                            buffer.append((String) ids.get(i));
                                        }
                                    }
                                }
                                city_ids = buffer.toString();
                                params.put(EXTRA_KEY_TAGID, city_ids);
                            }
                        }
                        // 城市信息
                        params.put(EXTRA_KEY_CITY, city_id);

                        // city_ids starts as "" and is only replaced by a built string, so it is
                        // never null. Submission in effect needs puid, city_id, user_id and a
                        // token.
                        if (puid != null && city_ids != null && city_id != null
                                && user_id != null && token != null) {
                            showDialog(DLG_ID_POSTING);
                            doCreateStickyOrderFromServer(params);
                        }
                    } else {
                        // On this path the order is sent only when at least one category and one
                        // area are still checked; a list that was never created counts as passing.
                        if ((catesMaps == null || catesMaps.size() != 0)
                                && (geosMaps == null || geosMaps.size() != 0)) {
                            // 行业大分类
                            params.put(EXTRA_KEY_MAJOR, major_id);
                            // 行业小分类
                            params.put(EXTRA_KEY_MINOR, minor_id);

                            // 城市最小级
                            params.put(EXTRA_KEY_CITY, city_value);
                            // 区县级别
                            params.put(EXTRA_KEY_DISTRICT, district_value);
                            // 街道级别
                            params.put(EXTRA_KEY_STREET, street_value);

                            // major_id is set only when a "major" category value containing "_"
                            // has been recorded, so without one the order is not sent.
                            if (puid != null && major_id != null && user_id != null
                                    && token != null) {
                                showDialog(DLG_ID_POSTING);
                                doCreateStickyOrderFromServer(params);
                            }
                        }
                    }
                }
            }
        });
    }

    // 向服务器提交置顶订单
    final void doCreateStickyOrderFromServer(final HashMap params) {
        // Sends the order and, on success, opens OrderContentActivity with the order id, the
        // notice URL and summary texts. The result is ignored once the activity is finishing.
        // Response errors offer a retry with the same params; network failures either finish or
        // retry, depending on the state.
        final HttpResponseHandler listener = new HttpResponseHandler() {
            public void onComplete(final HttpRequestEntry requestEntry) {
                if (!isFinishing()) {
                    try {
                        // dismissDialog throws when no dialog with this id was shown through
                        // showDialog, and the retry paths resubmit without showing it. The catch
                        // lets the response still be handled.
                        dismissDialog(DLG_ID_POSTING);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }

                    if (requestEntry != null
                            && requestEntry.state == 0) {
                        final Object response = requestEntry.extra;
                        final InputStream result = (InputStream) response;
                        // A null stream offers a retry with the same parameters.
                        if (result == null) {
                            // 服务器接口错误
                            showGetOrderConditonMessError(params);
                        } else {
                            // 无错误获取订单信息
                            final String getData = StreamUtils.readString(result);
                            try {
                                final JSONObject jsonObject = new JSONObject(
                                        getData);
                                // Both order_id and notice_url are needed. getString throws when
                                // either key is missing, and the catch offers a retry.
                                if (!jsonObject.isNull("data")) {
                                    // 订单信息
                                    final JSONObject data = jsonObject
                                            .getJSONObject("data");
                                    if (data != null
                                            && !data.isNull("order_id")) {
                                        order_id = data.getString("order_id");
                                        notice_url = data.getString("notice_url");
                                        if (order_id != null && notice_url != null) {
                                            // 传递过去
                                            final Intent intent2 = new Intent();
                                            intent2.setClass(
                                                    TopConditionActivity.this.mContext,
                                                    OrderContentActivity.class);
                                            intent2.putExtra("order_id",
                                                    order_id);
                                            intent2.putExtra("notice_url",
                                                    notice_url);
                                            // 处理信息id，分类逗号分隔
                                            final StringBuilder catename = new StringBuilder();
                                            // The tc_cate extra joins the selected category texts
                                            // with ",". On the tag path they come from tagid_names
                                            // in HashMap order; otherwise from catenames in the
                                            // order getCateValue sorted them.
                                            if (sourceNum == 3) {
                                                if (tagid_names != null) {
                                                    final Iterator iter = tagid_names
                                                            .keySet().iterator();
                                                    int i = 0;
                                                    while (iter.hasNext()) {
                                                        final String key = (String) iter
                                                                .next();
                                                        if (i == 0) {
                                                            catename.append((String) tagid_names
                                                                    .get(key));
                                                        } else {
                                                            catename.append(","
                                                                    + (String) tagid_names
                                                                    .get(key));
                                                        }
                                                        i++;
                                                    }
                                                }
                                            } else {
                                                if (catenames != null) {
                                                    for (int i = 0; i < catenames
                                                            .size(); i++) {
                                                        if (i == 0) {
                                                            catename.append((String) catenames
                                                                    .get(i));
                                                        } else {
                                                            catename.append(","
                                                                    + (String) catenames
                                                                    .get(i));
                                                        }
                                                    }
                                                }
                                            }
                                            intent2.putExtra("tc_cate",
                                                    catename.toString());

                                            intent2.putExtra("tc_type",
                                                    type_text);

                                            // Keys 0, 1 and 2 hold the city, district and street
                                            // texts that are still checked; getGeoValue's clearing
                                            // in onClick leaves unchecked levels null, so they are
                                            // absent here.
                                            final HashMap city_names = new HashMap();
                                            if (city_text != null) {
                                                city_names.put(0, city_text);
                                            }
                                            if (district_text != null) {
                                                city_names.put(1, district_text);
                                            }
                                            if (street_text != null) {
                                                city_names.put(2, street_text);
                                            }
                                            final StringBuilder cate_names = new StringBuilder();
                                            // A single level is used as is. Otherwise the present
                                            // levels are joined in key order, with "-" before
                                            // every level after the first present one. City "A"
                                            // and street "C" give "A-C", district "B" and street
                                            // "C" give "B-C", and no levels give "".
                                            if (city_names.size() == 1) {
                                                for (final Object va : city_names
                                                        .keySet()) {
                                                    cate_names.append((String) city_names
                                                            .get(va));
                                                }
                                            } else {
                                                for (int j = 0; j < 3; j++) {
                                                    if (city_names.containsKey(j)) {
                                                        if (j == 0) {
                                                            cate_names
                                                                    .append((String) city_names
                                                                            .get(Integer
                                                                                    .valueOf(j)));
                                                        } else {
                                                            if (city_names.containsKey(j - 1)
                                                                    || city_names
                                                                    .containsKey(0)) {
                                                                cate_names
                                                                        .append("-"
                                                                                + (String) city_names
                                                                                .get(Integer
                                                                                        .valueOf(j)));
                                                            } else {
                                                                cate_names
                                                                        .append((String) city_names
                                                                                .get(Integer
                                                                                        .valueOf(j)));
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            intent2.putExtra("tc_address",
                                                    cate_names.toString());
                                            intent2.putExtra("tc_time",
                                                    time_text + "天");
                                            // Request code 10 is the one onActivityResult checks
                                            // to move on to the member center.
                                            TopConditionActivity.this
                                                    .startActivityForResult(
                                                            intent2, 10);
                                        } else {
                                            // 服务器接口传错
                                            showGetOrderConditonMessError(params);
                                        }
                                    } else {
                                        // 服务器接口传错
                                        showGetOrderConditonMessError(params);
                                    }
                                } else {
                                    // 服务器接口传错
                                    showGetOrderConditonMessError(params);
                                }
                            } catch (final Exception e) {
                                e.printStackTrace();
                                showGetOrderConditonMessError(params);
                            }
                        }
                    } else {
                        // 网络错误
                        if (requestEntry.state != 3
                                && requestEntry.state != 1) {
                            showGetOrderConditonMessNetError();
                        } else {
                            showGetOrderConditonMessNetTimeOut(params);
                        }
                    }
                }
            }
        };
        ApiRequests.getInstance();
        final HttpUriRequest request = ApiRequestBuilder
                .buildCreateStickyOrderRequest(mContext, params);
        final HttpRequestEntry requestEntry = new HttpRequestEntry(0, request);
        requestEntry.setListener(listener);
        HttpService.getInstance().submit(requestEntry); // 调用service提交任务
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {

        // Only a RESULT_OK from the order screen leaves this screen: MemberCenterActivity is
        // opened with its flag set and this activity finishes. Any other result keeps the
        // selection open.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            final Intent intent = new Intent(this, MemberCenterActivity.class);
            intent.putExtra("extra_send_to_member_key", true);
            startActivity(intent);
            finish();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Confirming resubmits the same params without showing the posting dialog again.
     */
    final void showGetOrderConditonMessError(final HashMap params) {
        showConfirmDialog(getResources().getString(R.string.dialog_title_prompt),
                "获取支付信息不成功！", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        // 重新提交
                        doCreateStickyOrderFromServer(params);
                    }
                }, null);
    }

    /**
     * Confirming finishes the activity, with no retry.
     */
    final void showGetOrderConditonMessNetError() {
        showConfirmDialog(getResources().getString(R.string.dialog_title_prompt),
                getResources().getString(R.string.networkerror),
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        // 返回上键
                        TopConditionActivity.this.finish();
                    }
                }, null);
    }

    /**
     * Confirming resubmits the same params, as in the response-error dialog.
     */
    final void showGetOrderConditonMessNetTimeOut(final HashMap params) {
        showConfirmDialog(
                getResources().getString(R.string.dialog_title_prompt),
                getResources().getString(R.string.networknoresponse),
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        // 重新提交
                        doCreateStickyOrderFromServer(params);
                    }
                }, null);
    }

    /**
     * Managed dialog for DLG_ID_POSTING. Cancelling it posts MSG_POST_CANCEL to mHandler, which
     * only restores the content views.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = null;
        switch (id) {
            case DLG_ID_POSTING:
                dialog = new ProgressDialog(this);
                ((ProgressDialog) dialog)
                        .setMessage(getString(R.string.posting_release));
                ((ProgressDialog) dialog)
                        .setCancelMessage(Message.obtain(mHandler,
                                MSG_POST_CANCEL));
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * Loading state: only the spinner container is visible.
     */
    final void showProgressBar() {
        mLoadingContainer.setVisibility(View.VISIBLE);
        mTopContionContainer.setVisibility(View.GONE);
        mPublishContainer.setVisibility(View.GONE);
    }

    /**
     * Loaded state: the options and the publish button are visible.
     */
    final void closeProgressBar() {
        mLoadingContainer.setVisibility(View.GONE);
        mTopContionContainer.setVisibility(View.VISIBLE);
        mPublishContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Error state: everything is hidden, ahead of a toast or an error dialog.
     */
    final void errCloseProgressBar() {
        mLoadingContainer.setVisibility(View.GONE);
        mTopContionContainer.setVisibility(View.GONE);
        mPublishContainer.setVisibility(View.GONE);
    }

    /**
     * Fires for every change of the checked type, including the first button that prepareShowData
     * checks. It reads the TopConditionTypeInfo tag set there, records an event for the two known
     * type texts, and recomputes the price for the current path.
     */
    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        final RadioButton rb = (RadioButton) group.findViewById(checkedId);
        final TopConditionTypeInfo typeInfo = (TopConditionTypeInfo) rb.getTag();
        if (typeInfo != null) {

            type_value = typeInfo.getTypeValue();
            type_text = typeInfo.getTypeText();
            // type_text must not be null here, since equals is called on it.
            if (type_text.equals("普通置顶")) {
                ClientApplication.getInstance().recordEvent(731);
            } else if (type_text.equals("高级置顶")) {
                ClientApplication.getInstance().recordEvent(730);
            }

            if (sourceNum == 3) {
                // 3表示展示分类标签
                getTagPriceInfo(jsonMaps, type_value, time_text, time_Discount);
            } else {
                getPriceInfo(type_value + "-" + cate_value + "-" + geo_value
                        + "-" + time_value);
            }
        }
    }

    @Override
    protected void onResume() {
        // The back button is set up only while it is GONE, so the click listener is attached at
        // most once per visibility change. Like the hardware keys, it opens the give-up dialog.
        final ImageView backBtn = (ImageView) findViewById(R.id.left_image_btn);
        if (backBtn != null) {
            if (backBtn.getVisibility() == View.GONE) {
                backBtn.setVisibility(View.VISIBLE);
                backBtn.setBackgroundResource(R.drawable.g_green_btn);
                backBtn.setImageResource(R.drawable.ic_back);
                backBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {
                        showGiveUpTopConditon();
                    }
                });
            }
        }
        super.onResume();
    }

    /**
     * Toggles an area or category row that prepareShowData tagged. Rows with other tags, and views
     * that are not LinearLayouts, are ignored. After each toggle the joined value, the price and
     * the matching error text are refreshed.
     */
    @Override
    public void onClick(final View v) {
        if (v instanceof LinearLayout) {
            final LinearLayout v2 = (LinearLayout) v;
            final Object ojbArea = v2.getTag(R.id.tc_add_obj);
            if (ojbArea instanceof TopConditionGeoInfo) {
                if (geosMaps == null) {
                    geosMaps = new Vector();
                }
                final TopConditionGeoInfo geoitem = (TopConditionGeoInfo) v2
                        .getTag(R.id.tc_add_obj);

                // The stored status is the state before this click; the new state is written back
                // straight away.
                final Boolean choice = Boolean.valueOf(v2.getTag(
                        R.id.tc_add_status).toString());

                v2.setTag(R.id.tc_add_status,
                        Boolean.valueOf(!choice.booleanValue()));
                if (geoitem != null) {
                    // Unchecking removes the value from geosMaps (the first equal entry) and
                    // clears that level's value and text. The cleared text keeps the level out of
                    // the tc_address summary, and the cleared value sends null for it.
                    if (choice) {
                        v2.findViewById(R.id.tc_checkbox).setBackgroundResource(
                                R.drawable.checkbox_normal);
                        geosMaps.remove(geoitem.getGeoValue());
                        if (geoitem.getGeoName().equals("city")) {
                            city_value = null;
                            city_text = null;
                        } else if (geoitem.getGeoName().equals("district")) {
                            district_value = null;
                            district_text = null;
                        } else if (geoitem.getGeoName().equals("street")) {
                            street_value = null;
                            street_text = null;
                        }
                    } else {
                        v2.findViewById(R.id.tc_checkbox).setBackgroundResource(
                                R.drawable.checkbox_checked);
                        geosMaps.add(geoitem.getGeoValue());
                        if (geoitem.getGeoName().equals("city")) {
                            city_value = geoitem.getGeoValue();
                            city_text = geoitem.getGeoText();
                        } else if (geoitem.getGeoName().equals("district")) {
                            district_value = geoitem.getGeoValue();
                            district_text = geoitem.getGeoText();
                        } else if (geoitem.getGeoName().equals("street")) {
                            street_value = geoitem.getGeoValue();
                            street_text = geoitem.getGeoText();
                        }
                    }
                }
                getGeoValue();
                // The area error text is visible exactly when no area level is left checked.
                if (geosMaps != null && geosMaps.size() == 0) {
                    tc_error_text.setVisibility(View.VISIBLE);
                } else {
                    tc_error_text.setVisibility(View.GONE);
                }

            }
            if (ojbArea instanceof TopConditionCateInfo) {
                if (catesMaps == null) {
                    catesMaps = new Vector();
                }
                if (catevalue_names == null) {
                    catevalue_names = new HashMap();
                }
                if (catename_values == null) {
                    catename_values = new HashMap();
                }
                final TopConditionCateInfo cateinfo = (TopConditionCateInfo) v2
                        .getTag(R.id.tc_add_obj);

                // As with areas, this is the state before the click.
                final Boolean choice = Boolean.valueOf(v2.getTag(
                        R.id.tc_add_status).toString());

                v2.setTag(R.id.tc_add_status,
                        Boolean.valueOf(!choice.booleanValue()));
                if (cateinfo != null) {
                    if (choice) {
                        v2.findViewById(R.id.tc_checkbox).setBackgroundResource(
                                R.drawable.checkbox_normal);
                        catesMaps.remove(cateinfo.getCateValue());

                        catevalue_names.remove(cateinfo.getCateValue());
                        // Unchecking a level clears its id, because getCateValue only
                        // assigns ids for keys that are present.
                        if (cateinfo.getCateName().equals("minor")) {
                            minor_id = null;
                        } else if (cateinfo.getCateName().equals("major")) {
                            major_id = null;
                        }
                        catename_values.remove(cateinfo.getCateName());
                    } else {
                        v2.findViewById(R.id.tc_checkbox).setBackgroundResource(
                                R.drawable.checkbox_checked);

                        // Rechecking records the value, its text and its name again, so
                        // getCateValue can rebuild major_id or minor_id from catename_values.
                        catesMaps.add(cateinfo.getCateValue());

                        catevalue_names.put(cateinfo.getCateValue(),
                                cateinfo.getCateText());

                        catename_values.put(cateinfo.getCateName(),
                                cateinfo.getCateValue());
                    }
                }
                getCateValue();

                // The category error text is visible exactly when no category is left checked.
                if (catesMaps != null && catesMaps.size() == 0) {
                    tc_cate_error_text.setVisibility(View.VISIBLE);
                } else {
                    tc_cate_error_text.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Rebuilds cate_value, major_id, minor_id and catenames from the checked categories, then
     * requests a price. For "major" and "minor", the text after the first "_" in the value becomes
     * the id, so "3_25" gives "25".
     */
    private void getCateValue() {
        int i;
        final StringBuilder cate_values = new StringBuilder();
        if (catename_values != null) {
            String majorvalue = null;
            String minorvalue = null;
            if (catename_values.containsKey("major")) {
                majorvalue = (String) catename_values.get("major");
                if (majorvalue != null && majorvalue.contains("_")) {
                    major_id = majorvalue.substring(
                            majorvalue.indexOf("_") + 1, majorvalue.length());
                }
            }
            if (catename_values.containsKey("minor")) {
                minorvalue = (String) catename_values.get("minor");
                if (minorvalue != null && minorvalue.contains("_")) {
                    minor_id = minorvalue.substring(
                            minorvalue.indexOf("_") + 1, minorvalue.length());
                }
            }
        }
        if (catesMaps != null) {
            int temp;
            final String items[] = new String[catesMaps.size()];
            final HashMap cate_names = new HashMap();
            for (i = 0; i < catesMaps.size(); i++) {
                // Only the first character is taken, so it must be a digit for the parseInt below.
                // Values are ordered by that one digit.
                items[i] = ((String) catesMaps.get(i)).substring(0, 1);// 拿去每个父类的编号
                cate_names.put(items[i], catesMaps.get(i));

            }
            // Bubble sort on the first digit. Checked values "5_12" and "3_7" become items "3",
            // "5".
            for (temp = 0; temp < items.length - 1; temp++) {
                for (i = 0; i < items.length - temp - 1; i++) {
                    if (items[i] == null || items[i + 1] == null) {
                        continue;
                    }
                    if (Integer.parseInt(items[i].toString()) > Integer
                            .parseInt(items[i + 1].toString())) {
                        final String element = items[i];
                        items[i] = items[i + 1];
                        items[i + 1] = element;
                    }
                }
            }

            for (i = 0; i < items.length; i++) {
                if (items[i] != null && cate_names.containsKey(items[i])) {
                    final String value = (String) cate_names.get(items[i]);
                    if (catevalue_names != null
                            && catevalue_names.containsKey(value)) {
                        final String catename = (String) catevalue_names
                                .get(value);

                        // catenames starts over when the first sorted entry has a text, and later
                        // entries are appended in sorted order.
                        if (i == 0) {
                            catenames = new Vector();
                            catenames.add(catename);
                        } else {
                            catenames.add(catename);
                        }

                    }
                    if (i == 0) {
                        cate_values.append(value);
                    } else {
                        cate_values.append("_" + value);
                    }
                }
            }
            // The sorted values joined by "_": the example above gives "3_7_5_12". With nothing
            // checked, cate_value becomes "".
            cate_value = cate_values.toString();
        }
        // The price is requested with the current type, geo and duration, which may still be null
        // early in prepareShowData.
        getPriceInfo(type_value + "-" + cate_value + "-" + geo_value + "-"
                + time_value);
    }

    /**
     * Rebuilds geo_value from the checked area values, sorted numerically on the whole value, then
     * requests a price. Every value must parse as an int. "120" and "15" become "15_120", and an
     * empty list gives "".
     */
    private void getGeoValue() {
        final StringBuilder geo_values = new StringBuilder();
        int i;
        if (geosMaps != null) {
            int temp;
            final String geoitems[] = new String[geosMaps.size()];
            for (i = 0; i < geosMaps.size(); i++) {
                geoitems[i] = (String) geosMaps.get(i);

            }
            // Bubble sort with Integer.parseInt, so "15" comes before "120", unlike string order.
            for (temp = 0; temp < geoitems.length - 1; temp++) {
                for (i = 0; i < geoitems.length - temp - 1; i++) {
                    if (Integer.parseInt(geoitems[i]) > Integer
                            .parseInt(geoitems[i + 1])) {
                        final String element = geoitems[i];
                        geoitems[i] = geoitems[i + 1];
                        geoitems[i + 1] = element;
                    }
                }
            }
            for (i = 0; i < geoitems.length; i++) {
                if (geoitems[i] != null) {
                    if (i == 0) {
                        geo_values.append(geoitems[i]);
                    } else {
                        geo_values.append("_" + geoitems[i]);
                    }
                }
            }
            geo_value = geo_values.toString();
        }
        // Uses the same key format as getCateValue, so area and category changes look up the same
        // price table.
        getPriceInfo(type_value + "-" + cate_value + "-" + geo_value + "-"
                + time_value);
    }

}
