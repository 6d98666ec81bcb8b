/*
 * Builds one labelled text field of a publish form, checks its text and hands the value to the
 * form's post and save maps. The constructor inflates a layout. initView then wires the label and
 * the focus and touch listeners, and reads the length, input type and pattern from checkString.
 * Losing focus runs checkData, which sets canBePost and tag and switches the error view and
 * colours. loadUserPostData later posts tag only while canBePost is true, but loadUserSavePostData
 * keeps the raw text either way. ininRecoveryData refills the field from a saved map, or for
 * broker posts autofills the person and phone fields.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.CacheStore;
import com.oblalor.android.broker.R;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.datamodel.VipUserInfo;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.InputValidator;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 发布界面中的输入框
 */
public class Pub1InputView extends PubBaseView implements IPubView {
    /**
     * The text field inside convertView. It is null until initView runs, which is why checkData
     * and setHint test it.
     */
    EditText inputEditText;

    public Pub1InputView(Context context, AttributeSet attrs, String lable, String key, String tip, String hint,
                         String checkString, Boolean canBeEmpty, int resLayout) {
        super(context, attrs, lable, key, tip, hint, checkString, canBeEmpty, resLayout);
        inflater = LayoutInflater.from(context);
        // The given layout must contain labelText, inputEdit and errorView, because initView looks
        // them up by those ids. subLabelText is optional.
        convertView = inflater.inflate(resLayout, null);
        initView();
        addView(convertView);
    }

    public Pub1InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Unlike the other constructor, this one does not create inflater or take a layout. It
        // uses the inflater and resLayout fields as they stand after super returns, and sets a
        // match-parent width itself.
        convertView = inflater.inflate(resLayout, null);
        convertView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView();
        addView(convertView);
    }

    @Override
    public void initView() {
        mErrorView = convertView.findViewById(R.id.errorView);

        TextView mLableTextView = (TextView) convertView.findViewById(R.id.labelText);
        TextView mSublableTextView = (TextView) convertView.findViewById(R.id.subLabelText);
        if (mSublableTextView != null) {
            // When a sub-label view exists, the label is split at mDivision: the first part goes
            // to labelText and the second to subLabelText. The limit -1 keeps a trailing empty
            // part, so a label ending in the divider still gives two elements.
            if (lable.contains(mDivision)) {
                String[] elements = lable.split(mDivision, -1);
                if (elements.length > 0) {
                    mLableTextView.setText(elements[0]);
                    mSublableTextView.setText(elements[1]);
                }
            }
        } else {
            mLableTextView.setText(lable);
        }
        inputEditText = (EditText) convertView.findViewById(R.id.inputEdit);
        inputEditText.setHint(hint);
        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field checks it. Entering it clears the colours of any earlier error
                // and shows the tip.
                if (!hasFocus) {
                    checkData();
                } else {
                    inputEditText.setTextColor(mContext.getResources().getColor(R.color.normalText));
                    inputEditText.setHintTextColor(mContext.getResources().getColor(R.color.normalHint));
                    showTipToast(v);
                }
            }
        });
        // 给输入框设置ontouch事件，主要控制滑动scrollView
        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            private float x1, y1, x2, y2;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 当手指按下的时候
                        x1 = event.getX();
                        y1 = event.getY();
                        break;
                    // ACTION_MOVE has no break, so it falls into ACTION_UP and both compare the
                    // travel since the touch-down point.
                    case MotionEvent.ACTION_MOVE:
                        x2 = event.getX();
                        y2 = event.getY();
                    case MotionEvent.ACTION_UP:
                        x2 = event.getX();
                        y2 = event.getY();
                        // A mostly horizontal drag lets the parent intercept. For example, down at
                        // (10,10) and move to (40,15) gives dy 5 < dx 30. Any other drag tells the
                        // parent not to intercept, so vertical drags stay with the field instead
                        // of scrolling the enclosing view.
                        if (Math.abs(y1 - y2) < Math.abs(x1 - x2)) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                }
                // Returning false leaves the event to the EditText's own handling, so taps still
                // focus the field and place the cursor.
                return false;
            }
        });

        // 初始化输入长度，格式
        String[] str = checkString.split(mSplitStr);
        // -100 and -1 mean "not given". The length filter and input type are applied only when
        // parsing replaced them.
        int maxNum = -100;
        int fmtType = -1;
        try {
            // Parsing stops at the first failure, and values already read survive. With a single
            // numeric part, maxNum is set, str[1] throws, fmtType stays -1 and no pattern is
            // stored. A non-numeric first part leaves every default.
            if (str.length > 0) {
                maxNum = Integer.valueOf(str[0] + "");
                fmtType = Integer.valueOf(str[1] + "");
                // This pattern is what checkInputString later matches against.
                mCurrentCheckString = str[2];
            }
        } catch (Exception e) {
        }

        if (maxNum != -100) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(maxNum);
            // setFilters replaces every filter on the field with this single length limit.
            inputEditText.setFilters(filters);
        }

        // Only -1 (also when no type was read) and 1 leave the layout's input type unchanged. Any
        // other value is applied as InputType flags.
        if (fmtType != -1 && fmtType != 1) {
            inputEditText.setInputType(fmtType);
        }
    }

    private void initPersonName() {
        // 只有经纪人发布才进行上次信息的自动填充
        if (PubBaseTemplateActivity.isBrokerPost) {
            // Cached account info is tried first. If it is absent, the object stored in the app's
            // private broker_info directory is read instead, and anything that is not a
            // VipUserInfo is ignored.
            VipUserInfo brokerPostInfo = (VipUserInfo) CacheStore.get("house_agent_authority", false);
            if (brokerPostInfo == null) {
                String infoDirectoryStr = GJApplication.getAppContext().getDir("broker_info", Context.MODE_APPEND)
                        .getAbsolutePath();
                File file = new File(infoDirectoryStr + File.separator + "broker_post_info");
                Object object = DensityUtil2.readObject(file.getAbsolutePath());
                if (object != null && object instanceof VipUserInfo) {
                    brokerPostInfo = (VipUserInfo) object;
                }
            }
            if (brokerPostInfo != null) {
                if (TextUtils.equals(key, "person")) {// 姓名自动填充，并且不可获取焦点
                    // The name is filled and made unfocusable, so it cannot be edited. The phone
                    // is filled but stays editable.
                    inputEditText.setFocusable(false);
                    inputEditText.setText(brokerPostInfo.realName);
                } else if (TextUtils.equals(key, "phone")) {
                    inputEditText.setText(brokerPostInfo.phone);
                }
            }
        }
    }

    public void setFocus() {
        String inputString = inputEditText.getText().toString();
        // Puts the cursor after the last character. Empty text is skipped.
        if (!TextUtils.isEmpty(inputString)) {
            inputEditText.setSelection(inputString.length());
        }
    }

    @Override
    public boolean checkData() {
        if (inputEditText != null) {
            String s = inputEditText.getText().toString();
            String newStrinput = "";
            // Only pin_che_tu_jing keeps its text as typed. Other keys are checked with tabs, line
            // breaks and spaces removed.
            if (TextUtils.equals(key, "pin_che_tu_jing")) {
                newStrinput = s;
            } else if (!TextUtils.isEmpty(s)) {
                newStrinput = Pattern.compile("\t|\r|\n| ").matcher(s).replaceAll("");
                newStrinput.replace(" ", "");
            }
            // tag holds the raw text, not the stripped version, and is null for empty input. It is
            // the value loadUserPostData posts.
            tag = TextUtils.isEmpty(s) ? null : s;
            inputEditText.setText(s);
            // An empty optional field passes without further checks. Required empty text ends up
            // failing in either branch below.
            if (isRequired == false && TextUtils.isEmpty(newStrinput)) {
                canBePost = true;
            } else {
                // Numbers must be above zero before the pattern is tried: "0" and "-3" fail at
                // once, and "12" goes on to checkInputString. A parse failure counts as invalid.
                if (InputValidator.isNumber(newStrinput)) {
                    try {
                        if (!(Float.parseFloat(newStrinput) - (float) 0.0 > 0)) {
                            canBePost = false;
                        } else {
                            canBePost = checkInputString(newStrinput);
                        }
                    } catch (Exception e) {
                        Logger.d("ganji", e.getMessage());
                        canBePost = false;
                    }
                } else {
                    canBePost = checkInputString(newStrinput);
                }

                // For niandai with isCompareTime set, tag must also parse to a whole number no
                // greater than this.year. -1, the fallback passed to parseInt, fails. For example,
                // with year Y, Y passes and Y+1 fails.
                if (canBePost && isCompareTime && TextUtils.equals(key, "niandai")) {
                    int year = StringUtils.parseInt(tag, -1);
                    if (year != -1 && year <= this.year) {
                        canBePost = true;
                    } else {
                        canBePost = false;
                    }
                }
            }
        }

        // The error view and colours follow canBePost, which also stays as the last result read by
        // loadUserPostData and getInputValue.
        if (canBePost) {
            mErrorView.setVisibility(View.GONE);
            inputEditText.setTextColor(mContext.getResources().getColor(R.color.normalText));
            inputEditText.setHintTextColor(mContext.getResources().getColor(R.color.normalHint));
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            inputEditText.setTextColor(mContext.getResources().getColor(R.color.errorText));
            inputEditText.setHintTextColor(mContext.getResources().getColor(R.color.errorText));
        }
        return canBePost;
    }

    public boolean checkInputString(CharSequence input) {

        // Empty input fails only when the field is required. Non-empty input must match
        // mCurrentCheckString when one is set, and passes when none is.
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
        // Nothing is posted while the last check failed. The parameter hides the field of the same
        // name, so the inner map holding key to tag is put into the caller's map.
        if (canBePost == true) {
            specialConvertValue(1);
            mPostKeyValue.put(key, this.tag);
            mUserPostDataVector.put(key, mPostKeyValue);
        }
        return mUserPostDataVector;
    }

    @Override
    public HashMap loadUserSavePostData(HashMap mUserPostDataSaveVector) {
        // Saves the current text whether or not it is valid, so a draft keeps input that failed
        // checking.
        mSaveKeyValue.put(key, inputEditText.getText().toString());
        mUserPostDataSaveVector.put(key, mSaveKeyValue);
        return mUserPostDataSaveVector;
    }

    @Override
    public void ininRecoveryData(HashMap mUserPostDataVector) {
        // 只有经纪人姓名自动填充
        if (PubBaseTemplateActivity.isBrokerPost
                && ((TextUtils.equals(key, "person") || TextUtils.equals(key, "phone")) && mUserPostDataVector.size() < 3)) {
            initPersonName();
        } else {
            super.ininRecoveryData(mUserPostDataVector);
            if (!TextUtils.isEmpty(value)) {
                // Both suffix forms, with ASCII or full-width brackets, are 12 characters long, so
                // cutting 12 removes exactly the suffix from a restored description.
                if (TextUtils.equals(key, "description") && (value.endsWith("(该信息由用户发自手机)") || value.endsWith("（该信息由用户发自手机）"))) {
                    value = value.substring(0, value.length() - 12);
                }
                inputEditText.setText(value);
            }
        }

    }

    public void setRequiredCheck(boolean isRequest) {
        // isRequired decides whether empty text passes checkData and checkInputString.
        this.isRequired = isRequest;
    }

    public void setCategoryId(int mCategoryId, int mSubCategoryId) {
        this.mCategoryId = mCategoryId;
        this.mSubCategoryId = mSubCategoryId;
    }

    /**
     * 得到编辑状态下输入的值
     */
    public String getInputValue() {
        String result = "";

        // The text is returned only if the last check passed. Otherwise checkData runs to show the
        // error state, and this call returns "" even if the text now passes.
        if (canBePost == true) {
            result = inputEditText.getText().toString();
        } else {
            checkData();
        }
        return result;
    }

    public void setHint(String hint) {
        this.hint = hint;
        // The hint is kept in the field and applied to the text field at once when it exists.
        if (inputEditText != null) {
            inputEditText.setHint(hint);
        }
    }

    public void setRegularExpression(String str) {
        // Replaces the pattern parsed from checkString in initView, so later checks use this one.
        this.mCurrentCheckString = str;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

}
