/*
 * Combines a spinner and a text field that fill two post keys from one compound definition. key,
 * checkString and tip are split at mDivision: keys[0] is the text's key and keys[1] the spinner's.
 * checkString and tip hold parallel variants, and index 0 is active at the start. initOwnData
 * builds the spinner from an option map, and each selection records its value under keys[1]. For
 * category 1 sub-category 1, a selection also swaps the text's length, input type, pattern and tip
 * to the variant tied to that value. checkData checks the text and records it under keys[0], and
 * the post and save methods merge the collected maps into the caller's.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.model.OptionItem;
import com.oblalor.android.lib.util.InputValidator;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;
import com.oblalor.android.ui.CustomSpinner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * spinner + 输入框的组合控件
 */
public class Pub1InputView1Spinner extends PubBaseView implements IPubView {
    /**
     * The text half of the control, recorded under keys[0].
     */
    EditText inputEditText;
    /**
     * Spinner whose selected value is recorded under keys[1].
     */
    private CustomSpinner mCustomSpinner;

    public Pub1InputView1Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        // Always uses the pubInputSpinner layout, which must provide labelText, optionSpinner,
        // inputEdit and errorView.
        convertView = inflater.inflate(R.layout.pubInputSpinner, null);
        initView();
        addView(convertView);
    }

    @Override
    public void initView() {
        mErrorView = convertView.findViewById(R.id.errorView);

        TextView mLableTextView = (TextView) convertView.findViewById(R.id.labelText);
        mLableTextView.setText(lable);

        // Every variant is kept in keys, checkStrings and tips. checkString and tip are then
        // narrowed to variant 0, which initInputType applies below.
        keys = key.split(mDivision);
        checkStrings = checkString.split(mDivision);
        tips = tip.split(mDivision);
        if (checkStrings != null && checkStrings.length > 0) {
            checkString = checkStrings[0];
        }
        if (tips != null && tips.length > 0) {
            tip = tips[0];
        }

        mCustomSpinner = (CustomSpinner) convertView.findViewById(R.id.optionSpinner);

        inputEditText = (EditText) convertView.findViewById(R.id.inputEdit);
        inputEditText.setHint(hint);
        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field checks it. Entering it clears error colours and shows the
                // current tip.
                if (!hasFocus) {
                    checkData();
                } else {
                    inputEditText.setTextColor(mContext.getResources().getColor(R.color.normalText));
                    inputEditText.setHintTextColor(mContext.getResources().getColor(R.color.normalHint));
                    showTipToast(v);
                }
            }
        });
        initInputType(checkString);
    }

    final void initInputType(String checkString) {
        int inputType = -1;
        int maxNum = -100;
        String[] str = checkString.split(mSplitStr);
        // The pattern is cleared first, so switching to a variant without one does not keep the
        // previous pattern. There is no length check: the first missing or non-numeric part
        // throws, is caught, and leaves the rest at their defaults. For example, "10" alone sets
        // only the length limit.
        mCurrentCheckString = null;
        try {
            maxNum = Integer.valueOf(str[0] + "");
            inputType = Integer.valueOf(str[1] + "");
            mCurrentCheckString = str[2];
        } catch (Exception e) {
        }

        // -100 means no length was read. -1 and 1 leave the layout's input type unchanged.
        if (maxNum != -100) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(maxNum);
            inputEditText.setFilters(filters);
        }
        if (inputType != -1 && inputType != 1) {
            inputEditText.setInputType(inputType);
        }
    }

    public void initOwnData(HashMap mUserOwnDataVector, PubBaseTemplateActivity ac) {
        this.mActivity = ac;
        // A null map leaves the spinner without an adapter or listener.
        if (mUserOwnDataVector != null) {

            keys = key.split(mDivision);

            LinkedHashMap mOwnDataVector = null;
            if (keys != null && keys.length > 0) {
                // Options come from the map under keys[1]. A LinkedHashMap keeps insertion order,
                // so the spinner lists them in the order they were put in.
                mOwnDataVector = (LinkedHashMap) mUserOwnDataVector.get(keys[1]);
            }
            Vector vector = new Vector();
            for (Object obj : mOwnDataVector.keySet()) {
                vector.add(new OptionItem((String) obj, (String) mOwnDataVector.get(obj)));
            }
            // wrapperAdapter is kept so ininRecoveryData can scan the option rows later.
            wrapperAdapter = new ReadableSpinnerAdapter(this, mContext, vector);
            mCustomSpinner.setAdapter(wrapperAdapter);
            mCustomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    OptionItem item = null;
                    if (view != null) {
                        // The chosen row's tag carries its OptionItem. Its value is stored under
                        // keys[1] in both the post and save maps, and a later reassignment of tag
                        // by checkData does not alter these entries.
                        item = (OptionItem) view.getTag();
                    }
                    try {
                        if (item != null) {
                            tag = item.getValue();
                            mPostKeyValue.put(keys[1], tag);
                            mUserPostDataVector.put(keys[1], mPostKeyValue);
                            mSaveKeyValue.put(keys[1], tag);
                            mUserPostDataSaveVector.put(keys[1], mSaveKeyValue);
                            // Only category 1, sub-category 1 switches variants: value "1" picks
                            // variant 1, "2" picks variant 2 and "3" picks variant 0. Other values
                            // keep the current rules. An index past the defined variants throws
                            // and is logged below.
                            if (mCategoryId == 1 && mSubCategoryId == 1) {
                                if (TextUtils.equals(tag, "1")) {
                                    initInputType(checkStrings[1]);
                                    tip = tips[1];
                                } else if (TextUtils.equals(tag, "2")) {
                                    initInputType(checkStrings[2]);
                                    tip = tips[2];
                                } else if (TextUtils.equals(tag, "3")) {
                                    initInputType(checkStrings[0]);
                                    tip = tips[0];
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // The prompt is the label with spaces removed. Selecting index 0 starts the spinner on
            // its first option.
            mCustomSpinner.setPrompt(lable.trim().replaceAll(" ", ""));
            mCustomSpinner.setSelection(0);

        }
    }

    @Override
    public boolean checkData() {

        if (inputEditText != null) {
            String s = inputEditText.getText().toString();
            String newStrinput = "";

            // Every key is stripped of tabs, line breaks and spaces, and the stripped text
            // replaces what is shown.
            if (!TextUtils.isEmpty(s)) {
                newStrinput = Pattern.compile("\t|\r|\n| ").matcher(s).replaceAll("");
                newStrinput.replace(" ", "");
            }
            tag = TextUtils.isEmpty(newStrinput) ? null : newStrinput;
            inputEditText.setText(newStrinput);

            // The rules apply in order. An empty optional field passes. A number not above zero
            // fails, as does a number of 1 or more with a leading zero, such as "05". Text
            // starting with "." or equal to "0." fails. Anything else goes to checkInputString.
            // For example, "0.5" reaches the pattern, while ".5" fails either way.
            if (isRequired == false && TextUtils.isEmpty(newStrinput)) {
                canBePost = true;
            } else if (InputValidator.isNumber(newStrinput)
                    && (!(Float.parseFloat(newStrinput) - (float) 0.0 > 0)
                    || Float.parseFloat(newStrinput) - (float) 1 >= 0 && newStrinput.startsWith("0"))) {
                canBePost = false;
            } else if (!TextUtils.isEmpty(newStrinput)
                    && (newStrinput.startsWith(".") || TextUtils.equals(newStrinput, "0."))) {
                canBePost = false;
            } else {
                canBePost = checkInputString(newStrinput);
            }

        }
        if (canBePost) {
            inputEditText.setTextColor(mContext.getResources().getColor(R.color.normalText));
            inputEditText.setHintTextColor(mContext.getResources().getColor(R.color.normalHint));
            mErrorView.setVisibility(View.GONE);
            // Only valid text is recorded under keys[0]. The same mPostKeyValue map also holds the
            // spinner's entry, so both keys point at one inner map.
            mPostKeyValue.put(keys[0], tag);
            mUserPostDataVector.put(keys[0], mPostKeyValue);
        } else {
            mErrorView.setVisibility(View.VISIBLE);

            inputEditText.setTextColor(mContext.getResources().getColor(R.color.errorText));
            inputEditText.setHintTextColor(mContext.getResources().getColor(R.color.errorText));
        }
        return canBePost;
    }

    public boolean checkInputString(CharSequence input) {

        // Empty input fails only when required. Non-empty input must match the active variant's
        // pattern when one is set.
        boolean checkSucc = true;
        if (!TextUtils.isEmpty(input)) {
            if (!TextUtils.isEmpty(mCurrentCheckString)) {
                checkSucc = InputValidator.matches(mCurrentCheckString, input);
            }
        } else {
            if (isRequired) {
                checkSucc = false;
            }
        }

        return checkSucc;
    }


    @Override
    public HashMap loadUserPostData(HashMap mUserPostDataVector) {
        // The collected map is merged only when the field is valid.
        if (canBePost == true) {
            mUserPostDataVector.putAll(this.mUserPostDataVector);
        }
        return mUserPostDataVector;
    }


    @Override
    public HashMap loadUserSavePostData(HashMap data) {
        // The current text is saved under keys[0] whether valid or not, next to the spinner value
        // saved on selection. The whole save map is then merged into data.
        mSaveKeyValue.put(keys[0], inputEditText.getText().toString());
        mUserPostDataSaveVector.put(keys[0], mSaveKeyValue);
        data.putAll(mUserPostDataSaveVector);
        return data;
    }

    @Override
    public void ininRecoveryData(HashMap data) {
        // The spinner value under keys[1] is restored into value and matched against each option
        // row. This must come before the keys[0] recovery, which overwrites value with the text.
        // getView reuses the previous row as its convert view.
        super.ininRecoveryDataByV(data, keys[1]);

        if (wrapperAdapter != null) {
            int count = wrapperAdapter.getCount();
            View view = null;
            for (int index = 0; index < count; index++) {
                view = wrapperAdapter.getView(index, view, null);
                if (view instanceof TextView) {
                    OptionItem tag = (OptionItem) view.getTag();
                    if (tag != null && TextUtils.equals(value, tag.getValue())) {
                        mCustomSpinner.setSelection(index);
                        break;
                    }
                }
            }

        }

        super.ininRecoveryData(data, keys[0]);
        // An empty recovered text leaves the field as it is.
        if (!TextUtils.isEmpty(value)) {
            inputEditText.setText(value);
        }
    }

    public void setCategoryId(int mCategoryId, int mSubCategoryId) {
        // These ids decide whether spinner selections swap the text's checking variant.
        this.mCategoryId = mCategoryId;
        this.mSubCategoryId = mSubCategoryId;
    }
}
