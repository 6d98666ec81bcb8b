/*
 * Binds one form field of a publish template to its Android widget and keeps the field's
 * UIItemData value (mValue) in step with what the user enters or picks. The constructor checks the
 * type code against sSupportType and then calls loadView, which, by type and key, wires a
 * TextView, EditText, CustomSpinner, RadioGroup, clickable view or GridView and installs listeners
 * that write back into mValue. setValue later pushes a stored value into the widget, checkData and
 * checkError validate input (checkError runs on focus loss), and loadUserPostData copies synced
 * values into the outgoing map. Several widgets, flags, the spinner prompt and the job-category
 * selection live in static fields or in the PostTemplateID SharedPreferences, so items built one
 * after another depend on each other's state and on their build order.
 */
package com.oblalor.android.template.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.model.ParamItem;
import com.oblalor.android.data.model.ReleasableItem;
import com.oblalor.android.data.datamodel.ArrayModel;
import com.oblalor.android.data.datamodel.FilterState;
import com.oblalor.android.data.datamodel.ResumeCategory;
import com.oblalor.android.data.datamodel.ResumeConfigItem;
import com.oblalor.android.data.datamodel.ResumeSubCategory;
import com.oblalor.android.data.datamodel.VipUserInfo;
import com.oblalor.android.data.city.AreaNode;
import com.oblalor.android.data.city.ChildItem;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.config.AppState;
import com.oblalor.android.lib.ui.FilterSpinnerAdapter;
import com.oblalor.android.lib.ui.StringSpinnerAdapter;
import com.oblalor.android.lib.util.AnimUtils;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.template.control.IUserAgent;
import com.oblalor.android.template.control.OptionActivitySecondhandCarBrandList;
import com.oblalor.android.template.control.PickXiaoquActivity;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.template.control.TemplateManager;
import com.oblalor.android.template.data.GJStoreCategoryList;
import com.oblalor.android.template.data.GJStoreCategoryListItem;
import com.oblalor.android.template.data.IChecker;
import com.oblalor.android.template.data.UIItemData;
import com.oblalor.android.ui.CustomSpinner;
import com.oblalor.android.ui.GeographyPickCallback;
import com.oblalor.android.ui.GeographyPickerDialog;
import com.oblalor.android.wheelview.OnWheelScrollListener;
import com.oblalor.android.wheelview.NumericWheelAdapter;
import com.oblalor.android.wheelview.WheelView;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The instance is its own radio-group, focus, key and wheel-scroll listener, but only
 * onCheckedChanged(RadioGroup), onFocusChange, onScrolling and onScrollingFinished do any work;
 * the other callbacks are empty bodies that only satisfy the interfaces.
 */
public final class UIItem extends AbsView implements
		CompoundButton.OnCheckedChangeListener, IUIItem, OnWheelScrollListener {

	/**
	 * Province/city identifier saved by an earlier run in the regionAndroidBusinessArea
	 * preferences; initspinner compares it with mProvinceIdentifier to decide whether the
	 * remembered district index may be offered again.
	 */
	public static String mOldProvinceIdentifier = null;

	public static int mProvinceScriptIndex = 0;

	// 省市联合标识
	public static String mProvinceIdentifier = null;
	/**
	 * Set by initspinner for the car_district key; its name is compared with the cityName saved in
	 * PostTemplateID to decide whether the saved district and street indexes still apply.
	 */
	public static CityNode mCityInfor = null;

	public static int mMajorCategoryIndex = 0;

	private static CustomSpinner streetSpinner;

	/**
	 * Encoded district entries for the car_district spinner, each the prefix digit, the district
	 * name, an underscore and the index; cleared and rebuilt on every initspinner call.
	 */
	private Vector cityDistrictNames = new Vector();

	/**
	 * Assigned in loadView from the current city's children before any other setup, so initspinner
	 * can rely on it for every item that reaches it.
	 */
	Vector cityDistrictVector = new Vector();

	/**
	 * Names of the top-level resume categories shown by the jobcategory spinner; it is cleared
	 * before each refill, and the listener for job type 8 reads the picked name from it by
	 * position.
	 */
	List subjobCategoryList = new ArrayList();

	Vector _subCategoryVectorPart = new Vector();

	Vector subSubCategoryVector = new Vector();

	/**
	 * Reassigned on each pass of the category loop, so after the loop it holds only the
	 * subcategories of the last category scanned.
	 */
	private Vector<ResumeSubCategory> subSubfullCategoryVector = new Vector<ResumeSubCategory>();

	static CustomSpinner subjobCategorySpinner;

	private FilterSpinnerAdapter subjobCategoryAdapter;

	List subsubCategoryList = new ArrayList();

	/**
	 * -1 unless the saved province identifier matches the current one and the saved district index
	 * is read back; a value out of range for cityDistrictVector is simply not offered.
	 */
	public int oldCityDistrictSelectedIndex = 0;

	public int oldSelectedStreetIndex = 0;

	private int mStreet = 0;

	private int mDistrict = 0;

	/**
	 * Starts at -1, is loaded from the majorcategoryid preference, may be replaced by the index of
	 * the matching category, and is reset to 0 once the user picks a category.
	 */
	int mMajorCategoryID = -1;

	private int partmMajorCategoryID = 0;

	int categoryName = 0;

	private int _subCategoryid = 0;

	/**
	 * Index of the top-level category whose subcategories contain FilterState.selectedPriceId;
	 * saved as categoryidselection so the later categoryname item can open the same category.
	 */
	int categoryselection = 0;

	private int categorynameselection = 0;

	private int categorynameindex = 0;

	final String EXTRA_KEY_DISTRICTID = "district_id";

	final String EXTRA_KEY_STREETID = "street_id";

	private static TextView car;
	
	private static TextView xiaoqu_id;

	String fulljobcategoryname = null;

	/**
	 * Third part of the field's mCheckString, holding regular-expression rules separated by
	 * "######"; null, empty or the literal text "null" means checkData accepts any non-empty
	 * value.
	 */
	private CharSequence mCurrentCheckString = null;
	/**
	 * Accepted type codes 1 through 11. The constructor rejects anything else, but loadView has
	 * cases only for 1, 2, 4, 5, 6, 8 and 11, so the other codes get only the click dispatch from
	 * handleOnclickEvent.
	 */
	private static final HashSet sSupportType = new HashSet();

	static { // 支持的类型
		sSupportType.add(5);
		sSupportType.add(2);
		sSupportType.add(3);
		sSupportType.add(7);
		sSupportType.add(6);
		sSupportType.add(4);
		sSupportType.add(1);
		sSupportType.add(8);
		sSupportType.add(9);
		sSupportType.add(10);
		sSupportType.add(11);
	}

	private int mType = 0;

	/**
	 * The form's parent view; findNearestView walks up from a widget and stops searching once it
	 * reaches this view.
	 */
	private View mParnetComponent;
	private Handler mHandler;

	static GridView peizhiGallery;

	/**
	 * Selected GridView options keyed by their string value, so selecting the same option twice
	 * keeps a single entry; getPeizhiValue serialises this map into mValue.
	 */
	HashMap<String, ParamItem> datas;

	/**
	 * Lets the first selection callback after setup keep the stored categoryname when a price id
	 * is preset; every later callback resets categoryname to 0.
	 */
	boolean isNotFirst_Category;
	private boolean isNotFirst_Street;
	int mFlag = 0;

	Dialog dialog;
	WheelView wv_year;
	WheelView wv_month;
	WheelView wv_shi;
	WheelView wv_ting;
	WheelView wv_wei;
	WheelView wv_license_year;
	WheelView wv_license_month;
	WheelView age_min;
	WheelView age_max;
	/**
	 * Both read once from the shared static calendar when the instance is built; year caps the
	 * niandai check in checkData and month (0-based) is the default position of the birthdate
	 * month wheel.
	 */
	int year = calendar.get(Calendar.YEAR);
	int month = calendar.get(Calendar.MONTH);
	/**
	 * Range of the birthdate year wheel; a wheel index is the year minus START_YEAR, so 1987 is
	 * index 37.
	 */
	int START_YEAR = 1950;
	private int END_YEAR = 1997;
	/**
	 * Range of the license_year_math year wheel; index 0 is 1993 and index 20 is 2013.
	 */
	int LICESEN_START_YEAR = 1993;
	private int LICESEN_END_YEAR = 2013;
	private TextView monthTitleTextView;
	private TextView yearTitleTextView;
	/**
	 * Static switch flipped by the age radio group in onCheckedChanged; while it is false the
	 * age_len picker stays disabled and setValue shows the label instead of storing the value.
	 */
	public static boolean isAgeLen = false;
	public static boolean age_lenError = false;

	/**
	 * REQUEST_XIAOQU_CATEGORY and REQUEST_AGENT_PUBLISH_PICK_XIAOQU share the code 1002.
	 */
	public static final int REQUEST_CAR_CATEGORY = 1001;
	public static final int REQUEST_XIAOQU_CATEGORY = 1002;
	/**
	 * Label of the most recent type-1 item with spaces removed; the next spinner set up by the
	 * generic branch of initspinner uses it as its prompt and then clears it, so label items must
	 * be loaded just before their spinner.
	 */
	private static CharSequence mPrompt = null;
	static CustomSpinner subSubjobSpinner;
	FilterSpinnerAdapter subSubjobCategoryAdapter;
	/**
	 * Static reference to the last type-1 TextView for a date-like key; the picker's confirm
	 * button and onCheckedChanged write into it, so it tracks whichever such item was loaded last.
	 */
	static TextView birthdate;

	public static final int REQUEST_AGENT_PUBLISH_PICK_XIAOQU = 1002;
	public static final int REQUEST_COMPANY_CITY = 1003;
	/**
	 * Agent account info read from the DataCore cache only while TemplateActivity.isAgentPublish
	 * is set; otherwise it stays null and the person and phone fields keep their own values.
	 */
	private VipUserInfo authoriy;
	private static final int col = 2;

	/**
	 * One Calendar shared by all instances; getDateName moves its time, so it is not fixed at
	 * class-load time.
	 */
	private static Calendar calendar = Calendar.getInstance();

	public UIItem(Context context, View uicomponent, int type,
			View component_item, ReleasableItem data) {
		super(context, component_item, data);
		// The type is validated before anything else so that mType always holds one of the
		// accepted codes when loadView switches on it.
		if (!sSupportType.contains(type)) {
			throw new IllegalArgumentException(
					"type must is one of IUIItemType's type ");
		}
		if (uicomponent == null) {
			throw new IllegalArgumentException(
					"Parnet UI Component must be not null ");
		}

		mParnetComponent = uicomponent;
		mType = type;
		TemplateActivity.getInstance();
		if (TemplateActivity.isAgentPublish) {
			authoriy = (VipUserInfo) DataCore.getCache("house_agent_authority",
					false);
		}
		// Called only after mParnetComponent and mType are set, because loadView switches on mType
		// and findNearestView stops at mParnetComponent.
		loadView(component_item, data);
	}

	/**
	 * Accepts either a JSON object or plain text: from JSON it takes "t" before "v" and uses an
	 * empty string when neither key is present; text that does not parse is used as it is. For
	 * {"t":"3室2厅1卫","v":"5"} the widget gets "3室2厅1卫".
	 */
	public final void setValue(String value) {
		String json;
		UIItemData data = (UIItemData) mData;
		try {
			JSONObject j = new JSONObject(value);
			if (j.has("t"))
				json = j.optString("t", "");
			else if (j.has("v"))
				json = j.optString("v", "");
			else json = "";
		} catch (Exception e) {
			json = value;
		}
		try {
			switch (mType) {
			// Only the listed keys react. The date-like keys, and age_len while isAgeLen is true,
			// also store the text in mValue; sort_name, district_street and xiaoqu only change the
			// displayed text.
			case 1: {
				TextView tv = (TextView) mView;
				if (data.mKey.equals("birthdate")
						|| data.mKey.equals("shi_ting_wei")
						|| data.mKey.equals("license_year_math")) {
					tv.setText(json);
					((UIItemData) mData).mValue = json;
				}
				if (data.mKey.equals("sort_name")
						|| data.mKey.equals("district_street")) {
					tv.setText(json);
				}
				if (data.mKey.equals("age_len")) {
					if (isAgeLen == true) {
						tv.setText(json);
						((UIItemData) mData).mValue = json;
					} else {
						// With the age range switched off the label is shown again and mValue is
						// left unchanged.
						tv.setText(data.mLabel);
					}

				}
				if (data.mKey.equals("xiaoqu")) {
					tv.setText(json);
				}
				break;
			}
			case 2: {
				try {
					Double dv = Double.valueOf(json);
					// Values under 10000 are cut to a whole number for price only, so "2500.0"
					// becomes "2500". Text that is not numeric throws inside the try and passes
					// through unchanged.
					if (dv < 10000) {
						if (data.mKey.equals("price")) {
							json = String.valueOf(dv.intValue());
						}
					} else {
						// At 10000 or more, a price is divided by 10000 and shown with at most one
						// decimal, but only when selectedStreetId is 7 and selectedPriceId is 4,
						// 5, 7 or 9; 125000 becomes "12.5".
						if (data.mKey.equals("price")
								&& FilterState.selectedStreetId == 7
								&& (FilterState.selectedPriceId == 5
										|| FilterState.selectedPriceId == 4
										|| FilterState.selectedPriceId == 7 || FilterState.selectedPriceId == 9)) {
							dv = dv / 10000;
							DecimalFormat df = new DecimalFormat("#.#");
							json = df.format(dv);
						}
					}
				} catch (Exception e) {
				}
				if (data.mKey.equals("description")
						&& (json.endsWith("(该信息由用户发自手机)") || json
								.endsWith("（该信息由用户发自手机）"))) {
					// Both the half-width and full-width parenthesised suffixes are 12 characters
					// long, so cutting 12 characters removes exactly the suffix that was matched.
					json = json.substring(0, json.length() - 12);
				}
				((EditText) mView).setText(json);
				((UIItemData) mData).mValue = json;
				break;
			}
			case 4: {

				CustomSpinner csp = (CustomSpinner) mView;
				Adapter sa = csp.getAdapter();
				int count = sa.getCount();
				View view = null;
				// Passes the previous row back as the convertView so the adapter can reuse it
				// while each row's text or tag is inspected.
				for (int i = 0; i < count; i++) {
					view = sa.getView(i, view, null);
					if (view instanceof TextView) {
						if (data.mKey.equals("minor_category_id")) {
							GJStoreCategoryListItem item = (GJStoreCategoryListItem) ((TextView) view)
									.getTag();
							// Compares ids as integers with -1 as the fallback, so "12" and "012"
							// match; once matched the spinner is locked and restyled so the
							// category cannot be changed.
							if (item != null
									&& ImageUrlUtils.parseIntOrDefault(item.getId(), -1) == ImageUrlUtils
											.parseIntOrDefault(json, -1)) {
								csp.setSelection(i);
								csp.setEnabled(false);
								csp.setBackgroundResource(R.drawable.spinner2_bg_nopressed);
								csp.setPadding(
										TemplateManager
												.getActivity()
												.getResources()
												.getDimensionPixelSize(
														R.dimen.publishSpinnerPaddingLeft),
										0,
										TemplateManager
												.getActivity()
												.getResources()
												.getDimensionPixelSize(
														R.dimen.filterSpinnerPaddingRight),
										0);
								break;
							}
						} else {
							// Other keys match on the exact displayed text and stop at the first
							// hit; with no hit the current selection stays.
							if (((TextView) view).getText().equals(json)) {
								csp.setSelection(i);
								break;
							}
						}
					}
				}
				break;
			}
			case 6: {
				RadioGroup rg = (RadioGroup) mView;
				boolean has = false;
				RadioButton rb = null;
				for (int i = 0; i < rg.getChildCount(); i++) {
					rb = (RadioButton) rg.getChildAt(i);
					if (rb.getText().equals(json)) {
						has = true;
						break;
					}
				}
				if (has) {
					// performClick checks the button, which fires onCheckedChanged, and that
					// listener is what writes mValue for the radio group.
					rb.performClick();
				}
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			// Any failure, such as a cast to the wrong widget type, is logged and swallowed so one
			// bad value does not stop the form from filling.
			Logger.log("UIItem", e);
		}
	}

	@Override
	public final void loadView(View component_item, ReleasableItem data) {
		final Context context = mContext;
		// City data is loaded on first use and cityDistrictVector is set even when the item turns
		// out to have no data.
		CityNode n = AppDataHelper.getCityInfo(context);
		if (n.children == null) {
			AppDataHelper.loadCityInfoData(context, n);
		}
		cityDistrictVector = n.children;
		if (component_item == null || data == null
				|| !(data instanceof UIItemData)) {
			return;
		} else {
			final UIItemData uiitemdata = (UIItemData) data;
			switch (mType) {
			case 1: {
				// 出生日期部分
				if (!TextUtils.isEmpty(uiitemdata.mKey)
						&& (uiitemdata.mKey.equals("age_len")
								|| uiitemdata.mKey.equals("birthdate")
								|| uiitemdata.mKey.equals("shi_ting_wei") || uiitemdata.mKey
									.equals("license_year_math"))) {
					// Each date-like TextView replaces the static birthdate reference, and a click
					// opens the wheel picker for this item's key.
					birthdate = (TextView) component_item;
					birthdate.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showDateTimePicker(uiitemdata);
						}
					});
				}
				if (!TextUtils.isEmpty(uiitemdata.mLabel)) {
					// Stored for the spinner that follows; all spaces are removed, so " 期 望 "
					// becomes "期望".
					mPrompt = uiitemdata.mLabel.toString().trim()
							.replaceAll(" ", "");
					TextView tv = (TextView) component_item;
					String toast = "" + uiitemdata.mLabel;
					tv.setText(uiitemdata.mLabel);
				}
				if (!TextUtils.isEmpty(uiitemdata.mKey)
						&& uiitemdata.mKey.equals("age_len")) {
					// age_len starts disabled and greyed out; choosing "年龄段" in the age radio
					// group re-enables it through onCheckedChanged.
					if (isAgeLen == false) {
						birthdate.setClickable(false);// 失效
						birthdate
								.setBackgroundResource(R.drawable.spinner2_bg_nopressed);
						birthdate.setTextColor(mContext.getResources()
								.getColor(R.color.gray));
						birthdate.setPadding(
								TemplateManager.getActivity().getResources()
										.getDimensionPixelSize(
												R.dimen.publishSpinnerPaddingLeft),
								0,
								TemplateManager.getActivity().getResources()
										.getDimensionPixelSize(
												R.dimen.filterSpinnerPaddingRight),
								0);
					}
				}
				// 这个是联系人
				if (!TextUtils.isEmpty(uiitemdata.mKey)
						&& uiitemdata.mKey.equals("person")) {
					TemplateActivity.getInstance();
					if (TemplateActivity.isAgentPublish) {
						TextView tv_person = (TextView) component_item;
						if (authoriy != null) {
							tv_person.setText(authoriy.realName);
						}
					}
				}
				// xiaoqu_id starts disabled and greyed out until a place is picked.
				if (!TextUtils.isEmpty(uiitemdata.mKey)
						&& uiitemdata.mKey.equals("xiaoqu_id")) {

					TextView tv_xiaoqu = (TextView) component_item;
					tv_xiaoqu.setClickable(false);// 失效
					tv_xiaoqu.setEnabled(false);
					tv_xiaoqu.setFocusable(false);
					tv_xiaoqu.setBackgroundResource(R.drawable.spinner2_bg_nopressed);
					tv_xiaoqu.setTextColor(mContext.getResources().getColor(
							R.color.gray));
					tv_xiaoqu.setPadding(
							TemplateManager
									.getActivity()
									.getResources()
									.getDimensionPixelSize(
											R.dimen.publishSpinnerPaddingLeft),
							0,
							TemplateManager
									.getActivity()
									.getResources()
									.getDimensionPixelSize(
											R.dimen.filterSpinnerPaddingRight),
							0);

				}
				break;
			}
			case 2:
				setupEditText(component_item, uiitemdata);
				break;
			case 4: {
				// Job streets 11 and 2 use a two-level pair of spinners (jobcategory then
				// categoryname), street 8 uses a single level, and every other key or street goes
				// through initspinner.
				if (FilterState.selectedStreetId == 11
						|| FilterState.selectedStreetId == 2) {
					if (uiitemdata.mKey.equals("jobcategory")) {
						// 获得本地所缓存的指定城市职位分类数据
						SharedPreferences sharedMajorCategory = mContext
								.getSharedPreferences("PostTemplateID",
										Context.MODE_PRIVATE);
						// Fallback selection when no price id is preset; it is replaced below if a
						// matching category is found in the cached config.
						mMajorCategoryID = sharedMajorCategory.getInt(
								"majorcategoryid", 0);
						// The resume config is read from DataCore first; on a miss it is parsed
						// from post_resume_data plus the street id in the app's post_acategories
						// directory and then cached under the same key, which the categoryname
						// item relies on.
						if (DataCore.getCache("resumePositionConfig"
								+ FilterState.selectedStreetId, false) != null) {

							ArrayModel model = (ArrayModel) DataCore.getCache(
									"resumePositionConfig"
											+ FilterState.selectedStreetId,
									false);
							ResumeConfigItem item = (ResumeConfigItem) model
									.getItems().get(0);
							Vector<ResumeCategory> vector = new Vector<ResumeCategory>();
							vector = item.getCategories();
							subjobCategoryList.clear();
							// The flag ends the subcategory scan after the first match, but the
							// outer loop keeps running so every category name is still collected.
							// If selectedPriceId 305 sits under the third category,
							// categoryselection becomes 2.
							int yes = 1;
							for (int i = 0; i < vector.size(); i++) {
								String categoryname = vector.get(i).getName();
								subjobCategoryList.add(categoryname);
								subSubfullCategoryVector = vector.get(i)
										.getSubCategories();
								for (int j = 0; j < subSubfullCategoryVector
										.size() && yes != 0; j++) {
									int subcategoryid = subSubfullCategoryVector
											.get(j).getId();

									if (subcategoryid == FilterState.selectedPriceId) {
										categoryselection = i;
										mMajorCategoryID = categoryselection;
										yes = 0;
										break;
									}
								}
								// A new adapter over the same list is built and set on each pass,
								// so after the loop the spinner shows every collected name.
								subjobCategoryAdapter = new FilterSpinnerAdapter(
										mContext, subjobCategoryList);
								subjobCategorySpinner = (CustomSpinner) component_item;
								subjobCategorySpinner.setPadding(
										TemplateManager
												.getActivity()
												.getResources()
												.getDimensionPixelSize(
														R.dimen.publishSpinnerPaddingLeft),
										0,
										TemplateManager
												.getActivity()
												.getResources()
												.getDimensionPixelSize(
														R.dimen.filterSpinnerPaddingRight),
										0);
								subjobCategorySpinner
										.setPrompt(GJApplication
												.getInstance()
												.getResources()
												.getString(
														R.string.chooseFullJobcategory));
								subjobCategorySpinner
										.setAdapter(subjobCategoryAdapter);
							}

						} else {
							ArrayModel arrayModel = null;
							try {
								File datafile = new File(
										mContext.getDir("post_acategories",
												Context.MODE_PRIVATE)
												.getAbsolutePath()
												+ File.separator
												+ "post_resume_data"
												+ FilterState.selectedStreetId);
								if (datafile.exists()) {
									arrayModel = ResponseParser
											.readArrayModel(new FileInputStream(
													datafile));
									DataCore.putCache(
											"resumePositionConfig"
													+ FilterState.selectedStreetId,
											arrayModel);

									ResumeConfigItem item = (ResumeConfigItem) arrayModel
											.getItems().get(0);
									{
										Vector<ResumeCategory> vector = new Vector<ResumeCategory>();
										vector = item.getCategories();
										subjobCategoryList.clear();
										int yes = 1;
										for (int i = 0; i < vector.size(); i++) {
											String categoryname = vector.get(i)
													.getName();
											subjobCategoryList
													.add(categoryname);
											subSubfullCategoryVector = vector
													.get(i)
													.getSubCategories();
											for (int j = 0; j < subSubfullCategoryVector
													.size() && yes != 0; j++) {
												int subcategoryid = subSubfullCategoryVector
														.get(j).getId();
												// Unlike the cache branch, this branch leaves
												// mMajorCategoryID as read from preferences and only
												// records categoryselection.
												Logger.log("good", "is true = "
														+ (subcategoryid == mMajorCategoryID));
												if (subcategoryid == FilterState.selectedPriceId) {
													categoryselection = i;
													yes = 0;
													break;
												}
											}
											subjobCategoryAdapter = new FilterSpinnerAdapter(
													mContext,
													subjobCategoryList);
											subjobCategorySpinner = (CustomSpinner) component_item;
											subjobCategorySpinner
													.setPadding(
															TemplateManager
																	.getActivity()
																	.getResources()
																	.getDimensionPixelSize(
																			R.dimen.publishSpinnerPaddingLeft),
															0,
															TemplateManager
																	.getActivity()
																	.getResources()
																	.getDimensionPixelSize(
																			R.dimen.filterSpinnerPaddingRight),
															0);
											subjobCategorySpinner
													.setPrompt(GJApplication
															.getInstance()
															.getResources()
															.getString(
																	R.string.chooseFullJobcategory));
											subjobCategorySpinner
													.setAdapter(subjobCategoryAdapter);
										}
									}
								} else {
									// With no cached or stored config the spinner gets no adapter
									// here, and only the selection and listener steps below run.
									Logger.log("file_xml", "读取指定文件不存在");

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Saving categoryselection here is what lets the categoryname item, which
						// must be loaded after this one, open the matching subcategory list.
						SharedPreferences.Editor editor = mContext
								.getSharedPreferences("PostTemplateID",
										Context.MODE_PRIVATE).edit();
						editor.putInt("categoryidselection", categoryselection);
						editor.commit();

						subjobCategorySpinner = (CustomSpinner) component_item;
						// With a preset price id the found index is used; otherwise the stored
						// index is used only if it fits the spinner, so 7 with 5 entries falls
						// back to 0.
						if (FilterState.selectedPriceId != 0) {
							subjobCategorySpinner
									.setSelection(categoryselection);
						} else {
							int count = subjobCategorySpinner.getCount();
							if (count > 0) {
								subjobCategorySpinner
										.setSelection((mMajorCategoryID >= 0 && mMajorCategoryID < subjobCategorySpinner
												.getCount()) ? mMajorCategoryID
												: 0);
							}
						}

						subjobCategorySpinner
								.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

									@Override
									public void onItemSelected(
											AdapterView<?> parentView,
											View selectedView,
											int pos, long id) {
										// Saves the user's pick for the categoryname item and
										// clears mMajorCategoryID so the preference default is no
										// longer used.
										int categoryselection = pos;
										SharedPreferences shared = mContext
												.getSharedPreferences(
														"PostTemplateID",
														Context.MODE_PRIVATE);
										SharedPreferences.Editor editor = shared
												.edit();

										editor.putInt(
												"categoryidselection",
												categoryselection);
										editor.commit();
										mMajorCategoryID = 0;

										// The first callback, fired by the initial setSelection
										// when a price id is preset, keeps the stored subcategory;
										// every other callback resets categoryname to 0.
										if (FilterState.selectedPriceId != 0
												&& isNotFirst_Category == false) {
											isNotFirst_Category = true;
										} else {
											SharedPreferences.Editor subeditor = shared
													.edit();
											subeditor.putInt("categoryname", 0);
											subeditor.commit();
										}
										if (subSubjobCategoryAdapter != null) {
											subSubjobCategoryAdapter
													.notifyDataSetChanged();
										}
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> parentview) {

									}
								});

					} else if (uiitemdata.mKey.equals("categoryname")) {
						// Reads the top-level index saved by the jobcategory item; the config is
						// taken straight from the cache, so that item has to have filled it first.
						SharedPreferences sharedPreferences = mContext
								.getSharedPreferences("PostTemplateID",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences
								.edit();
						int sortselected = sharedPreferences.getInt(
								"categoryidselection", 0);
						int step = sharedPreferences
								.getInt("subSubCategoryItemMsi", 0);

						new Vector();
						subSubCategoryVector.clear();

						ArrayModel model = (ArrayModel) DataCore.getCache(
								"resumePositionConfig"
										+ FilterState.selectedStreetId, false);
						ResumeConfigItem item = (ResumeConfigItem) model
								.getItems().get(0);

						Vector<ResumeCategory> vector = item.getCategories();
						ResumeCategory resumeCategory;
						// Without a preset price id the first top-level category is always shown,
						// whatever was saved.
						if (FilterState.selectedPriceId != 0) {
							resumeCategory = vector.get(sortselected);
						} else {
							resumeCategory = vector.get(0);
						}
						Vector<ResumeSubCategory> vector2 = resumeCategory
								.getSubCategories();
						for (int j = 0; j < vector2.size(); j++) {
							subSubCategoryVector.add(vector2.get(j));

						}

						subsubCategoryList.clear();
						// Only the first subcategory whose id equals selectedPriceId is saved as
						// categoryname; with no match categorynameselection keeps its previous
						// value, 0 by default.
						int unyes = 1;
						for (int j = 0; j < subSubCategoryVector.size(); j++) {
							subsubCategoryList
									.add(((ResumeSubCategory) subSubCategoryVector
											.get(j)).getName());

							if (FilterState.selectedPriceId == ((ResumeSubCategory) subSubCategoryVector
									.get(j)).getId()) {
								if (unyes != 0) {
									categorynameselection = j;
									editor.putInt(
											"categoryname",
											categorynameselection);
									editor.commit();
									unyes = 0;
								}

							}
						}

						subSubjobCategoryAdapter = new FilterSpinnerAdapter(
								mContext, subsubCategoryList);
						subSubjobSpinner = (CustomSpinner) component_item;
						subSubjobSpinner.setAdapter(subSubjobCategoryAdapter);
						subSubjobSpinner.setSelection(categorynameselection);
						subSubjobSpinner
								.setPadding(
										TemplateManager
												.getActivity()
												.getResources()
												.getDimensionPixelSize(
														R.dimen.publishSpinnerPaddingLeft),
										0,
										TemplateManager
												.getActivity()
												.getResources()
												.getDimensionPixelSize(
														R.dimen.filterSpinnerPaddingRight),
										0);
						subSubjobSpinner
								.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

									@Override
									public void onItemSelected(
											AdapterView<?> parentView,
											View selectedView, int pos,
											long id) {
										SharedPreferences shared = mContext
												.getSharedPreferences(
														"PostTemplateID",
														Context.MODE_PRIVATE);
										SharedPreferences.Editor editor = shared
												.edit();

										// Saves the position of the chosen subcategory under
										// categoryname.
										editor.putInt("categoryname", pos);
										editor.commit();
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> parentview) {
									}
								});
					} else {
						initspinner(component_item, data, uiitemdata);
					}
				} else if (FilterState.selectedStreetId == 8) {
					if (uiitemdata.mKey.equals("jobcategory")) {
						// 获得本地所缓存的指定城市职位分类数据
						SharedPreferences sharedMajorCategory = mContext
								.getSharedPreferences("PostTemplateID",
										Context.MODE_PRIVATE);

						// Street 8 uses a separate stored index, partmajorcategoryid, as its
						// default selection.
						partmMajorCategoryID = sharedMajorCategory.getInt(
								"partmajorcategoryid", 0);
						int selectedIndex;
						if (DataCore.getCache("resumePositionConfig"
								+ FilterState.selectedStreetId, false) != null) {
							ArrayModel model = (ArrayModel) DataCore.getCache(
									"resumePositionConfig"
											+ FilterState.selectedStreetId,
									false);

							ResumeConfigItem item = (ResumeConfigItem) model
									.getItems().get(0);

							_subCategoryVectorPart = item.getCategories();

							int totalSize = _subCategoryVectorPart.size();
							subjobCategoryList.clear();

							selectedIndex = 0;
							for (int i = 0; i < totalSize; i++) {
								String categoryname = ((ResumeCategory) _subCategoryVectorPart
										.get(i)).getName();
								_subCategoryid = ((ResumeCategory) _subCategoryVectorPart
										.get(i)).getId();
								// There is no break, so if several categories carried the same id
								// the last one would win; with no match selectedIndex stays 0.
								if (_subCategoryid == FilterState.selectedPriceId) {
									selectedIndex = i;
								}
								subjobCategoryList.add(categoryname);
							}
							subjobCategoryAdapter = new FilterSpinnerAdapter(
									mContext, subjobCategoryList);
							subjobCategorySpinner = (CustomSpinner) component_item;
							subjobCategorySpinner
									.setPadding(
											TemplateManager
													.getActivity()
													.getResources()
													.getDimensionPixelSize(
															R.dimen.publishSpinnerPaddingLeft),
											0,
											TemplateManager
													.getActivity()
													.getResources()
													.getDimensionPixelSize(
															R.dimen.filterSpinnerPaddingRight),
											0);
							subjobCategorySpinner
									.setPrompt(GJApplication
											.getInstance()
											.getResources()
											.getString(
													R.string.choosePartJobcategory));
							subjobCategorySpinner
									.setAdapter(subjobCategoryAdapter);
						} else {
							selectedIndex = 0;
							ArrayModel arrayModel = null;
							try {
								File datafile = new File(
										mContext.getDir("post_acategories",
												Context.MODE_PRIVATE)
												.getAbsolutePath()
												+ File.separator
												+ "post_resume_data"
												+ FilterState.selectedStreetId);

								if (datafile.exists()) {
									arrayModel = ResponseParser
											.readArrayModel(new FileInputStream(
													datafile));
									DataCore.putCache(
											"resumePositionConfig"
													+ FilterState.selectedStreetId,
											arrayModel);

									ResumeConfigItem item = (ResumeConfigItem) arrayModel
											.getItems().get(0);
									{
										_subCategoryVectorPart = item
												.getCategories();

										subjobCategoryList.clear();

										selectedIndex = 0;
										for (int i = 0; i < _subCategoryVectorPart
												.size(); i++) {
											String categoryname = ((ResumeCategory) _subCategoryVectorPart
													.get(i)).getName();
											subjobCategoryList
													.add(categoryname);
											_subCategoryid = ((ResumeCategory) _subCategoryVectorPart
													.get(i)).getId();
											if (_subCategoryid == FilterState.selectedPriceId) {
												selectedIndex = i;
											}

										}
										subjobCategoryAdapter = new FilterSpinnerAdapter(
												mContext, subjobCategoryList);
										subjobCategorySpinner = (CustomSpinner) component_item;
										subjobCategorySpinner
												.setPadding(
														TemplateManager
																.getActivity()
																.getResources()
																.getDimensionPixelSize(
																		R.dimen.publishSpinnerPaddingLeft),
														0,
														TemplateManager
																.getActivity()
																.getResources()
																.getDimensionPixelSize(
																		R.dimen.filterSpinnerPaddingRight),
														0);
										subjobCategorySpinner
												.setPrompt(GJApplication
														.getInstance()
														.getResources()
														.getString(
																R.string.choosePartJobcategory));
										subjobCategorySpinner
												.setAdapter(subjobCategoryAdapter);
									}
								} else {
									Logger.log("file_xml", "读取指定文件不存在");
									selectedIndex = 0;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						subjobCategorySpinner = (CustomSpinner) component_item;
						// Without a preset price id the stored index is passed to setSelection as
						// it is, with no range check.
						if (FilterState.selectedPriceId != 0) {
							subjobCategorySpinner
									.setSelection(selectedIndex);
						} else {
							subjobCategorySpinner
									.setSelection(partmMajorCategoryID);
						}

						subjobCategorySpinner
								.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

									@Override
									public void onItemSelected(
											AdapterView<?> parentView,
											View selectedView,
											int pos, long id) {
										// Only records the chosen category name; nothing here
										// writes mValue or the preferences.
										fulljobcategoryname = subjobCategoryList
												.get(pos)
												.toString();
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> parentview) {
										if (subjobCategoryAdapter != null) {
											subjobCategoryAdapter
													.notifyDataSetChanged();
										}
									}
								});

					} else {
						initspinner(component_item, data, uiitemdata);
					}
				} else {
					initspinner(component_item, data, uiitemdata);
				}

				break;
			}
			case 5: {
				// This listener only applies if the field has no mOnclick, because
				// handleOnclickEvent runs after the switch and replaces any click listener it
				// sets.
				component_item.setOnClickListener(this);
				break;
			}
			case 6: {
				((RadioGroup) component_item).setOnCheckedChangeListener(this);
				try {
					RadioButton rb1 = (RadioButton) component_item
							.findViewById(R.id.ui_component_radiogroup_radio1);
					RadioButton rb2 = (RadioButton) component_item
							.findViewById(R.id.ui_component_radiogroup_radio2);
					// With no choices both buttons show the unknown text and mValue becomes "-1".
					if (uiitemdata.mPerValues == null) {
						CharSequence unknown = mContext
								.getText(R.string.str_template_unknown);
						rb1.setText(unknown);
						rb2.setText(unknown);
						uiitemdata.mValue = String.valueOf(-1);
					} else {
						// The first two keys of the insertion-ordered map label the two buttons;
						// with fewer than two keys the array access throws and the catch leaves
						// the buttons as they are.
						Set<CharSequence> set = uiitemdata.mPerValues.keySet();
						CharSequence[] my = new CharSequence[set.size()];
						set.toArray(my);
						rb1.setText(my[0]);
						rb2.setText(my[1]);
						if (uiitemdata.mValue != null
								&& !uiitemdata.mValue.equals("")) {
							String value = (String) uiitemdata.mValue;
							// mValue is parsed as an Integer and compared with each label's mapped
							// value; text that does not parse throws and leaves both buttons
							// unchecked.
							if (Integer.valueOf(value).equals(uiitemdata.mPerValues
									.get(my[0]))) {
								rb1.setChecked(true);
								rb2.setChecked(false);
							} else {
								if (Integer.valueOf(value).equals(uiitemdata.mPerValues
										.get(my[1]))) {
									rb2.setChecked(true);
									rb1.setChecked(false);
								}
							}
						} else {
							// With no stored value the first choice is checked by default.
							rb1.setChecked(true);
							rb2.setChecked(false);
						}
					}
				} catch (Exception e) {
				}
				break;
			}

			case 8: {
				if (!TextUtils.isEmpty(uiitemdata.mKey)
						&& uiitemdata.mKey.equals("allow_student")) {
					// The toggle always starts from "0", whatever value the item held before, and
					// each click flips it between "0" and "1".
					uiitemdata.mValue = String.valueOf(0);
					component_item.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							boolean isCheck = !uiitemdata.mValue
									.equals("1");
							if (isCheck) {
								uiitemdata.mValue = "1";
							} else {
								uiitemdata.mValue = "0";
							}
						}
					});
				}
				break;
			}
			case 11: {
				if (!TextUtils.isEmpty(uiitemdata.mKey)
						&& uiitemdata.mKey.equals("peizhi")) {
					peizhiGallery = (GridView) component_item;
					LinkedHashMap<CharSequence, CharSequence> perValues = uiitemdata.mPerCharValues;
					final Vector<Object> peizhiVector = new Vector<Object>(
							perValues.size());

					for (CharSequence key : perValues
							.keySet()) {
						// An option keyed "床" is put into datas up front, but mValue is not
						// rebuilt here, so it only appears in the JSON after the next toggle.
						if (!TextUtils.isEmpty(key) && key.equals("床")) {
							if (datas == null) {
								datas = new HashMap<String, ParamItem>();
							}
							datas.put((String) perValues.get(key),
									new ParamItem((String) key,
											(String) perValues.get(key)));
						}
						peizhiVector.add(new ParamItem((String) key,
								(String) perValues.get(key)));
					}
					PeizhiAdapter adapter = new PeizhiAdapter(mContext,
							peizhiVector);
					peizhiGallery.setAdapter(adapter); // 为grideView设置Adapter

					peizhiGallery
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(
										AdapterView<?> parent, View view,
										int position, long id) {

									// The checkbox state is read before it is flipped: an option
									// that was checked is removed from datas, an unchecked one is
									// added, and mValue is rebuilt in both cases.
									CheckBox checkBox = (CheckBox) peizhiGallery
											.getChildAt(position)
											.findViewById(
													R.id.peizhi_checkbox);
									boolean isChecked = checkBox.isChecked();
									checkBox.setChecked(!isChecked);

									if (isChecked) {
										removePeizhiValue(
												(ParamItem) peizhiVector
														.get(position),
												uiitemdata);
									} else {
										addPeizhiValue(
												(ParamItem) peizhiVector
														.get(position),
												uiitemdata);
									}

								}

							});

					final int columns = 3;
					AnimUtils.setGridColumns(peizhiGallery, columns);

					// The select-all row is found by searching each ancestor of the grid, up to
					// the form's parent view.
					LinearLayout layout = (LinearLayout) findNearestView(
							component_item,
							R.id.all_selecte_layout);
					layout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Checks every box and adds every option in one pass, so mValue ends
							// up as a JSON array of all option values.
							for (int i = 0; i < peizhiVector.size(); i++) {
								((CheckBox) peizhiGallery.getChildAt(i)
										.findViewById(R.id.peizhi_checkbox))
										.setChecked(true);
							}
							addAllPeizhiValue(peizhiVector, uiitemdata);
						}
					});
				}
				break;
			}
			default:
				break;
			}

			// Runs for every type after the switch, so a field with mOnclick gets the picker
			// dispatch even if its case set another click listener.
			handleOnclickEvent(component_item, uiitemdata);

		}

	}

	private void handleOnclickEvent(final View Component_item, final UIItemData uiitemdata) {
		if (!TextUtils.isEmpty(uiitemdata.mOnclick)) {
			Component_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String onclick = uiitemdata.mOnclick.toString();
					// sort_name matches by containment and the other actions by equality; the
					// xiaoqu picker opens only while agent publishing is active.
					if (onclick.contains("sort_name")) {
						pickSortName(Component_item, uiitemdata);
					} else if (onclick.equals("district_street")) {
						pickDistrictStreet(Component_item, uiitemdata);
					} else if (onclick.equals("xiaoqu_id")
							&& TemplateActivity.isAgentPublish) {
						agentPublishPickXiaoqu(Component_item, uiitemdata);
					} else if (onclick.equals("company_city")) {
						createCompanyPickCity(Component_item, uiitemdata);
					}
				}
			});
		}
	}

	/** 选择车辆类别 */
	private void pickSortName(final View component_item, UIItemData uiItemData) {

		// The car brand list opens for a result; only a non-empty display text updates the
		// TextView and mValue.
		Intent intent = new Intent(TemplateManager.getActivity(),
				OptionActivitySecondhandCarBrandList.class);

		TemplateManager.getActivity().startActivityForResult(intent,
				REQUEST_CAR_CATEGORY, new UIItemActivityResultListener(
						component_item) {
					@Override
					public void onActivityResult(String data, String value) {
						if (!TextUtils.isEmpty(data)) {
							((UIItemData) mData).mValue = value;
							TextView sortName = (TextView) component_item;
							sortName.setText(data);
						}
					}
				});
	}

	/** 选择小区 */
	private void agentPublishPickXiaoqu(final View component_item,
			final UIItemData uiItemData) {
		final TemplateActivity activity = TemplateManager.getActivity();
		// Nothing opens unless a city is selected in FilterState.
		if (activity != null && FilterState.selectedCityId != -1) {

			Intent intent = new Intent(activity, PickXiaoquActivity.class);
			CityNode n = AppDataHelper.getCityInfo(GJApplication.getInstance());
			// The city index is groupIndex × 100 + type, so groupIndex 3 with type 2 is sent as
			// 302.
			intent.putExtra("extra_city_script_index", n.groupIndex
					* 100 + n.type);
			intent.putExtra("extra_district_script_index",
					FilterState.selectedCityId);
			intent.putExtra("extra_street_script_index",
					FilterState.selectedPostType);
			activity.startActivityForResult(intent,
					REQUEST_AGENT_PUBLISH_PICK_XIAOQU,
					new UIItemActivityResultListener(component_item) {
						@Override
						public void onActivityResult(String data, String value) {
							// A null result clears mValue while leaving the displayed text, so a
							// cancelled pick empties the stored value.
							if (data == null) {
								uiItemData.mValue = null;
							} else {
								TextView tv = (TextView) component_item;
								tv.setText(data);
								uiItemData.mValue = value;
							}
						}
					});

			// 注册回退和home键的监听者
			if (!activity.containsUIItemEventHandler(1)) {
				activity.registerUIItemEventHandler(
						1,
						new UIItemEventHandler(component_item) {
							@Override
							public boolean handleEvent(UIItem uiItem) {
								return false;
							}
						});
				activity.registerUIItemEventHandler(
						2,
						new UIItemEventHandler(component_item) {
							@Override
							public boolean handleEvent(UIItem uiItem) {
								return false;
							}
						});
			}
		}
	}

	/** 选择地点（区域＋街道） */
	private void pickDistrictStreet(final View component_item,
			UIItemData uiItemData) {
		// The flag is cleared before the dialog opens, and the pick itself is handed to
		// DistrictStreetPickCallback.
		AppState.pickingDistrict = false;
		new GeographyPickerDialog(
				TemplateManager.getActivity(),
				AppDataHelper.getCityInfo(mContext))
				.setCallback(new GeographyPickCallback() {

					@Override
					public void onPickGeography(CityNode city, AreaNode district,
							ChildItem street) {
						// the picked place is where the xiaoqu picker searches (FilterState), and
						// it makes the form's xiaoqu item clickable
						new DistrictStreetPickCallback(UIItem.this, component_item).onPickGeography(city, district, street);
						if (street != null) {
							TextView tv = (TextView) component_item;
							// The label is the district name followed by the street name with
							// nothing between; a null district leaves only the street name.
							tv.setText((district == null ? "" : district.name)
									+ street.name);
						}
					}
				}).show();
	}

	/**
	 * 选择公司所在城市
	 * 
	 * @param component_item
	 * @param uiItemData
	 */
	private void createCompanyPickCity(final View component_item,
			final UIItemData uiItemData) {
		TemplateActivity act = TemplateManager.getActivity();
		Class classCityActivity = null;
		// The city activity is loaded by name; if the class is missing nothing opens, but the
		// event handlers below are still registered.
		try {
			classCityActivity = Class
					.forName("com.oblalor.android.control.CityActivity");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if (classCityActivity != null) {
			Intent intent = new Intent(mContext, classCityActivity);
			intent.putExtra("extra_from_uiitem_pub", true);

			act.startActivityForResult(intent, REQUEST_COMPANY_CITY,
					new UIItemActivityResultListener(component_item) {
						@Override
						public void onActivityResult(String name, String id) {
							// Both the name and the id must be non-empty before mValue takes the
							// city id and the text changes.
							if (null != name && !"".equals(name) && null != id
									&& !"".equals(id)) {
								uiItemData.mValue = id; // 城市ID
								TextView tv = (TextView) component_item;
								tv.setText(name);
							}
						}
					});
		}
		if (!act.containsUIItemEventHandler(1)) {
			// 注册事件监听者
			act.registerUIItemEventHandler(1,
					new UIItemEventHandler(component_item) {
						@Override
						public boolean handleEvent(UIItem uiItem) {
							return false;
						}
					});
			act.registerUIItemEventHandler(2,
					new UIItemEventHandler(component_item) {
						@Override
						public boolean handleEvent(UIItem uiItem) {
							return false;
						}
					});
		}
	}

	private void initspinner(View Component_item, ReleasableItem data,
			final UIItemData uiitemdata) {
		if ("car_district".equals(uiitemdata.mKey)) {

			mCityInfor = AppDataHelper.getCityInfo(mContext);

			SharedPreferences sharedDistrict = mContext
					.getSharedPreferences("PostTemplateID",
							Context.MODE_PRIVATE);
			String oldCityName = sharedDistrict.getString("cityName", "");
			// Saved district and street indexes are reused only when the saved city name matches
			// the current city; otherwise both start at 0.
			if (mCityInfor.name.equals(oldCityName)) {
				mDistrict = sharedDistrict.getInt("district", 0);
				mStreet = sharedDistrict.getInt("street", 0);

			} else {

				mDistrict = 0;
				mStreet = 0;
			}

			cityDistrictNames.removeAllElements();

			// The identifier is the city id and city code joined by an underscore, matching the
			// form saved under oldProvinceAndCityIdentifier.
			mProvinceIdentifier = AppDataHelper.getCityInfo(
					getUIComponent().getContext()).id
					+ "_" + AppDataHelper.getCityInfo(mContext).cityCode;

			SharedPreferences shareAndroidBusinessArea = mContext
					.getSharedPreferences("regionAndroidBusinessArea",
							Context.MODE_PRIVATE);
			mOldProvinceIdentifier = shareAndroidBusinessArea.getString(
					"oldProvinceAndCityIdentifier", "");
			oldSelectedStreetIndex = shareAndroidBusinessArea.getInt(
					"oldSelectedStreetIndex", -1);
			oldCityDistrictSelectedIndex = -1;
			// When the identifier matches and the saved index is in range, an extra entry with
			// prefix 2 goes first. With districts [A, B] and saved index 1 the list is "2B_1",
			// "0A_0", "0B_1".
			if (mOldProvinceIdentifier.equals(mProvinceIdentifier)) {
				oldCityDistrictSelectedIndex = shareAndroidBusinessArea.getInt(
						"cityDistrictSelectedIndex", -1);
				if (oldCityDistrictSelectedIndex >= 0
						&& oldCityDistrictSelectedIndex < cityDistrictVector
								.size()) {
					cityDistrictNames.add("2"
							+ ((AreaNode) cityDistrictVector
									.get(oldCityDistrictSelectedIndex)).name
							+ "_" + oldCityDistrictSelectedIndex);
				}
			}

			int pos = 0;
			for (AreaNode m : (Vector<AreaNode>) cityDistrictVector) {
				cityDistrictNames.add("0" + m.name + "_" + pos);
				pos++;
			}
			String[] dataitem = new String[cityDistrictNames.size()];
			Iterator iterator = cityDistrictNames.iterator();
			int count = 0;
			while (iterator.hasNext()) {
				dataitem[count] = (String) iterator.next();
				count++;
			}

			final StringSpinnerAdapter districtAdapter = new StringSpinnerAdapter(
					mContext);
			districtAdapter.setItemType(101);

			int i = 0;
			int size = dataitem.length;
			Vector<String> districtContent = new Vector<String>(size);
			for (i = 0; i < size; i++) {
				districtContent.add(dataitem[i]);
			}
			districtAdapter.setContents(districtContent);

			CustomSpinner csp = (CustomSpinner) Component_item;
			csp.setPadding(
					TemplateManager
							.getActivity()
							.getResources()
							.getDimensionPixelSize(
									R.dimen.publishSpinnerPaddingLeft),
					0,
					TemplateManager
							.getActivity()
							.getResources()
							.getDimensionPixelSize(
									R.dimen.filterSpinnerPaddingRight), 0);
			csp.setAdapter(districtAdapter);
			csp.setPrompt("请选择看车地点");
			// The last picked index is restored only when it fits the adapter, otherwise 0; every
			// new pick is saved under car_district_selectedindex.
			int seletedIndex = mContext.getSharedPreferences("PostTemplateID",
					Context.MODE_PRIVATE).getInt("car_district_selectedindex",
					0);
			if (districtAdapter.getCount() > 0) {
				csp.setSelection((seletedIndex >= 0 && seletedIndex < districtAdapter
						.getCount()) ? seletedIndex : 0);
			}

			csp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parentView, View v,
						int pos, long id) {
					SharedPreferences.Editor editorStreet = mContext
							.getSharedPreferences("PostTemplateID",
									Context.MODE_PRIVATE).edit();
					editorStreet.putInt("car_district_selectedindex", pos);
					editorStreet.commit();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});

		} else if ("minor_category_id".equals(uiitemdata.mKey)) {
			// The store category spinner is filled only for streets 4 and 5 and only if the list
			// is already cached; otherwise the spinner is left untouched.
			if ((FilterState.selectedStreetId == 4 || FilterState.selectedStreetId == 5)
					&& DataCore.getCache("StoreCategoryList", false) != null) {
				final Vector<GJStoreCategoryListItem> items = ((GJStoreCategoryList) DataCore
						.getCache("StoreCategoryList", false)).getItems();
				ReadableSpinnerAdapter adapter = new ReadableSpinnerAdapter(
						mContext, items);
				adapter.setmItemType(104);

				CustomSpinner csp = (CustomSpinner) Component_item;
				csp.setPadding(
						TemplateManager
								.getActivity()
								.getResources()
								.getDimensionPixelSize(
										R.dimen.publishSpinnerPaddingLeft),
						0,
						TemplateManager
								.getActivity()
								.getResources()
								.getDimensionPixelSize(
										R.dimen.filterSpinnerPaddingRight), 0);
				csp.setAdapter(adapter);
				csp.setPrompt("请选择服务类别");
				csp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parentView, View v,
							int pos, long id) {
						// mValue gets the chosen store category's id, not its displayed name.
						GJStoreCategoryListItem item = items.get(pos);
						((UIItemData) mData).mValue = item.getId();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {
					}
				});
			}

		} else {
			LinkedHashMap<CharSequence, Integer> perValues = ((UIItemData) data).mPerValues;
			// A missing map is replaced by a local one that is not stored back on the item; an
			// empty map gets a single no-choice entry with value -1, so the spinner is never
			// empty.
			if (perValues == null) { // 初始化
				perValues = new LinkedHashMap<CharSequence, Integer>();
			}

			if (perValues.size() == 0) {
				perValues.put(
						mContext.getText(R.string.str_template_lib_nochoice),
						-1);
			}
			final Vector<ParamItem> adapterItems = new Vector<ParamItem>(
					perValues.size());

			for (CharSequence key : perValues.keySet()) {
				adapterItems.add(new ParamItem((String) key, perValues.get(key)));
			}
			int selectItemIndex = 0;
			// The selection is found by value, not label: mValue "3" with item values [-1, 1, 3]
			// selects index 2. If mValue does not parse, 0 is searched for, and with no match the
			// first item is selected.
			if (!TextUtils.isEmpty(uiitemdata.mValue)) {
				int value = 0;
				List<Integer> values = new ArrayList<Integer>(
						adapterItems.size());
				try {
					value = Integer.valueOf((String) uiitemdata.mValue);
				} catch (NumberFormatException e) {
				}

				for (ParamItem item : adapterItems) {
					values.add(item.getIntValue());
				}
				if (values.contains(value)) {
					selectItemIndex = values.indexOf(value);
				} else {
					selectItemIndex = 0;
				}
				values.clear();
			} else {
				selectItemIndex = 0;
			}

			CustomSpinner csp = (CustomSpinner) Component_item;
			csp.setPadding(
					TemplateManager
							.getActivity()
							.getResources()
							.getDimensionPixelSize(
									R.dimen.publishSpinnerPaddingLeft),
					0,
					TemplateManager
							.getActivity()
							.getResources()
							.getDimensionPixelSize(
									R.dimen.filterSpinnerPaddingRight), 0);

			// For title the choices are ignored and replaced by the next 20 days starting today;
			// each item's int value is its day offset, so mValue stores that offset.
			if (uiitemdata.mKey.equals("title")) {
				mFlag = 1;
				mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				String[] healthList = new String[20];
				for (int i = 0; i < 20; i++) {
					healthList[i] = getDateName(i);
				}
				Vector<ParamItem> TimeAdapterItems = new Vector<ParamItem>(
						healthList.length);
				for (int i = 0; i < healthList.length; i++) {
					TimeAdapterItems.add(new ParamItem(healthList[i], i));
				}
				FilterSpinnerAdapter TimeAdapter = new FilterSpinnerAdapter(
						mContext);
				TimeAdapter.setContents(TimeAdapterItems);
				TimeAdapter.setmItemType(100);
				csp.setAdapter(TimeAdapter);
				csp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parentView,
							View selectedView, int pos, long id) {

						((UIItemData) mData).mValue = String
								.valueOf(((ParamItem) parentView
										.getItemAtPosition(pos)).getIntValue());

					}

					@Override
					public void onNothingSelected(AdapterView<?> parentview) {
					}

				});
				// Here the prompt is set only when a label was saved; either way it is cleared so
				// it cannot carry over to a later spinner.
				if (mPrompt != null) {
					csp.setPrompt(mPrompt);
				}
				mPrompt = null;

				if (selectItemIndex < adapterItems.size()) {
					csp.setSelection(selectItemIndex);
				}

			} else {

				FilterSpinnerAdapter filterSpinnerAdapter = new FilterSpinnerAdapter(
						mContext);
				filterSpinnerAdapter.setContents(adapterItems);
				filterSpinnerAdapter.setmItemType(100);
				csp.setAdapter(filterSpinnerAdapter);
				csp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parentView,
							View selectedView, int pos, long id) {

						((UIItemData) mData).mValue = String
								.valueOf(((ParamItem) parentView
										.getItemAtPosition(pos)).getIntValue());

					}

					@Override
					public void onNothingSelected(AdapterView<?> parentview) {

					}
				});

				// Unlike the title branch, the prompt is set even when it is null, then cleared.
				csp.setPrompt(mPrompt);

				mPrompt = null;

				if (selectItemIndex < adapterItems.size()) {
					csp.setSelection(selectItemIndex);
				}
			}

		}
	}

	public static String getDateName(long days) {
		// days is a long, so the millisecond product is computed without int overflow; the shared
		// static calendar is moved to the result.
		Date d = new Date(System.currentTimeMillis() + days * 24 * 60 * 60
				* 1000);
		calendar.setTime(d);

		int curYear = calendar.get(Calendar.YEAR);
		int curMonth = calendar.get(Calendar.MONTH);
		int curDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar months are 0-based, hence the +1, and single digits get a leading zero, so
		// month index 2 and day 7 produce "-03-07".
		return curYear + "-" + ((curMonth + 1) < 10 ? "0" + (curMonth + 1) : (curMonth + 1)) + "-"
				+  (curDay < 10 ? "0" + curDay : curDay);
	}

	private void setupEditText(View Component_item, UIItemData uiItemData) {
		EditText et = (EditText) Component_item;
		// 显示Hint
		if (!TextUtils.isEmpty(uiItemData.mLabel)) {

			et.setHint(uiItemData.mLabel);

		}
		// 显示数据
		if (!TextUtils.isEmpty(uiItemData.mValue)) {
			// A stored value wins; with none, a phone field is filled with the known phone when it
			// has at least 11 characters.
			et.setText(uiItemData.mValue);
		} else {
			if (!TextUtils.isEmpty(uiItemData.mKey)
					&& uiItemData.mKey.equals("phone")) {
				CharSequence has_phone = DataCore
						.getHasPhone(TemplateActivity.getInstance());
				if (has_phone != null && has_phone.length() >= 11) {
					et.setText(has_phone);
				}
			}
		}
		if (!TextUtils.isEmpty(uiItemData.mKey)
				&& uiItemData.mKey.equals("phone")) {
			TemplateActivity.getInstance();
			// For agent publishing the account phone overrides whatever was filled above.
			if (TemplateActivity.isAgentPublish && authoriy != null) {
				et.setText(authoriy.phone);
			}
		}
		et.setOnFocusChangeListener(this);
		et.setOnKeyListener(this);
		if (uiItemData.mCheckString != null) {
			// mCheckString has the form limit#@#@#inputType#@#@#rules. "20#@#@#1#@#@#^\d+$" gives
			// a 20-character limit, leaves the input type alone and stores the rule; if parsing
			// stops partway, the values set before the failure remain.
			String[] strs = uiItemData.mCheckString.toString().split("#@#@#");

			/** 设置EditText可输入的最大字符数的限制 例:10 */
			int limit = -100;
			/** 设置编辑框键盘弹出模式 例:-1 */
			int inputtype = -1;
			try {
				limit = Integer.valueOf(strs[0]);
				inputtype = Integer.valueOf(strs[1]);
				mCurrentCheckString = strs[2]; // 后台返回的校验规则
			} catch (Exception e) {
			}
			/** 设置EditText可输入的最大字符数的限制 */
			if (limit != -100) {
				et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						limit) });
			}
			/** 设置编辑框键盘弹出模式 */
			if (inputtype != -1 && 1 != inputtype) {
				// -1 (not given) and 1 leave the field's current input type.
				et.setInputType(inputtype);
			}

		}
	}

	@Override
	public final View getUIComponent() {
		return mParnetComponent;
	}

	@Override
	public final int getType() {
		return mType;
	}

	@Override
	public final boolean checkData() {
		// Items that are not synced always pass, a synced item with an empty value fails, and data
		// that is not UIItemData fails.
		if (null != mData && (mData instanceof UIItemData)) {
			UIItemData uiItemData = (UIItemData) mData;
			if (!uiItemData.mSyncSupport) {
				return true;
			}
			if (!TextUtils.isEmpty(uiItemData.mValue)) {

				return checkData(uiItemData.mValue);
			}
		} else {
			return false;
		}

		return false;
	}

	@Override
	public final boolean checkData(CharSequence value) {
		boolean result = false;
		// The total-floors field is checked against the nearest current-floor input; current 12
		// with total 10 fails, and numbers that do not parse count as 0.
		if (mType == 2
				&& TextUtils.equals(
						(String) ((UIItemData) mData).mKey,
						mContext.getString(R.string.key_ceng_total))) {
			EditText floor = (EditText) findNearestView(mView, R.id.ui_component_input);
			int currentFloor = 0;
			int totalFloor = 0;
			try {
				currentFloor = Integer.valueOf(floor.getText().toString());
				totalFloor = Integer.valueOf((String) value);
			} catch (NumberFormatException e) {
			}
			if (currentFloor > totalFloor) {
				return false;
			}
		}
		String key = (String) ((UIItemData) mData).mKey;

		if (!TextUtils.isEmpty(value)) { // value不为空
			if (mCurrentCheckString == null || mCurrentCheckString.length() <= 0 || mCurrentCheckString.equals("null")) {
				result = true;
			} else {
				if (mCurrentCheckString != null && value != null) {
					result = false;
					// Every rule must match the trimmed value, and a rule starting with "%%%%%%"
					// must not match. With "^\d+$######%%%%%%^0+$", "007" passes and "000" fails;
					// checking stops at the first failed rule.
					String regs[] = ((String) mCurrentCheckString).split("######");
					for (int i = 0; i < regs.length; i++) {
						String reg = regs[i];
						// 以"%%%%%%"开头的规则表示不能匹配
						boolean excluded = false;
						if (reg.indexOf("%%%%%%") == 0) {
							reg = regs[i].substring(6);
							excluded = true;
						}
						Matcher matcher = Pattern.compile(reg).matcher(value.toString().trim());

						if (excluded == true) {
							if (!matcher.matches()) { // 不匹配成功
								result = true;
							} else {
								result = false;
							}
						} else { // 正则表达式匹配
							result = matcher.matches();

						}

						if (result == false) {
							break;
						}
					}
				}

				// 代理发布年代校验
				if (result == true && TemplateActivity.isAgentPublish && (key != null && key.equals("niandai"))) {
					int getyear=ImageUrlUtils.parseIntOrDefault(value.toString(),-1);
					if(getyear!=-1&&getyear<=year){
					result=true;}else{
						result=false;
					}
				}
			}
		} else { // value为空
			// An empty value fails by default. An empty description passes only outside streets
			// 11, 8 and 2 and only when not agent publishing; an empty address passes on streets 4
			// and 5.
			if (key.equals("description") && FilterState.selectedStreetId != 11 && FilterState.selectedStreetId != 8 && FilterState.selectedStreetId != 2) {
				TemplateActivity.getInstance();
				result = !TemplateActivity.isAgentPublish;
			}
			if ((key.equals("address") && (FilterState.selectedStreetId == 4 || FilterState.selectedStreetId == 5))) {
				result = true;
			}
		}

		return result;
	}

	@Override
	public final boolean checkData(RadioGroup rg) {
		return rg.getCheckedRadioButtonId() != -1;
	}

	@Override
	public final void setDataChecker(IChecker v) {
	}

	@Override
	public final void setUserAgent(IUserAgent v) {
		mUserAgent = v;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final HashMap loadUserPostData(HashMap holdermap) {
		if ((mData instanceof UIItemData)) {
			UIItemData uiItemData = (UIItemData) mData;
			// Only synced items with a key are copied, and a null mValue is copied as null.
			if (!TextUtils.isEmpty(uiItemData.mKey) && uiItemData.mSyncSupport) {
				holdermap.put(uiItemData.mKey, uiItemData.mValue);
			}
		}
		return holdermap;
	}

	/**
	 * 校验是否输入错误， 返回值true：输入错误 false：输入正确
	 */
	public final boolean checkError(View view) {
		boolean result = false;
		if (mView != null && mData != null && (mData instanceof UIItemData)) {
			EditText et = (EditText) view;
			UIItemData uiItemData = (UIItemData) mData;
			String str = et.getText().toString();
			if (str != null) {
				// Every tab, carriage return, line feed and space is removed, including those
				// inside the text, so "12 3" becomes "123"; the cleaned text is written back to
				// the field.
				str = Pattern.compile("\t|\r|\n| ").matcher(str)
						.replaceAll("");
			} else {
				str = "";
			}
			if (str.equals("") || str.equals(" ")
					|| TextUtils.isEmpty(str)) {
				((UIItemData) mData).mValue = null;
			} else {
				((UIItemData) mData).mValue = str;
			}
			et.setText(str);

			// An error is reported only if validation fails and the item has a tip to show.
			if (!checkData(str)
					&& !TextUtils.isEmpty(uiItemData.mTip)) {
				result = true;
			}

		}
		return result;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public final void onClick(View v) {
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {

		UIItemData uiItemData = (UIItemData) mData;
		if (checkData(group)) {
			if (null != uiItemData && uiItemData.mPerValues != null) {
				// The map's values come in the same insertion order as the keys used to label the
				// buttons in loadView, so radio1 gets the first value and radio2 the second.
				Collection<Integer> c = uiItemData.mPerValues.values();
				if (c != null) {
					Integer[] my = new Integer[c.size()];
					c.toArray(my);

					if (checkedId == R.id.ui_component_radiogroup_radio1) {
						((UIItemData) mData).mValue = my.length > 0 ? String
								.valueOf(my[0]) : null;
					} else if (checkedId == R.id.ui_component_radiogroup_radio2 && my.length > 1) {
						((UIItemData) mData).mValue = String.valueOf(my[1]);
					} else {
						((UIItemData) mData).mValue = null;
					}
				}
			}
		}

		TextView tips = (TextView) findNearestView(mView,
				R.id.ui_component_error_text);
		// The tip is hidden only when a button is checked and a value was stored; otherwise it is
		// shown with a leading space.
		if (checkData(group) && ((UIItemData) mData).mValue != null) {

			tips.setVisibility(View.GONE);
		} else {
			tips.setText(" " + ((UIItemData) mData).mTip);
			tips.setVisibility(View.VISIBLE);
		}
		RadioButton rb = (RadioButton) group.findViewById(checkedId);
		if (uiItemData.mKey.equals("age")) {
			CharSequence str = rb.getText();
			// Choosing "年龄段" enables the age_len picker through the static birthdate view; any
			// other choice disables it and clears isAgeLen.
			if (str.equals("年龄段")) {
				isAgeLen = true;
				if (birthdate != null) {
					birthdate.setClickable(true);
					birthdate.setBackgroundResource(R.drawable.spinner2_bg);
					birthdate.setTextColor(mContext.getResources().getColor(
							R.color.black_gray));
					birthdate.setText("请选择年龄段");
					birthdate.setPadding(
							TemplateManager
									.getActivity()
									.getResources()
									.getDimensionPixelSize(
											R.dimen.publishSpinnerPaddingLeft),
							0,
							TemplateManager
									.getActivity()
									.getResources()
									.getDimensionPixelSize(
											R.dimen.filterSpinnerPaddingRight),
							0);
				}
			} else {
				isAgeLen = false;
				if (birthdate != null) {
					birthdate.setClickable(false);// 失效
					birthdate
							.setBackgroundResource(R.drawable.spinner2_bg_nopressed);
					birthdate.setTextColor(mContext.getResources().getColor(
							R.color.gray));
					birthdate.setText("请选择年龄段");
					birthdate.setPadding(
							TemplateManager
									.getActivity()
									.getResources()
									.getDimensionPixelSize(
											R.dimen.publishSpinnerPaddingLeft),
							0,
							TemplateManager
									.getActivity()
									.getResources()
									.getDimensionPixelSize(
											R.dimen.filterSpinnerPaddingRight),
							0);
				}
			}
		}

	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {

			// Validation runs when the field loses focus, and the nearest error TextView is shown
			// or hidden to match the result.
			boolean result = checkError(v);
			TextView tips = (TextView) findNearestView(mView,
					R.id.ui_component_error_text);
			if (result) {
				tips.setText(" " + ((UIItemData) mData).mTip);
				tips.setVisibility(View.VISIBLE);
			} else {
				tips.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position,
			long id) {

	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	/**
	 * 释放所有变量引用的方法
	 */
	@Override
	public final void release() {
		// Drops the parent view and handler before the base class releases its own references.
		mParnetComponent = null;
		mHandler = null;
		super.release();
	}

	/**
	 * 弹出时间选择框
	 * 
	 * @param uiItemData
	 */
	final void showDateTimePicker(final UIItemData uiItemData) {
		dialog = new Dialog(TemplateManager.getActivity());
		Window window = dialog.getWindow();
		// The no-title feature must be requested before setContentView, which comes after it.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(android.R.color.transparent); // 把原来的默认画黑色背景，换为透明背景
		dialog.setContentView(R.layout.dialog_time_layout);
		window.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
		window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
		final int textSize = (int) TemplateManager.getActivity()
				.getResources().getDimension(R.dimen.text_size);
		yearTitleTextView = (TextView) dialog.findViewById(R.id.yearTitleTextView);
		monthTitleTextView = (TextView) dialog.findViewById(R.id.monthTitleTextView);
		LinearLayout layout_yeartext = (LinearLayout) dialog.findViewById(R.id.yearLayout);
		TextView yearWarp = (TextView)layout_yeartext.findViewById(R.id.yeartext);
		LinearLayout layout_monthtext = (LinearLayout) dialog.findViewById(R.id.monthLayout);
		TextView monthWarp =  (TextView)layout_monthtext.findViewById(R.id.monthtext);
		LinearLayout layout_daytext = (LinearLayout) dialog.findViewById(R.id.dayLayout);
		TextView dayWarp = (TextView)layout_daytext.findViewById(R.id.daytext);
		// All pickers share the same year, month and day wheel views in the dialog; the key
		// decides their ranges and labels and which of the wheel fields get assigned.
		if (uiItemData != null && uiItemData.mKey.equals("birthdate")) {
			yearTitleTextView.setVisibility(View.VISIBLE);
			monthTitleTextView.setVisibility(View.VISIBLE);
			layout_yeartext.setVisibility(View.VISIBLE);
			layout_monthtext.setVisibility(View.VISIBLE);
			yearWarp.setText("年");
			monthWarp.setText("月");

			wv_year = (WheelView) dialog.findViewById(R.id.year);
			wv_year.setViewAdapter(new NumericWheelAdapter(START_YEAR,
					END_YEAR));
			wv_year.addScrollingListener(this);

			wv_month = (WheelView) dialog.findViewById(R.id.month);
			wv_month.setViewAdapter(new NumericWheelAdapter(1, 12, "%02d"));
			wv_month.setCyclic(true);
			wv_month.addScrollingListener(this);
			
			if (TextUtils.isEmpty(uiItemData.mValue) || uiItemData.mValue.toString().equals("请选择出生日期")) {
				// The default year index is 1997 − 1950 − 10 = 37, which is 1987, and the month
				// wheel starts at the current month because both are 0-based.
				wv_year.setCurrentItem(END_YEAR - START_YEAR - 10);
				wv_month.setCurrentItem(month);
			} else {
				String value = uiItemData.mValue.toString();
				int i = value.indexOf("-");
				// A stored "1985-07" splits at the dash into year index 35 and month index 6;
				// parts that do not parse fall back to 0 before the offset is subtracted.
				String years = value.substring(0, i);
				String month = value.substring(i + 1);
				wv_month.setCurrentItem(ImageUrlUtils.parseIntOrDefault(month, 0) - 1);
				wv_year.setCurrentItem(ImageUrlUtils.parseIntOrDefault(years, 0) - START_YEAR);
			}
			yearTitleTextView.setText(wv_year.getCurrentItem() + START_YEAR + " 年");
			monthTitleTextView.setText(String.format("%02d", wv_month.getCurrentItem() + 1) + " 月");
			
			wv_month.textSize = textSize ;
			wv_year.textSize = textSize ;

		} else if (uiItemData != null && uiItemData.mKey.equals("shi_ting_wei")) {
			yearTitleTextView.setVisibility(View.VISIBLE);
			layout_yeartext.setVisibility(View.VISIBLE);
			layout_monthtext.setVisibility(View.VISIBLE);
			layout_daytext.setVisibility(View.VISIBLE);
			yearWarp.setText("室");
			monthWarp.setText("厅");
			dayWarp.setText("卫");
			
			wv_shi = (WheelView) dialog.findViewById(R.id.year);
			wv_shi.setViewAdapter(new NumericWheelAdapter(1, 99));
			wv_shi.addScrollingListener(this);
			wv_ting = (WheelView) dialog.findViewById(R.id.month);
			wv_ting.setViewAdapter(new NumericWheelAdapter(0, 99));
			wv_ting.addScrollingListener(this);
			wv_wei = (WheelView) dialog.findViewById(R.id.day);
			wv_wei.setViewAdapter(new NumericWheelAdapter(0, 99));
			wv_wei.addScrollingListener(this);
			
			if (TextUtils.isEmpty(uiItemData.mValue) || uiItemData.mValue.toString().equals("请选择户型")) {
				// The shi wheel starts at 1 and the others at 0, so index 2 everywhere shows
				// 3室2厅2卫, and a stored "3室2厅1卫" is restored as indexes 2, 2 and 1.
				wv_shi.setCurrentItem(2);
				wv_ting.setCurrentItem(2);
				wv_wei.setCurrentItem(2);
			} else {
				String con_str = "";
				con_str = uiItemData.mValue.toString();
				if (con_str != null) {
					if (con_str.contains("室") && con_str.contains("厅") && con_str.contains("卫")) {
						try {
							int positon = con_str.indexOf("室");
							int positon2 = con_str.indexOf("厅");
							int positon3 = con_str.indexOf("卫");

							wv_shi.setCurrentItem(Integer
									.parseInt(con_str.substring(0, positon)) - 1);
							wv_ting.setCurrentItem(Integer.parseInt(con_str
									.substring(positon + 1, positon2)));
							wv_wei.setCurrentItem(Integer.parseInt(con_str
									.substring(positon2 + 1, positon3)));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			
			yearTitleTextView.setText("户型  ");
			wv_shi.textSize = textSize ;
			wv_ting.textSize = textSize ;
			wv_wei.textSize = textSize ;

		} else if (uiItemData != null && uiItemData.mKey.equals("license_year_math")){
			yearTitleTextView.setVisibility(View.VISIBLE);
			layout_yeartext.setVisibility(View.VISIBLE);
			layout_monthtext.setVisibility(View.VISIBLE);
			yearWarp.setText("年");
			monthWarp.setText("月");

			wv_license_year = (WheelView) dialog.findViewById(R.id.year);
			wv_license_year.setViewAdapter(new NumericWheelAdapter(LICESEN_START_YEAR, LICESEN_END_YEAR));
			wv_license_year.setCyclic(true);
			wv_license_year.addScrollingListener(this);
			wv_license_month = (WheelView) dialog.findViewById(R.id.month);
			wv_license_month.setViewAdapter(new NumericWheelAdapter(1, 12,
					"%02d"));
			wv_license_month.setCyclic(true);
			wv_license_month.addScrollingListener(this);
			
			if (TextUtils.isEmpty(uiItemData.mValue) || uiItemData.mValue.toString().equals("请选择上牌日期")) {
				// The default is index 2, which is 1995, with month 01; a stored "2008年5月" is
				// restored as indexes 15 and 4.
				wv_license_year.setCurrentItem(2);
				wv_license_month.setCurrentItem(0);
			} else {
				String con_str = "";
				con_str = uiItemData.mValue.toString();
				if (con_str != null) {
					if (con_str.contains("年") && con_str.contains("月")) {
						try {
							int positon = con_str.indexOf("年");
							int positon2 = con_str.indexOf("月");
							wv_license_year.setCurrentItem(Integer
									.parseInt(con_str.substring(0, positon))
									- LICESEN_START_YEAR);
							wv_license_month.setCurrentItem(Integer
									.parseInt(con_str.substring(positon + 1,
											positon2)) - 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			
			yearTitleTextView.setText("上牌日期");
			wv_license_year.textSize = textSize ;
			wv_license_month.textSize = textSize ;

		} else if ((uiItemData != null && uiItemData.mKey.equals("age_len"))) {
			yearTitleTextView.setVisibility(View.VISIBLE);
			layout_yeartext.setVisibility(View.VISIBLE);
			layout_monthtext.setVisibility(View.VISIBLE);
			yearWarp.setText("-");
			monthWarp.setText("岁");
			
			age_min = (WheelView) dialog.findViewById(R.id.year);
			age_min.setViewAdapter(new NumericWheelAdapter(16, 99));
			age_min.setCyclic(true);
			age_min.addScrollingListener(this);
			age_max = (WheelView) dialog.findViewById(R.id.month);
			age_max.setViewAdapter(new NumericWheelAdapter(16, 99));
			age_max.setCyclic(true);
			age_max.addScrollingListener(this);
		
			// Both wheels run from 16, so a stored "20-35岁" is restored as indexes 4 and 19; the
			// default is 16-16.
			if (TextUtils.isEmpty(uiItemData.mValue) || uiItemData.mValue.toString().equals("请选择年龄段")) {
				age_min.setCurrentItem(0);
				age_max.setCurrentItem(0);
			} else {
				String con_str = "";

				con_str = uiItemData.mValue.toString();
				if (con_str != null) {
					if (con_str.contains("-") && con_str.contains("岁")) {
						try {
							int start = con_str.indexOf("-");
							int end = con_str.indexOf("岁");
							age_min.setCurrentItem((Integer.parseInt(con_str
									.substring(0, start))) - 16);
							age_max.setCurrentItem((Integer.parseInt(con_str
									.substring(start + 1, end))) - 16);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			
			yearTitleTextView.setText("年龄段");
			age_min.textSize = textSize ;
			age_max.textSize = textSize ;
		}
		

		Button btn_sure = (Button) dialog.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) dialog
				.findViewById(R.id.btn_datetime_cancel);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text goes to the static birthdate view and to this item's mValue. Birthdate
				// pads the month to two digits, so index 37 with month index 0 gives "1987-01";
				// the other formats do not pad.
				if (uiItemData != null && uiItemData.mKey.equals("birthdate")) {
					int MonthStr = wv_month.getCurrentItem() + 1;
					String monthValue = "";
					if (MonthStr < 10) {
						monthValue = "0" + MonthStr;
					} else {
						monthValue = MonthStr + "";
					}

					birthdate.setText(wv_year.getCurrentItem() + START_YEAR
							+ "-" + monthValue);
					uiItemData.mValue = wv_year.getCurrentItem() + START_YEAR
							+ "-" + monthValue;
				} else if (uiItemData != null
						&& uiItemData.mKey.equals("shi_ting_wei")) {
					birthdate.setText(wv_shi.getCurrentItem() + 1 + "室"
							+ wv_ting.getCurrentItem() + "厅"
							+ wv_wei.getCurrentItem() + "卫");
					uiItemData.mValue = (wv_shi.getCurrentItem() + 1) + "室"
							+ wv_ting.getCurrentItem() + "厅"
							+ wv_wei.getCurrentItem() + "卫";
				} else if (uiItemData != null
						&& uiItemData.mKey.equals("license_year_math")) {
					birthdate.setText(wv_license_year.getCurrentItem()
							+ LICESEN_START_YEAR + "年"
							+ (wv_license_month.getCurrentItem() + 1) + "月");
					uiItemData.mValue = (wv_license_year.getCurrentItem() + LICESEN_START_YEAR)
							+ "年"
							+ (wv_license_month.getCurrentItem() + 1) + "月";
				} else if (uiItemData != null
						&& uiItemData.mKey.equals("age_len")) {
					birthdate.setText((age_min.getCurrentItem() + 16) + "-"
							+ (age_max.getCurrentItem() + 16) + "岁");

					uiItemData.mValue = (age_min.getCurrentItem() + 16) + "-"
							+ (age_max.getCurrentItem() + 16) + "岁";
				}
				dialog.dismiss();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	@Override
	public final void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public final void onScrollingFinished(WheelView wheel) {
		// Only the birthdate year and month wheels update the titles; scrolling any other wheel
		// leaves them unchanged.
		if (wheel != null && wheel == wv_year) {
			yearTitleTextView.setText(wv_year.getCurrentItem() + START_YEAR
					+ " 年");
		} else if (wheel != null && wheel == wv_month) {
			monthTitleTextView.setText(String.format("%02d",
					wv_month.getCurrentItem() + 1) + " 月");
		}
	}

	@Override
	public final void onScrolling(WheelView wheel) {
		if (wheel != null && wheel == wv_year) {
			yearTitleTextView.setText(wv_year.getCurrentItem() + START_YEAR
					+ " 年");
		} else if (wheel != null && wheel == wv_month) {
			monthTitleTextView.setText(String.format("%02d",
					wv_month.getCurrentItem() + 1) + " 月");
		}
	}

	final View findNearestView(View inputComponent, int id) {
		View nearestView = null;
		// Searches each ancestor in turn, starting at the widget's parent; the form's parent view
		// is searched too, but if the id is not found there the walk stops and returns null.
		for (View parentView = ((View) inputComponent.getParent()); null != parentView; parentView = (View) parentView
				.getParent()) {
			nearestView = parentView.findViewById(id);
			if (null != nearestView) {
				break;
			} else if (parentView == mParnetComponent) {
				nearestView = null;
				break;
			}
		}
		return nearestView;
	}

	final void addPeizhiValue(ParamItem value, UIItemData jsonItem) {

		if (datas == null) {
			datas = new HashMap<String, ParamItem>();
		}
		// Options are keyed by their string value, so adding the same option twice keeps one
		// entry; mValue is rebuilt after every change.
		datas.put(value.getStringValue(), value);
		getPeizhiValue(datas, jsonItem);

	}

	final void addAllPeizhiValue(Vector<?> values, UIItemData jsonItem) {
		if (datas == null) {
			datas = new HashMap<String, ParamItem>();
		}
		Iterator<?> it = values.iterator();
		while (it.hasNext()) {
			ParamItem value = (ParamItem) it.next();
			datas.put(value.getStringValue(), value);
		}
		getPeizhiValue(datas, jsonItem);

	}

	final void removePeizhiValue(ParamItem value, UIItemData jsonItem) {

		if (datas == null) {
			datas = new HashMap<String, ParamItem>();
		}
		datas.remove(value.getStringValue());
		getPeizhiValue(datas, jsonItem);

	}

	final void removeAllPeizhiValue(Vector<?> values, UIItemData jsonItem) {

		if (datas == null) {
			datas = new HashMap<String, ParamItem>();
		}
		Iterator<?> it = values.iterator();
		while (it.hasNext()) {
			ParamItem value = (ParamItem) it.next();
			// mValue is rebuilt after each removal, so the final text is the same as one rebuild
			// at the end.
			datas.remove(value.getStringValue());
			getPeizhiValue(datas, jsonItem);
		}

	}

	// 把选中的配置拼成JSON数组字符串
	private void getPeizhiValue(HashMap<String, ParamItem> datas,
			UIItemData uiItemData) {
		StringBuilder result = new StringBuilder();
		Vector<String> tempVector = null;
		String tempString = null;
		// Values follow HashMap iteration order, not grid order, and are written without escaping;
		// "a" and "b" become ["a","b"], and an empty map leaves mValue as an empty string instead
		// of [].
		for (String key : datas.keySet()) {
			tempString = datas.get(key).getStringValue();
			if (tempVector == null) {
				tempVector = new Vector<String>();
			}
			tempVector.add(tempString);
		}
		if (tempVector != null && tempVector.size() > 0) {
			if (tempVector.size() == 1) {
				result.append("[\"");
				result.append(tempVector.get(0));
				result.append("\"]");
			} else {
				result.append("[");
				int i = 0;
				int max = tempVector.size() - 1;
				for (i = 0; i < tempVector.size(); i++) {
					if (i != (max)) {
						result.append("\"");
						result.append(tempVector.get(i));
						result.append("\",");
					} else {
						result.append("\"");
						result.append(tempVector.get(i));
						result.append("\"");
					}
				}
				result.append("]");
			}
		}
		uiItemData.mValue = result.toString();
	}

}
