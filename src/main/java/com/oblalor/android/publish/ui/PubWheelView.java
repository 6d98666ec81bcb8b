/*
 * A form field that opens a WheelDialog on tap and turns the picked string into display text plus
 * post entries, chosen by the field key. Birthdate picks are stored as is. For shi_ting_wei,
 * ping_che_hour_mins and license_year_math, the dash-joined pick is split into parts passed to
 * loadUserComboData under the attribute names declared below. An age_len pick is only shown with a
 * 岁 suffix and is split into age_min and age_max when checkData validates it. Post and save copy
 * mUserPostDataVector, and ininRecoveryData rebuilds text and entries from saved values.
 * setOwnActivity must run before a tap can open the wheel.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.util.InputValidator;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 滚轮选择控件
 */
public class PubWheelView extends PubBaseView implements IPubView, WheelDialog.OnMyOnPickListener {
    public LinkedHashMap mPerValues;
    private TextView onclickTextView;
    /**
     * Attribute names under which the separate parts of a combined pick are handed to
     * loadUserComboData.
     */
    public static final String ATTR_NAME_LICENSE_YEAR = "license_year";
    public static final String ATTR_NAME_LICENSE_MATH = "license_math"; // 年月

    public static final String ATTR_NAME_HUXING_WEI = "huxing_wei"; // 户型规格
    public static final String ATTR_NAME_HUXING_SHI = "huxing_shi";
    public static final String ATTR_NAME_HUXING_TING = "huxing_ting";
    public static final String ATTR_NAME_PINCHE_START_HOUR = "pin_che_start_hour";
    public static final String ATTR_NAME_PINCHE_START_MINUTE = "pin_che_start_minute";
    public static final String ATTR_NAME_AGE_MIN = "age_min";
    public static final String ATTR_NAME_AGE_MAX = "age_max";

    /**
     * Only stores the map; the activity needed for the wheel comes from setOwnActivity instead.
     */
    public void initData(LinkedHashMap mPerValues) {
        this.mPerValues = mPerValues;
    }

    public PubWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        convertView = inflater.inflate(R.layout.pub_select_view, null);
        convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        initView();
        addView(convertView);
    }

    @Override
    public void initView() {
        mErrorView = convertView.findViewById(R.id.pub_error_view);
        ((TextView) convertView.findViewById(R.id.pub_label)).setText(lable);
        onclickTextView = (TextView) convertView.findViewById(R.id.pub_select_text);
        // This field starts filled: the text shows 08:00 and the hour and minute parts "08" and
        // "00" are loaded, so it can pass checkData without a pick.
        if (TextUtils.equals(key, "ping_che_hour_mins")) {
            onclickTextView.setText("08:00");
            loadUserComboData(ATTR_NAME_PINCHE_START_HOUR, ATTR_NAME_PINCHE_START_MINUTE, "", "08", "00", "");
        } else {
            onclickTextView.setHint(hint);
            if (TextUtils.equals(key, "age_len")) {
                // An age range field starts disabled, with its text and its min and max parts
                // cleared.
                noEnableSelect();
            }
        }

        onclickTextView.setOnClickListener(new ViewOnClickListener(this));
    }

    final void showDataTimer() {
        // 点击按钮时弹出选择框
        if (mActivity != null) {
            WheelDialog wheelDialog1 = new WheelDialog(mActivity);
            // firstdata, seconddata and thirddata are wheel settings that ininRecoveryData
            // prepares for shi_ting_wei from the saved values.
            wheelDialog1.setData(key, lable, firstdata, seconddata, thirddata);
            wheelDialog1.setOnPickListener(this);
            wheelDialog1.show();
        }
    }

    @Override
    public boolean checkData() {
        canBePost = !TextUtils.isEmpty(onclickTextView.getText());
        if (TextUtils.equals(key, "age_len")) {
            // For an enabled age_len field the text must also parse as a valid range, and because
            // of && judgeIfCorrect, which loads the min and max parts, runs only when the text is
            // non-empty; a disabled age_len field always passes.
            canBePost = (onclickTextView.isEnabled()) ? (canBePost
                    && judgeIfCorrect(onclickTextView.getText().toString())) ? true : false : true;
        }

        if (canBePost) {
            onclickTextView.setHintTextColor(mContext.getResources().getColor(R.color.hint_normal));
            mErrorView.setVisibility(View.GONE);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            onclickTextView.setHintTextColor(mContext.getResources().getColor(R.color.hint_error));
        }
        return canBePost;
    }

    @Override
    public void onPickData(String mName, String data) {
        // An empty pick changes nothing, yet checkData still runs below and refreshes the error
        // state.
        if (!TextUtils.isEmpty(data)) {
            if (TextUtils.equals(mName, "birthdate")) {
                mPostKeyValue.put(mName, data);
                mUserPostDataVector.put(mName, mPostKeyValue);
                onclickTextView.setText(data);
            } else if (TextUtils.equals(mName, "shi_ting_wei")) {
                // E.g. "2-1-1" shows as 2室1厅1卫; a pick that doesn't split into exactly three parts
                // is ignored.
                String[] parts = data.split("-");
                if (parts.length == 3) {
                    loadUserComboData(ATTR_NAME_HUXING_SHI, ATTR_NAME_HUXING_TING, ATTR_NAME_HUXING_WEI, parts[0], parts[1], parts[2]);
                    onclickTextView.setText(parts[0] + "室" + parts[1] + "厅" + parts[2] + "卫");
                }
            } else if (TextUtils.equals(mName, "ping_che_hour_mins")) {
                String[] parts = data.split("-");
                // E.g. "8-3" gives hour 8 padded to "08" and minute "3" plus "0", so the text is
                // 08:30 while the hour part is stored unpadded as "8" and the minute as "30"; a
                // non-numeric hour throws NumberFormatException and a pick without a dash throws
                // ArrayIndexOutOfBoundsException.
                int range = Integer.parseInt(parts[0]);
                String text = String.format("%02d", range) + ":" + parts[1] + "0";
                loadUserComboData(ATTR_NAME_PINCHE_START_HOUR, ATTR_NAME_PINCHE_START_MINUTE, "", parts[0], parts[1] + "0", "");
                onclickTextView.setText(text);
            } else if (TextUtils.equals(mName, "license_year_math")) {
                String[] parts = data.split("-");
                // A pick "a-b" is shown as a年b月, with a and b stored as the two parts.
                loadUserComboData(ATTR_NAME_LICENSE_YEAR, ATTR_NAME_LICENSE_MATH, "", parts[0], parts[1], "");
                onclickTextView.setText(parts[0] + "年" + parts[1] + "月");
            } else if (TextUtils.equals(mName, "age_len")) {
                // The range is kept only as text, e.g. "20-30岁"; judgeIfCorrect, called from
                // checkData below, splits it into min and max.
                onclickTextView.setText(data + "岁");
            }
        }
        checkData();
    }

    /**
     * Expects text shaped "min-max岁": "20-30岁" gives dash at 2 and 岁 at 5, so data1 "20", data2
     * "30", and 20 <= 30 passes. "30-20岁" fails but its parts are still loaded. Text without a
     * dash makes substring throw and fails, and empty text passes.
     */
    private boolean judgeIfCorrect(String text) {
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        String data1, data2;
        boolean bReturn = true;
        try {
            int pos1 = text.indexOf("-");
            int pos2 = text.indexOf("岁");
            data1 = text.substring(0, pos1);
            data2 = text.substring(pos1 + 1, pos2);
            bReturn = Integer.parseInt(data1) <= Integer.parseInt(data2);
            loadUserComboData(ATTR_NAME_AGE_MIN, ATTR_NAME_AGE_MAX, "", data1, data2, "");
        } catch (Exception e1) {
            e1.printStackTrace();
            bReturn = false;
        }
        return bReturn;
    }

    @Override
    public HashMap loadUserPostData(HashMap mUserPostData) {
        if (canBePost && isRequired) {
            // Copies every collected entry at once, and only for a required field that passed the
            // last checkData.
            mUserPostData.putAll(mUserPostDataVector);
        }
        return mUserPostData;
    }

    @Override
    public HashMap loadUserSavePostData(HashMap mUserSaveData) {
        // Saving skips the canBePost check, so partial or invalid entries are saved too.
        mUserSaveData.putAll(mUserPostDataVector);
        return mUserSaveData;
    }

    public void setOwnActivity(PubBaseTemplateActivity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void ininRecoveryData(HashMap mUserSavePostData) {
        super.ininRecoveryData(mUserSavePostData);
        String savedValue = "";
        // savedValue is used only by the birthdate branch; the other keys read their parts from
        // separate saved entries.
        if (mUserSavePostData.containsKey(key)) {
            savedValue = (String) mUserSavePostData.get(key);
        }
        if (TextUtils.equals(key, "birthdate")) {
            if (!TextUtils.isEmpty(savedValue)) {
                mPostKeyValue.put(key, savedValue);
                mUserPostDataVector.put(key, mPostKeyValue);
                onclickTextView.setText(savedValue);
            }
        } else if (TextUtils.equals(key, "shi_ting_wei")) {
            // 如果是三个参数的情况
            String shi = getSpecialValue((String) mUserSavePostData.get(ATTR_NAME_HUXING_SHI));
            String ting = getSpecialValue((String) mUserSavePostData.get(ATTR_NAME_HUXING_TING));
            String wei = getSpecialValue((String) mUserSavePostData.get(ATTR_NAME_HUXING_WEI));
            // Each part may be saved as a plain number or as a JSON object with a "v" member,
            // which getSpecialValue unwraps; any missing part leaves the field blank.
            if (TextUtils.isEmpty(shi) || TextUtils.isEmpty(ting) || TextUtils.isEmpty(wei)) {
                return;
            }
            String text = shi + "室" + ting + "厅" + wei + "卫";
            loadUserComboData(ATTR_NAME_HUXING_SHI, ATTR_NAME_HUXING_TING, ATTR_NAME_HUXING_WEI, shi, ting, wei);
            onclickTextView.setText(text);
            // The first wheel's last field is shi minus one while ting and wei are used directly,
            // matching its second field of 1 against their 0; e.g. shi "3" gives "室,1,99,false,2",
            // and a non-numeric shi falls back to 2.
            if (InputValidator.isNumeric(shi)) {
                firstdata = "室,1,99,false," + (Integer.parseInt(shi) - 1);
            } else {
                firstdata = "室,1,99,false,2";
            }
            seconddata = "厅,0,99,false," + ting;
            thirddata = "卫,0,99,false," + wei;
        } else if (TextUtils.equals(key, "license_year_math")) {
            if (TextUtils.isEmpty((CharSequence) mUserSavePostData.get(ATTR_NAME_LICENSE_YEAR))
                    || TextUtils.isEmpty((CharSequence) mUserSavePostData.get(ATTR_NAME_LICENSE_MATH))) {
                return;
            }
            loadUserComboData(ATTR_NAME_LICENSE_YEAR, ATTR_NAME_LICENSE_MATH, "", (String) mUserSavePostData.get(ATTR_NAME_LICENSE_YEAR),
                    (String) mUserSavePostData.get(ATTR_NAME_LICENSE_MATH), "");
            onclickTextView.setText((String) mUserSavePostData.get(ATTR_NAME_LICENSE_YEAR) + "年"
                    + (String) mUserSavePostData.get(ATTR_NAME_LICENSE_MATH) + "月");
        } else if (TextUtils.equals(key, "ping_che_hour_mins")) {
            if (TextUtils.isEmpty((CharSequence) mUserSavePostData.get(ATTR_NAME_PINCHE_START_HOUR))
                    || TextUtils.isEmpty((CharSequence) mUserSavePostData.get(ATTR_NAME_PINCHE_START_MINUTE))) {
                return;
            }

            // The hour is zero-padded, e.g. "8" becomes "08", while the minute is shown as saved;
            // a non-numeric hour throws NumberFormatException.
            String text = String.format("%02d", Integer.parseInt(((String) mUserSavePostData.get(ATTR_NAME_PINCHE_START_HOUR)))) + ":"
                    + (String) mUserSavePostData.get(ATTR_NAME_PINCHE_START_MINUTE);
            loadUserComboData(ATTR_NAME_PINCHE_START_HOUR, ATTR_NAME_PINCHE_START_MINUTE, "",
                    (String) mUserSavePostData.get(ATTR_NAME_PINCHE_START_HOUR),
                    (String) mUserSavePostData.get(ATTR_NAME_PINCHE_START_MINUTE), "");
            onclickTextView.setText(text);
        } else if (TextUtils.equals(key, "age_len")) {
            if (TextUtils.isEmpty((CharSequence) mUserSavePostData.get(ATTR_NAME_AGE_MIN))
                    || TextUtils.isEmpty((CharSequence) mUserSavePostData.get(ATTR_NAME_AGE_MAX))) {
                return;
            }
            // Rebuilt in the same "min-max岁" shape that judgeIfCorrect parses, e.g. "20" and "30"
            // give "20-30岁".
            String text = (String) mUserSavePostData.get(ATTR_NAME_AGE_MIN) + "-"
                    + (String) mUserSavePostData.get(ATTR_NAME_AGE_MAX) + "岁";
            loadUserComboData(ATTR_NAME_AGE_MIN, ATTR_NAME_AGE_MAX, "", (String) mUserSavePostData.get(ATTR_NAME_AGE_MIN),
                    (String) mUserSavePostData.get(ATTR_NAME_AGE_MAX), "");
            onclickTextView.setText(text);
        }
    }

    /**
     * An integer from 0 to 99 comes back normalised, e.g. "07" becomes "7". Anything else is
     * parsed as a JSON object and its "v" member returned, so "150" fails both steps and yields
     * "", as does null or empty input.
     */
    private String getSpecialValue(String input) {
        String result = "";
        if (!TextUtils.isEmpty(input)) {
            try {
                int range = Integer.parseInt(input);
                if (range >= 0 && range <= 99) {
                    return range + "";
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                JSONObject jsonObject = new JSONObject(input);
                if (jsonObject.has("v")) {
                    result = jsonObject.optString("v");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Restores the enabled look but keeps the hint and the cleared parts set by noEnableSelect.
     */
    public void enableSelect() {
        onclickTextView.setEnabled(true);
        onclickTextView.setHintTextColor(mContext.getResources().getColor(R.color.hint_normal));
        onclickTextView.setBackgroundResource(R.drawable.select_bg_enabled);
        onclickTextView.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.select_padding_left), 0, 0, 0);
    }

    /**
     * Besides disabling the text, this clears the age_min and age_max parts to empty strings, so
     * no earlier range is posted.
     */
    public void noEnableSelect() {
        onclickTextView.setEnabled(false);
        onclickTextView.setText("");
        onclickTextView.setHint("请选择年龄段");
        onclickTextView.setHintTextColor(mContext.getResources().getColor(R.color.hint_normal));
        onclickTextView.setBackgroundResource(R.drawable.select_bg_disabled);
        onclickTextView.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.select_padding_left), 0, 0, 0);
        loadUserComboData(ATTR_NAME_AGE_MIN, ATTR_NAME_AGE_MAX, "", "", "", "");
    }

    /**
     * 点击时弹出滚轮选择框
     */
    static class ViewOnClickListener implements View.OnClickListener {
        final PubWheelView owner;

        ViewOnClickListener(PubWheelView owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            // Does nothing until setOwnActivity has supplied an activity.
            owner.showDataTimer();
        }
    }
}
