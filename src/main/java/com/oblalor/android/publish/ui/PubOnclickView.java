/*
 * Builds a form field that shows a label and a tappable text and, when tapped, calls a private
 * handler of this class named by the inherited onclickMethod, found by reflection. Each handler
 * opens a picker: a city screen, a geography dialog, the car brand list, a date wheel, a job
 * category screen or position dialog, or a list dialog. When a pick comes back, the handler sets
 * the shown text, records post values through loadUserComboData and saved values through
 * loadUserSaveComboData, then calls checkData. loadUserPostData and loadUserSavePostData hand
 * those maps to the caller, and ininRecoveryData rebuilds the shown text from saved item data
 * according to key. setCategoryId must supply the activity before any tap, and the two pick
 * listeners must be set before the paths that call them.
 */
package com.oblalor.android.publish.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.GJApplication;
import com.oblalor.android.CacheStore;
import com.oblalor.android.data.city.AreaNode;
import com.oblalor.android.data.city.ChildItem;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.broker.R;
import com.oblalor.android.jobs.control.FulltimeActivity;
import com.oblalor.android.jobs.data.FulltimeCategory2;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.ui.ListAdapterBase;
import com.oblalor.android.publish.entity.CategoryItem;
import com.oblalor.android.publish.control.ActivityResultListener;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;
import com.oblalor.android.template.control.OptionActivitySecondhandCarBrandList;
import com.oblalor.android.ui.GeographyPickCallback;
import com.oblalor.android.ui.GeographyPickerDialog;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Also serves as the listener for ResumePositionDialog, which hands picked job positions back
 * through onPickData below.
 */
public class PubOnclickView extends PubBaseView implements IPubView, ResumePositionDialog.OnResumePositionPickListener {

    /**
     * The tappable text that every picker writes its result into. checkData tests whether it is
     * empty.
     */
    TextView onclickTextView;
    /**
     * The list dialog currently shown. Both the dialog's cancel button and
     * ReadableSpinnerAdapter.onItemClick dismiss this field, not a local reference, so
     * createDialog's result must be stored here before it is shown.
     */
    Dialog mDialog;
    /**
     * Map keys for city, district and street ids and names. The same keys are written by the
     * pickers and read back in ininRecoveryData.
     */
    private static final String KEY_CITY = "city_id";
    private static final String KEY_CITY_NAME = "city";
    private static final String KEY_DISTRICT = "district_id";
    private static final String KEY_DISTRICT_NAME = "district_name";
    private static final String KEY_STREET = "street_id";
    private static final String KEY_STREET_NAME = "street_name";

    /**
     * 简历职位类别
     */
    public static final String ATTR_NAME_RESUMETAG = "tag";
    /**
     * 简历三级类别id
     */
    public static final String ATTR_NAME_RESUMETAGID = "tagId";
    /**
     * 简历二级id
     */
    public static final String ATTR_NAME_RESUMEMISID = "major_category";
    /**
     * 二级类别的title
     */
    public static final String ATTR_NAME_MAJROCATENAME = "majorCategoryName";
    /**
     * 目标职位
     */
    public static final String ATTR_NAME_RESUMENAME = "TargetPositions";
    /**
     * sort_name
     */
    public static final String ATTR_NAME_SORTNAME = "sort_name";
    /**
     * 品牌id
     */
    public static final String ATTR_NAME_BRANDID = "minor_category";
    /**
     * series_id
     */
    public static final String ATTR_NAME_SERIESID = "tag";
    /**
     * 车型id
     */
    public static final String ATTR_NAME_TYPEID = "car_id";
    public static final String ATTR_NAME_TAGNAME = "tagName";

    /**
     * 区域选择回调
     */
    public interface OnAreaPickListener {
        /**
         * A value of -1 for both ids means no district was picked and the whole city applies. A
         * streetId of -1 alone means any street in the district.
         */
        void onPickAreaData(int districtId, int streetId);
    }

    public PubOnclickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent, so the width and height are set by hand before the view is
        // added to this layout.
        convertView = inflater.inflate(R.layout.pub_onclick_view, null);
        convertView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // initView reads inherited fields such as lable, hint, key and isRequired, so it has to
        // run after super(...) and before the view is attached.
        initView();
        addView(convertView);
    }

    @Override
    public void initView() {
        mErrorView = convertView.findViewById(R.id.pub_error);
        final TextView tv = (TextView) convertView.findViewById(R.id.pub_label);
        tv.setText(lable);
        onclickTextView = (TextView) convertView.findViewById(R.id.pub_onclick_text);
        onclickTextView.setHint(hint);

        // An optional job-area field starts as "不限" with district and street posted as -1.
        // loadUserPostData posts this field's combo data even when it is optional, so an area the
        // user never touches still goes out as "any".
        if ((!isRequired) && TextUtils.equals(key, "findjob_area")) {
            onclickTextView.setText("不限");
            loadUserComboData(KEY_DISTRICT, KEY_STREET, "", "-1", "-1", "");
        }

        handleOnclickEvent(onclickTextView);
    }

    private void handleOnclickEvent(final View view) {

        // With no onclickMethod, no listener is set and the text does nothing when tapped.
        if (!TextUtils.isEmpty(onclickMethod)) {
            // 按名称反射调用本类中的点击处理方法
            view.setOnClickListener(new OnClickListener() {
                // Cached after the first successful lookup. If the lookup fails it stays null, so
                // the lookup is tried again on the next tap.
                private Method mHandler;

                @Override
                public void onClick(View v) {
                    if (mHandler == null) {
                        try {
                            // The handler must be declared in this class itself and take exactly
                            // one View. Handlers that look unused, such as pickCarDistrict and
                            // pingCheTime, are reached only this way.
                            mHandler = PubOnclickView.class.getDeclaredMethod(onclickMethod,
                                    View.class);
                            mHandler.setAccessible(true);
                        } catch (Exception e) {
                            showToast("无法获取对应的操作");
                            if (Logger.enabled) {
                                Logger.d("ganji", e.getMessage());
                            }
                        }
                    }
                    try {
                        // Passes the view the listener was attached to, the same object as v, so
                        // each handler receives the tappable text view.
                        mHandler.invoke(PubOnclickView.this, view);
                    } catch (Exception e) {
                        showToast("获取信息失败");
                        Log.e("ganji", "" + e);
                        if (Logger.enabled) {
                            Logger.d("ganji", e.getMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts through runOnUiThread so it can be called from any thread. Does nothing while no
     * activity has been set.
     */
    final void showToast(final String message) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity.getApplicationContext(), message,
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @SuppressWarnings("unused")
    private void createCompanyPickCity(final View view) {
        Intent intent = new Intent();
        intent.setAction("com.oblalor.android.control.action.CityActivity");
        intent.putExtra("extra_from_uiitem_pub", true);
        mActivity.startActivityForResult(intent, 103,
                new ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode,
                            Intent data) {
                        if (requestCode == 103
                                && resultCode == Activity.RESULT_OK) {
                            String id = data.getStringExtra("extra_picked_cityid");
                            String name = data.getStringExtra("extra_picked_cityname");
                            ((TextView) view).setText(name);
                            // tag holds the city id. loadUserPostData posts it under key when the
                            // field is required.
                            tag = id;
                            // The first four arguments are keys and the last four are values in
                            // the same order, as in every call in this class; empty strings fill
                            // the unused slots.
                            loadUserSaveComboData(KEY_CITY, KEY_CITY_NAME, "", "", tag, name, "", "");
                        }
                    }
                });
    }

    /**
     * 地址选择
     * @param view
     */
    private void selectArea(View view) {
        // The cached city supplies the districts and streets offered by the dialog.
        CityNode geography = CacheStore.getCity(this.mActivity);

        GeographyPickerDialog dlg = new GeographyPickerDialog(this.mActivity, geography);
        dlg.setCallback(new GeographyPickCallback() {

            @Override
            public void onPickGeography(CityNode geographyData, AreaNode districtData, ChildItem streetData) {
                // Example: picking a district with no street shows "district-不限", posts the
                // district id and -1, and saves both names. That is the form ininRecoveryData
                // reads back.
                if (districtData != null) {
                    String streetName = (null == streetData) ? "不限" : streetData.name;
                    int streetId = (null == streetData) ? -1 : streetData.id;
                    onclickTextView.setText(districtData.name + "-" + streetName);
                    loadUserComboData(KEY_DISTRICT, KEY_STREET, "", String.valueOf(districtData.id), String.valueOf(streetId), "");
                    loadUserSaveComboData(KEY_DISTRICT, KEY_STREET, KEY_DISTRICT_NAME, KEY_STREET_NAME
                            , String.valueOf(districtData.id), String.valueOf(streetId), districtData.name, streetName);
                    // mAreaListener is called without a check, so setOnAreaPickListener must have
                    // been called before a pick can arrive.
                    mAreaListener.onPickAreaData(districtData.id, streetId);
                } else {
                    onclickTextView.setText("全" + geographyData.name);
                    loadUserComboData(KEY_DISTRICT, KEY_STREET, "", "-1", "-1", "");
                    // When the whole city is picked, district_name is saved as empty and the city
                    // name is saved under "city". ininRecoveryData uses the empty district name to
                    // tell that "全" plus the city should be shown.
                    loadUserSaveComboData(KEY_DISTRICT, KEY_STREET, KEY_DISTRICT_NAME, KEY_CITY_NAME
                            , "-1", "-1", "", geographyData.name);
                    mAreaListener.onPickAreaData(-1, -1);
                }
                checkData();
            }

        });
        dlg.show();
    }
    @SuppressWarnings("unused")
    private void pickCarDistrict(View onclickTextView) {
        // Lists the cached city's children in a list dialog; nothing opens when the city is
        // missing or has no children. The parameter hides the field of the same name, and the
        // adapter writes into the field.
        Vector list = null;
        CityNode geography = CacheStore.getCity(this.mActivity);
        if (null != geography)
            list = geography.children;
        if (list != null && list.size() > 0) {
            // The dialog goes into mDialog because the adapter's click handler and the cancel
            // button both dismiss that field.
            mDialog = createDialog(new ReadableSpinnerAdapter(mActivity, list));
            this.mDialog.show();
        }

    }

    @SuppressWarnings("unchecked")
    private void pickSortName(final View onclickTextView) {
        Intent intent = new Intent(mActivity, OptionActivitySecondhandCarBrandList.class);
        mActivity.startActivityForResult(intent, 101,
                new ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode,
                            Intent data) {
                        if (requestCode == 101
                                && resultCode == Activity.RESULT_OK) {
                            if (CacheStore.contains("car_type_name")) {
                                String sortName = "";
                                try {
                                    // For the "其他车型" model, the label is built from brand name
                                    // plus series name; otherwise the model name is used. If
                                    // reading fails partway, sortName keeps whatever it had
                                    // reached, and an empty result skips the form-filling block.
                                    if ("其他车型".equals(CacheStore.get("car_type_name", false).toString())) {
                                        sortName = CacheStore.get("car_brand_name", false).toString();
                                        sortName += CacheStore.get("car_series_name", false).toString();
                                    } else {
                                        sortName = CacheStore.get("car_type_name", false).toString();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (!TextUtils.isEmpty(sortName)) {
                                    ((TextView) onclickTextView).setText(sortName);
                                    // p1 finds a displacement such as "1.6", p2 and p4 mark manual
                                    // gearboxes, and p3 and p5 mark automatic ones. They drive the
                                    // displacement, gearbox and title fields filled below.
                                    Pattern p1 = Pattern.compile("\\d{1}\\.{1}\\d{1}");
                                    Pattern p2 = Pattern.compile("MT");
                                    Pattern p3 = Pattern.compile("AT");
                                    Pattern p4 = Pattern.compile("手动");
                                    Pattern p5 = Pattern.compile("自动");
                                    // Finds other fields of the same form by their view tags. The
                                    // gearbox, displacement and title rows are used without null
                                    // checks, so the form must contain all three.
                                    LinearLayout llGearBox = (LinearLayout) mActivity.contentLayout
                                            .findViewWithTag("gearbox");
                                    LinearLayout llDisplacement = (LinearLayout) mActivity.contentLayout
                                            .findViewWithTag("air_displacement");
                                    LinearLayout llTitle = (LinearLayout) mActivity.contentLayout
                                            .findViewWithTag("title");
                                    EditText etDisplacement = (EditText) llDisplacement
                                            .findViewById(R.id.pub_input);
                                    if (etDisplacement != null) {
                                        if (p1.matcher(sortName).find()) {
                                            // Takes the digit before the first "." through the
                                            // digit after it. For "1.6L" the dot is at 1, giving
                                            // substring(0, 3) = "1.6".
                                            String gear = sortName.substring(
                                                    sortName.indexOf(".") - 1,
                                                    sortName.indexOf(".") + 2);
                                            etDisplacement.setText(gear);
                                        }
                                    }
                                    LinearLayout llRadioButton = (LinearLayout)
                                            llGearBox.findViewById(R.id.pub_radio_group);
                                    if (llRadioButton != null) {
                                        // Acts only on a two-button gearbox group and clicks
                                        // whichever button is labelled 手动 or 自动. Both checks run,
                                        // so a name that matches both kinds clicks the automatic
                                        // button last.
                                        if (llRadioButton.getChildCount() == 2) {
                                            Button btn1 = (Button) llRadioButton
                                                    .getChildAt(0);
                                            Button btn2 = (Button) llRadioButton
                                                    .getChildAt(1);
                                            if (p2.matcher(sortName).find()
                                                    || p4.matcher(sortName).find()) {
                                                if ("手动".equals(btn1.getText())) {
                                                    btn1.performClick();
                                                } else if ("手动".equals(btn2.getText())) {
                                                    btn2.performClick();
                                                }
                                            }
                                            if (p3.matcher(sortName).find()
                                                    || p5.matcher(sortName).find()) {
                                                if ("自动".equals(btn1.getText())) {
                                                    btn1.performClick();
                                                } else if ("自动".equals(btn2.getText())) {
                                                    btn2.performClick();
                                                }
                                            }
                                        }
                                    }
                                    // Builds a title from brand, series, displacement and gearbox.
                                    // Example: brand "A", series "B" and a model name holding
                                    // "1.6" and "MT" give "AB1.6升手动". Only MT and AT add a gearbox
                                    // word to the title, not the Chinese words.
                                    String mTitle = "";
                                    if (CacheStore.contains("car_brand_name")) {
                                        mTitle = CacheStore.get("car_brand_name", false).toString();
                                    }
                                    if (CacheStore.contains("car_series_name")) {
                                        mTitle += CacheStore.get("car_series_name", false).toString();
                                    }

                                    if (p1.matcher(sortName).find()) {
                                        String gear = sortName.substring(sortName.indexOf(".") - 1,
                                                sortName.indexOf(".") + 2);
                                        mTitle += gear + "升";
                                    }
                                    if (p2.matcher(sortName).find()) {
                                        mTitle += "手动";
                                    }
                                    if (p3.matcher(sortName).find()) {
                                        mTitle += "自动";
                                    }
                                    EditText etTitle = (EditText)
                                            llTitle.findViewById(R.id.pub_input);
                                    etTitle.setText(mTitle);
                                }
                                String brandId = "";
                                String seriesId = "";
                                String typeId = "";
                                // Ids are read even when no label was built, so they are stored
                                // whenever car_type_name is cached.
                                if (CacheStore.get("car_brand_id", false) != null) {
                                    brandId = CacheStore.get("car_brand_id", true).toString();
                                }
                                if (CacheStore.get("car_series_id", false) != null) {
                                    seriesId = CacheStore.get("car_series_id", true).toString();
                                }
                                if (CacheStore.get("car_type_id", false) != null) {
                                    typeId = CacheStore.get("car_type_id", true).toString();
                                }
                                // Post data uses minor_category, tag and car_id. The saved data
                                // also keeps sort_name so ininRecoveryData can show the label
                                // again.
                                loadUserComboData(ATTR_NAME_BRANDID, "tag", ATTR_NAME_TYPEID, brandId,
                                        seriesId, typeId);
                                loadUserSaveComboData(ATTR_NAME_SORTNAME, ATTR_NAME_BRANDID,
                                        ATTR_NAME_SERIESID, ATTR_NAME_TYPEID, sortName, brandId, seriesId, typeId);
                            }
                        }
                    }
                });
    }

    @SuppressWarnings("unused")
    private void pingCheTime(View onclickTextView) {
        // Offers today plus the next 19 days, 20 entries in all, each formatted as
        // year年month月day日. One is added to month because Calendar.MONTH counts from 0, and
        // Calendar.add moves into the next month or year as needed.
        Vector data = new Vector();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String time = "" + year + "年" + month + "月" + day + "日";
        data.add(time);
        for (int i = 0; i < 19; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            time = "" + year + "年" + month + "月" + day + "日";
            data.add(time);
        }
        mDialog = createDialog(new ReadableSpinnerAdapter(mActivity, data));
        this.mDialog.show();

    }

    /**
     * The wheel dialog is filled from the inherited key, lable and the three data lists. The
     * picked string becomes tag as it is, so for deliver_at checkData can split it on "-".
     */
    private void selectDate(View view) {
        WheelDialog dialog = new WheelDialog(mActivity);
        dialog.setData(key, lable, firstdata, seconddata, thirddata);
        dialog.setOnPickListener(new WheelDialog.OnMyOnPickListener() {
            @Override
            public void onPickData(String lable, String str) {
                tag = str;
                // Saved under the name the dialog passes back, which hides the field lable. A
                // trailing space is appended, as in ReadableSpinnerAdapter.onItemClick.
                loadUserSaveComboData(lable, "", "", "", tag + " ", "", "", "");

                if (mActivity != null) {
                    onclickTextView.setText(tag);
                    checkData();
                }

            }
        });
        dialog.show();
    }

    @SuppressWarnings("unused")
    private Dialog createDialog(ReadableSpinnerAdapter adapter) {
        final Dialog dialog = new Dialog(mActivity);
        final Window window = dialog.getWindow();
        // requestFeature has to come before setContentView, or the window refuses it.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.list_dialog);
        final View v = dialog.findViewById(R.id.dialog_extra_view);
        v.setVisibility(View.GONE);
        final WindowManager.LayoutParams wmlp = window.getAttributes();
        wmlp.width = WindowManager.LayoutParams.FILL_PARENT;
        final TextView cancal = (TextView) dialog.findViewById(R.id.dialog_cancel);
        cancal.setText("取消");
        cancal.setVisibility(View.VISIBLE);
        cancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        final TextView tv = (TextView) dialog.findViewById(R.id.dialog_title);
        // The title is the field label with every space removed. With no label, the whole title
        // bar is hidden.
        if (this.lable != null) {
            tv.setText(this.lable.trim().replaceAll(" ", ""));
        } else {
            dialog.findViewById(R.id.dialog_title_bar).setVisibility(View.GONE);
        }
        final ListView list = (ListView) dialog.findViewById(R.id.dialog_list);
        list.setAdapter(adapter);
        // The adapter is also the click listener, so a tapped row is handled by
        // ReadableSpinnerAdapter.onItemClick using the item it stored as the row's tag.
        list.setOnItemClickListener(adapter);
        return dialog;
    }

    /**
     * 类别选择
     * @param view
     */
    private void selectCategory(final View view) {
        // Category 11 opens a full-screen job category picker with request code 104. Any other
        // category opens ResumePositionDialog, whose pick comes back through onPickData.
        if (mCategoryId == 11) { // 求职
            Intent i;
            if (GJApplication.jobsModuleEnabled) {
                i = new Intent();
                try {
                    // The jobs-module screen is loaded by class name. When the jobs module is off,
                    // FulltimeActivity is used instead, with extra_from set to 1.
                    Class<?> cls = Class.forName("com.oblalor.android.jobs.activity.JobFulltimeActivity");
                    i.setClass(mActivity, cls);
                } catch (ClassNotFoundException e) {
                }
            } else {
                i = new Intent(this.mActivity, FulltimeActivity.class);
                i.putExtra("extra_from", 1);
            }
            mActivity.startActivityForResult(i,
                    104, new ActivityResultListener() {

                        @Override
                        public void onActivityResult(int requestCode, int resultCode,
                                Intent data) {
                            if (requestCode == 104
                                    && resultCode == Activity.RESULT_OK) {
                                FulltimeCategory2 category = (FulltimeCategory2) data.getExtras()
                                                                                     .getSerializable("fulltime_three_category");
                                if (category != null) {
                                    mListener.onPickData(key, new CategoryItem(String.valueOf(category.majorCategoryId),
                                            String.valueOf(category.tagId)));
                                    // A "全部" pick stands for the whole major category, so its
                                    // majorCategoryName is shown instead. The shown text is also
                                    // what gets saved as TargetPositions.
                                    if (TextUtils.equals(category.name, "全部")) {
                                        onclickTextView.setText(category.majorCategoryName);
                                    } else {
                                        onclickTextView.setText(category.name);
                                    }
                                    loadUserSaveComboData(ATTR_NAME_RESUMEMISID, ATTR_NAME_RESUMETAGID,
                                            ATTR_NAME_RESUMENAME, "", "" + category.majorCategoryId, "" + category.tagId,
                                            onclickTextView.getText().toString(), "");
                                    checkData();
                                } else {
                                    // A missing category in the result shows a toast, and the
                                    // field is left as it was.
                                    mActivity.toast("获取职位信息失败，请重新选择");
                                }
                            }
                        }
                    });
            return;
        } else {  // 招聘
            ResumePositionDialog reDialog = new ResumePositionDialog(this.mActivity);
            reDialog.setData(mCategoryId, key);
            reDialog.setOnPickListener(this);
            reDialog.show();
        }

    }

    @Override
    public boolean checkData() {
        canBePost = !TextUtils.isEmpty(onclickTextView.getText());
        if ("deliver_at".equals(key) && tag != null) {
            // tag is expected as year-month-day. It fails when its year is later than the current
            // one, or the year matches and the month is later, or both match and the day is later.
            // Example: with today the 5th, a tag for the 6th of the same month fails.
            String[] current = tag.split("-");
            Calendar calendar = Calendar.getInstance();
            try {
                if (Integer.parseInt(current[0]) > calendar.get(Calendar.YEAR)
                        || (Integer.parseInt(current[0]) == calendar.get(Calendar.YEAR) && Integer.parseInt(current[1]) > calendar
                                .get(Calendar.MONTH) + 1)
                        || (Integer.parseInt(current[0]) == calendar.get(Calendar.YEAR)
                                && Integer.parseInt(current[1]) == calendar.get(Calendar.MONTH) + 1
                                && Integer.parseInt(current[2]) > calendar.get(Calendar.DAY_OF_MONTH))) {
                    canBePost = false;
                    tip = "日期不能晚于今日";
                }
            } catch (Exception e) {
            }
        }
        if (canBePost) {
            onclickTextView.setHintTextColor(this.mActivity.getResources().getColor(R.color.pub_hint_normal));
            mErrorView.setVisibility(View.GONE);
            return true;
        } else {
            onclickTextView.setHintTextColor(this.mActivity.getResources().getColor(R.color.pub_hint_error));
            mErrorView.setVisibility(View.VISIBLE);
        }
        return false;
    }

    /**
     * Must be called before any tap. mActivity is used by every picker and by checkData, and
     * mCategoryId picks the branch in selectCategory.
     */
    public void setCategoryId(int cateId, PubBaseTemplateActivity activity) {
        this.mCategoryId = cateId;
        this.mActivity = activity;
    }

    @Override
    public void onPickData(String lable, CategoryItem categoryItem) {
        if (categoryItem != null
                && !TextUtils.isEmpty(categoryItem.tagName)) {
            onclickTextView.setText(categoryItem.tagName);
            mListener.onPickData(lable, categoryItem);
            loadUserSaveComboData(ATTR_NAME_RESUMEMISID, ATTR_NAME_RESUMETAGID, ATTR_NAME_RESUMENAME,
                    "", categoryItem.majorCategoryId, categoryItem.tagId, categoryItem.tagName, "");
        }
        checkData();
    }

    @Override
    public HashMap loadUserPostData(HashMap hashmap) {
        // Nothing is exported unless the last checkData passed. A required field adds key→tag when
        // tag is set, and then adds all combo data. An optional field exports only for
        // findjob_area.
        if (canBePost) {
            if (isRequired) {
                if (!TextUtils.isEmpty(tag)) {
                    mPostKeyValue.put(key, tag);
                    mUserPostDataVector.put(key, mPostKeyValue);
                }
                hashmap.putAll(mUserPostDataVector);
            } else if (!isRequired && TextUtils.equals(key, "findjob_area")) {
                hashmap.putAll(mUserPostDataVector);
            }
        }
        return hashmap;

    }

    @Override
    public HashMap loadUserSavePostData(HashMap hashmap) {
        // Saved data is copied whatever canBePost is, so a field that failed checking can still be
        // saved and restored.
        hashmap.putAll(mUserPostDataSaveVector);
        return hashmap;
    }

    public void setOnPickListener(ResumePositionDialog.OnResumePositionPickListener li) {
        this.mListener = li;
    }

    /**
     * Called without a null check by selectCategory, onPickData and the findjob_position branch of
     * ininRecoveryData.
     */
    ResumePositionDialog.OnResumePositionPickListener mListener;

    public void setOnAreaPickListener(OnAreaPickListener li) {
        this.mAreaListener = li;
    }

    OnAreaPickListener mAreaListener;

    @Override
    public void ininRecoveryData(HashMap itemData) {
        super.ininRecoveryData(itemData);
        if (TextUtils.equals(key, "findjob_position")) {
            String position = (String) itemData.get(ATTR_NAME_RESUMENAME);
            // 避免出现null
            if (!TextUtils.isEmpty(position) && position.contains("|")) {
                String[] strs = position.split("\\|");
                onclickTextView.setText(strs[1]);
            } else {
                onclickTextView.setText(position);
            }
            String tagid = (String) itemData.get(ATTR_NAME_RESUMEMISID);
            String tid = (String) itemData.get(ATTR_NAME_RESUMETAGID);
            mListener.onPickData(key, new CategoryItem(tagid, tid));
        } else if (TextUtils.equals(key, "findjob_area")) {
            String districtName = (String) itemData.get(KEY_DISTRICT_NAME);
            String streetName = (String) itemData.get(KEY_STREET_NAME);
            if (TextUtils.isEmpty(districtName)) {
                String cityName = (String) itemData.get(KEY_CITY_NAME);
                // Cuts the name at its last "市". Example: "ABC市" becomes "ABC" and is shown as
                // "全ABC", matching the whole-city text set by selectArea.
                if (null != cityName && cityName.contains("市")) {
                    try {
                        cityName = cityName.substring(0, cityName.lastIndexOf("市"));
                    } catch (Exception e) {
                    }
                }
                if (!TextUtils.isEmpty(cityName)) {
                    onclickTextView.setText("全" + cityName);
                    loadUserComboData(KEY_DISTRICT, KEY_STREET, "", (String) itemData.get(KEY_DISTRICT), (String) itemData.get(KEY_STREET), "");
                }
            } else {
                onclickTextView.setText(TextUtils.isEmpty(streetName) ? districtName + "-不限" : districtName + "-" + streetName);
                loadUserComboData(KEY_DISTRICT, KEY_STREET, "", (String) itemData.get(KEY_DISTRICT), (String) itemData.get(KEY_STREET), "");
            }
        } else if (TextUtils.equals(key, "sort_name")) {

            // When value is empty, the label is rebuilt from the saved brand name followed by the
            // saved series name.
            if (TextUtils.isEmpty(value)) {
                if (itemData.containsKey("minor_category_name")) {
                    value = value + (String) itemData.get("minor_category_name");
                }
                if (itemData.containsKey("tag_name")) {
                    value = value + (String) itemData.get("tag_name");
                }
            }

            onclickTextView.setText(value);
            loadUserComboData("minor_category", "tag", "car_id", (String) itemData.get("minor_category"),
                    (String) itemData.get("tag"), (String) itemData.get("car_id"));

        } else if (TextUtils.equals(key, "car_district")) {
            String districtName = (String) itemData.get(KEY_DISTRICT_NAME);
            if (!TextUtils.isEmpty(districtName)) {
                onclickTextView.setText(districtName);
                loadUserComboData(KEY_DISTRICT, KEY_STREET, "", (String) itemData.get(KEY_DISTRICT), (String) itemData.get(KEY_STREET), "");
            }
        } else if (TextUtils.equals(key, "city")) {
            String cityName = (String) itemData.get(KEY_CITY_NAME);
            if (!TextUtils.isEmpty(cityName)) {
                onclickTextView.setText(cityName);
                loadUserComboData(KEY_CITY, KEY_CITY_NAME, "", (String) itemData.get(KEY_CITY), (String) itemData.get(KEY_CITY_NAME), "");
            }
        } else if (!TextUtils.isEmpty(value)) {
            if (TextUtils.equals(key, "pin_che_start_time")) {
                // A saved value of the form "Y-M-D time" drops the part after the space and is
                // shown as Y年M月D日. A value without a space is not shown, but tag still takes it.
                if (value.contains(" ")) {
                    try {
                        value = value.split(" ")[0];
                        String[] strs = value.split("-");
                        String result = strs[0] + "年" + strs[1] + "月" + strs[2] + "日";
                        onclickTextView.setText(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                onclickTextView.setText(value);
            }
            // tag gets the value as split above, so the reformatted date is not what gets posted.
            tag = value;
        }
    }

    @SuppressWarnings("rawtypes")
    public class ReadableSpinnerAdapter extends ListAdapterBase implements
            AdapterView.OnItemClickListener {

        public ReadableSpinnerAdapter(Context context, Vector vector) {
            super(context, vector);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            // Rows are reused when given; only a missing row is inflated.
            if (view == null)
                view = mInflater.inflate(R.layout.spinner_item, viewgroup, false);
            TextView textview = (TextView) view.findViewById(R.id.item_text);

            if (textview != null) {
                Vector vector = mContent;
                // Items are either Strings or AreaNode. The item is stored as the row's tag,
                // so onItemClick can read it back by type.
                if (vector.get(i) instanceof String) {
                    String str = (String) vector.get(i);
                    if (str != null) {
                        textview.setText(str);
                        view.setTag(str);
                    }
                } else if (vector.get(i) instanceof AreaNode) {
                    AreaNode district = (AreaNode) vector.get(i);
                    if (district != null) {
                        textview.setText(district.getName());
                        view.setTag(district);
                    }
                }
            }
            return view;
        }


        @SuppressWarnings("unused")
        @Override
        public void onItemClick(AdapterView adapterview, View view, int id, long l) {
            // Dismisses through the mDialog field, so the dialog built around this adapter must be
            // the one stored there.
            mDialog.dismiss();
            if (view.getTag() instanceof String) {
                String value = (String) view.getTag();
                if (value != null) {
                    onclickTextView.setText(value);
                    if (TextUtils.equals(key, "pin_che_start_time")) {
                        // Turns Y年M月D日 back into Y-M-D for posting; ininRecoveryData reverses this
                        // when restoring.
                        tag = value.replace("年", "-").replace("月", "-").replace("日", "");
                    } else {
                        tag = value;
                    }
                    loadUserSaveComboData(key, "", "", "", tag + " ", "",
                            "", "");
                }
            } else if (view.getTag() instanceof AreaNode) {
                AreaNode district = (AreaNode) view.getTag();
                if (district != null) {
                    onclickTextView.setText(district.getName());
                    // A district picked here posts street -1 and leaves the street name slot
                    // empty. Unlike selectArea, it does not notify mAreaListener.
                    loadUserComboData(KEY_DISTRICT, KEY_STREET, "", "" + district.id, "-1", "");
                    loadUserSaveComboData(KEY_DISTRICT, KEY_STREET, KEY_DISTRICT_NAME, "", "" + district.id, "-1", district.getName(), "");
                }
            }
            // Runs after either kind of item so the error state follows the new text.
            checkData();
        }

    }
}
