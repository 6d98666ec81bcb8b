/*
 * Promise field for a sale: three tappable rows (returns, vaccination, deworming) toggle checkbox
 * images and record 1 or 0 per row in keyVals, and a text box holds the return price. The price is
 * checked when the box loses focus, which sets tag and canBePost. loadUserPostData turns that
 * state into a "price,vaccine,deworm" string such as "300,1,0", and recovery parses the same
 * string back into the rows. checkData therefore has to run before loadUserPostData, and
 * loadUserSavePostData stores whatever the last build produced.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.lib.util.InputValidator;
import com.oblalor.android.lib.util.StringUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PubBuyPromiseView extends PubBaseView implements IPubView {

    /**
     * 疫苗接种
     */
    private static final String VACCINE = "vaccineCompleted";
    /**
     * 驱虫
     */
    private static final String INSECTICE = "insecticided";

    /**
     * 退货
     */
    private static final String RETURNED = "returned";

    private LinearLayout mVaccineCompletedLV;

    private LinearLayout mInsecticidedLV;

    private LinearLayout mReturnedLV;

    /**
     * Row tag to Integer 1 (selected) or 0; a missing key means the row was never toggled and
     * counts as 0.
     */
    HashMap keyVals = new HashMap();
    
    EditText inputEditText;

    /**
     * Last string built by loadUserPostData; stays empty until a build succeeds, so an earlier
     * save stores "".
     */
    String mPromiseValue = "";

    /**
     * Creates a new instance of PubBuyPromiseView.
     * 
     * @param context context
     * @param attrs attrs
     */
    public PubBuyPromiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView needs the inflated view and the attribute fields that super has already read,
        // such as checkString and hint.
        convertView = inflater.inflate(R.layout.pub_buy_promise_view, null);
        initView();
        addView(convertView);
    }

    @Override
    public void initView() {
        mErrorView = convertView.findViewById(R.id.base_error_txt);
        mReturnedLV = (LinearLayout) convertView.findViewById(R.id.publish_returned_checkbox_LV);
        mVaccineCompletedLV = (LinearLayout) convertView
                .findViewById(R.id.publish_vaccineCompleted_checkbox_LV);
        mInsecticidedLV = (LinearLayout) convertView
                .findViewById(R.id.publish_insecticided_checkbox_LV);

        // The listener reads each row's tag as its key, so the tags must match the three
        // constants.
        mVaccineCompletedLV.setOnClickListener(new MyOnclickListener(this));
        mReturnedLV.setOnClickListener(new MyOnclickListener(this));
        mInsecticidedLV.setOnClickListener(new MyOnclickListener(this));

        TextView labelTV = (TextView) convertView.findViewById(R.id.layout_id_input_label);
        labelTV.setText(lable);
        inputEditText = (EditText) convertView.findViewById(R.id.layout_id_input_content);
        inputEditText.setHint(hint);
        inputEditText.setOnFocusChangeListener(new inputOnfocusChangeListener(this));

        // checkString must be non-null and look like "10#@#@#2#@#@#pattern": max length 10, input
        // type 2, then the pattern. A shorter string such as "10" sets only the length, because
        // the first failed parse ends the try block.
        String[] checkArray = checkString.split(mSplitStr);
        int strLen = -100;
        int stype = -1;
        try {
            strLen = Integer.valueOf(checkArray[0]);
            stype = Integer.valueOf(checkArray[1]);
            mCurrentCheckString = checkArray[2];
        } catch (Exception e) {
        }

        // -100 means no length was parsed, so no length filter is set.
        if (strLen != -100) {
            InputFilter[] filters = {
                    new InputFilter.LengthFilter(strLen)
            };
            inputEditText.setFilters(filters);
        }
        // Only -1 and 1 keep the layout's input type. Any other value is applied; -1 is also
        // left when parsing stops before the type.
        if (stype != -1 && stype != 1) {
            inputEditText.setInputType(stype);
        }
    }

    static class MyOnclickListener implements View.OnClickListener {

        final PubBuyPromiseView owner;

        /**
         * Creates a new instance of MyOnclickListener.
         * 
         * @param owner owner
         */
        MyOnclickListener(PubBuyPromiseView owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            // The icon's state before the toggle decides everything: a selected icon means this
            // click deselects it, so 0 is stored. A click that checks the return row enables the
            // price box, focuses it and toggles the soft keyboard.
            ImageView oneicon = (ImageView) v.findViewById(R.id.checkbox_text_image);
            String key = (String) v.getTag();
            if (TextUtils.equals(key, RETURNED)) {
                if (oneicon.isSelected()) {
                    owner.inputEditText.setEnabled(false);
                } else {
                    owner.inputEditText.setEnabled(true);
                    owner.inputEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) owner.inputEditText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            owner.keyVals.put(key, oneicon.isSelected() ? 0 : 1);
            oneicon.setSelected(!oneicon.isSelected());

        }

    }

    /**
     * 输入框失去焦点时校验数据
     */
    static class inputOnfocusChangeListener implements View.OnFocusChangeListener {

        final PubBuyPromiseView owner;

        inputOnfocusChangeListener(PubBuyPromiseView owner) {
            this.owner = owner;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Validates only when focus leaves the box.
            if (!hasFocus) {
                owner.checkData();
            }
        }

    }

    @Override
    public boolean checkData() {
        if (inputEditText != null) {
            // 获取输入框的数据，要求去掉空格、制表、换行、制表、回车
            String inputData = inputEditText.getText().toString();
            String tempValue = "";
            if (!TextUtils.isEmpty(inputData)) {
                Pattern p = Pattern.compile("\t|\r|\n| ");
                Matcher m = p.matcher(inputData);
                tempValue = m.replaceAll("");
                inputData = tempValue.replace(" ", "");
            } else {
                tempValue = "";
            }
            tag = TextUtils.isEmpty(inputData) ? null : inputData;
            inputEditText.setText(tempValue);
            canBePost = checkInputString(tempValue);
        }

        // The error text is shown exactly when the latest validation failed; without the input
        // box, the previous result is kept.
        if (canBePost) {
            mErrorView.setVisibility(View.GONE);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
        }
        return canBePost;
    }

    /**
     * Non-empty input must match the check pattern when one exists. Empty input passes only when
     * the field is optional and the return row is not selected: optional with returns checked (1)
     * and no price gives false.
     */
    public boolean checkInputString(CharSequence inputCS) {
        boolean canPost = false;
        if (!TextUtils.isEmpty(inputCS)) {
            if (!TextUtils.isEmpty(mCurrentCheckString)) {
                if (InputValidator.matches(mCurrentCheckString, inputCS)) {
                    canPost = true;
                } else {
                    canPost = false;
                }
            } else {
                canPost = true;
            }
        } else {
            if (!isRequired && (!keyVals.containsKey(RETURNED) || 
            		keyVals.containsKey(RETURNED) && 
            		((Integer) keyVals.get(RETURNED)).intValue() == 0)) {//选中退货后需要填入退货价格
                canPost = true;
            } else {
                canPost = false;
            }
        }
        return canPost;
    }

    @Override
    public HashMap loadUserPostData(HashMap userPostVector) {
        // Nothing is added unless the last check passed. The first part is tag when returns is 1,
        // otherwise "0", followed by ",1" or ",0" for vaccination and deworming: returns 1 with
        // tag "300", vaccine 1 and deworm untouched give "300,1,0".
        if (canBePost) {
            mPromiseValue = "";
            if (keyVals.containsKey(RETURNED)) {
                if (((Integer) keyVals.get(RETURNED)).intValue() == 1) {
                    mPromiseValue += tag;
                } else {
                    mPromiseValue += "0";
                }
            } else {
                mPromiseValue += "0";
            }

            if (keyVals.containsKey(VACCINE)) {
                if (((Integer) keyVals.get(VACCINE)).intValue() == 1) {
                    mPromiseValue += ",1";
                } else {
                    mPromiseValue += ",0";
                }
            } else {
                mPromiseValue += ",0";
            }
            if (keyVals.containsKey(INSECTICE)) {
                if (((Integer) keyVals.get(INSECTICE)).intValue() == 1) {
                    mPromiseValue += ",1";
                } else {
                    mPromiseValue += ",0";
                }
            } else {
                mPromiseValue += ",0";
            }
            mPostKeyValue.put(key, mPromiseValue);
            userPostVector.put(key, mPostKeyValue);
        }

        return userPostVector;

    }

    @Override
    public HashMap loadUserSavePostData(HashMap userPostVector) {
        // Stores the last built promise string, or "" if no build has succeeded yet.
        mSaveKeyValue.put(key, mPromiseValue);
        userPostVector.put(key, mSaveKeyValue);
        return userPostVector;
    }

    @Override
    public void ininRecoveryData(HashMap hashMap) {
        // The "v" field is taken first. Only a string with exactly three comma parts is restored;
        // anything else leaves the rows untouched.
        super.ininRecoveryDataByV(hashMap);
        if (!TextUtils.isEmpty(value)) {
            String[] promises = value.split(",");
            if (promises != null && promises.length == 3) {
                // A non-zero first part is a return price: it is put in the box, and the return
                // row is marked and enabled. "0" leaves the return row unmarked and keyVals
                // without a return entry.
                if (StringUtils.parseInt(promises[0], 0) != 0) {//退货
                    inputEditText.setText(promises[0]);
                    keyVals.put(RETURNED, 1);
                    mReturnedLV.findViewById(R.id.checkbox_text_image).setSelected(true);
                    inputEditText.setEnabled(true);
                }

                if (StringUtils.parseInt(promises[1], 0) == 1) {//疫苗接种
                    mVaccineCompletedLV.findViewById(R.id.checkbox_text_image).setSelected(true);
                }
                if (StringUtils.parseInt(promises[2], 0) == 1) {//驱虫
                    mInsecticidedLV.findViewById(R.id.checkbox_text_image).setSelected(true);
                }

                // Both flags are always recorded with their parsed values, and an unparsable part
                // counts as 0, even when its icon was not selected above.
                keyVals.put(VACCINE, StringUtils.parseInt(promises[1], 0));
                keyVals.put(INSECTICE, StringUtils.parseInt(promises[2], 0));

            }

        }
    }

}
