/*
 * Turns an ordered label-to-value map into a row of buttons where only one can be selected, and
 * keeps the chosen entry's value in the inherited tag. initData creates the buttons, selects the
 * first one, and gives them all one shared click listener. That listener clears every sibling,
 * stores the clicked value, and notifies the optional SpinnerDataListener only when the value
 * changes. checkData, loadUserPostData and loadUserSavePostData all read tag. ininRecoveryData
 * restores a saved choice by replaying a click, so initData must run before it.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.publish.listener.SpinnerDataListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public class PubNewFieldCheckboxView extends PubBaseView implements IPubView {

    private LinearLayout radioGroup;
    SpinnerDataListener mListener;
    int mListenerID;
    /**
     * The last value reported to the listener, so clicking the already selected button again sends
     * no second notification.
     */
    String mCurrentTag;
    private Object mTagObject;

    public PubNewFieldCheckboxView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        convertView = inflater.inflate(R.layout.pub_checkbox_view, null);

        initView();
        addView(convertView);
    }

    public PubNewFieldCheckboxView(final Context context, final AttributeSet attrs,
                                   final String key, final String lable, final String value,
                                   final String schemeValue, final String hintValue, final Boolean isRequried,
                                   int initState) {
        super(context, attrs, key, lable, value, schemeValue, hintValue, isRequried, initState);
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        // initState is used as the layout resource to inflate; the short constructor passes the
        // checkbox layout here.
        convertView = inflater.inflate(initState, null);

        initView();
        addView(convertView);
    }

    public PubNewFieldCheckboxView(final Context context, final String key, final String lable, final String value,
                                   final String schemeValue, final Boolean isRequried) {
        // Delegates with no attributes and the default checkbox layout.
        this(context, null, key, lable, value, "", schemeValue, isRequried, R.layout.pub_checkbox_view);
    }

    /**
     * The index is not used here; it is passed back unchanged in every onDataChanged call so one
     * listener can tell several fields apart.
     */
    public void setSpinnerDataChangeListener(SpinnerDataListener listener, int index) {
        this.mListener = listener;
        this.mListenerID = index;
    }

    @Override
    public void initView() {
        radioGroup = (LinearLayout) convertView.findViewById(R.id.radio_group);
        final TextView tcTitile = (TextView) convertView.findViewById(R.id.title);
        tcTitile.setText(lable);
    }

    /**
     * A null or empty map creates no buttons and leaves tag untouched; every map value must be
     * non-null because toString is called on it. Any exception is printed and swallowed.
     */
    public void initData(final LinkedHashMap perValuesL) {
        mPerValues = perValuesL;
        try {
            if (mPerValues != null && mPerValues.size() > 0) {
                OnClickListener checkListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The parent is the row of buttons, so deselecting every child before
                        // selecting the clicked one means only one button stays selected.
                        Button rb = (Button) v;
                        ViewGroup parent = (ViewGroup) rb.getParent();
                        int count = parent.getChildCount();
                        for (int i = 0; i < count; i++) {
                            parent.getChildAt(i).setSelected(false);
                        }
                        rb.setSelected(true);
                        tag = rb.getTag().toString();

                        // Example: tags "1" and "2", first preselected so mCurrentTag is "1".
                        // Clicking "2" notifies with "2", and clicking "2" again notifies nothing.
                        if (!mCurrentTag.equals(tag)) {
                            mCurrentTag = tag;
                            if (mListener != null) {
                                mListener.onDataChanged(key, rb.getText().toString(), tag, mListenerID);
                            }
                        }

                        // Only for the "age" field, and on every click: the field tagged "age_len"
                        // in the activity is enabled when the clicked text equals one fixed label
                        // and disabled for any other button.
                        if (TextUtils.equals(key, "age") && mActivity.fieldsLayout != null) {
                            PubWheelView wheelView = (PubWheelView) mActivity.fieldsLayout.findViewWithTag("age_len");

                            if (wheelView != null) {
                                if (rb.getText().equals("年龄段")) {

                                    wheelView.enableSelect();
                                } else {

                                    wheelView.noEnableSelect();
                                }
                            }
                        }
                    }
                };

                // A LinkedHashMap keeps insertion order, so button i shows the i-th key and holds
                // that key's value as its tag.
                Set keys = mPerValues.keySet();
                CharSequence item[] = new CharSequence[keys.size()];
                keys.toArray(item);
                for (int i = 0; i < mPerValues.size(); i++) {
                    Button radioButton = (Button) inflater.inflate(R.layout.pub_checkbox_button, null);
                    radioButton.setText(item[i]);
                    radioButton.setTag(mPerValues.get(item[i].toString()).toString());
                    // Zero width with weight 1 makes the buttons split the row equally.
                    LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    rp.weight = 1;
                    radioButton.setLayoutParams(rp);
                    // Three entries give left, middle, right backgrounds; a single entry gets only
                    // the left one because i is 0.
                    radioButton.setBackgroundResource(
                            i == 0 ? R.drawable.button_left_bg :
                                    ((i < mPerValues.size() - 1) ? R.drawable.button_middle_bg : R.drawable.button_right_bg));
                    radioButton.setOnClickListener(checkListener);
                    radioGroup.addView(radioButton);

                    // The first button starts selected and sets tag and mCurrentTag without
                    // notifying the listener, so a non-empty init always leaves a value.
                    if (i == 0) {
                        radioButton.setSelected(true);
                        tag = radioButton.getTag().toString();
                        mCurrentTag = tag;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean checkData() {
        if (TextUtils.isEmpty(tag)) {
            canBePost = false;
            mErrorView.setVisibility(View.VISIBLE);
        } else {
            mErrorView.setVisibility(View.GONE);

            canBePost = true;
        }

        return canBePost;
    }

    @Override
    public HashMap loadUserPostData(HashMap postData) {
        // canBePost is set only by checkData, so this posts nothing until checkData has passed.
        if (canBePost) {
            mPostKeyValue.put(key, tag);
            postData.put(key, mPostKeyValue);
        }
        return postData;
    }

    @Override
    public HashMap loadUserSavePostData(HashMap postData) {
        // Saves whether or not the field validated; tag may still be null here.
        mSaveKeyValue.put(key, tag);
        postData.put(key, mSaveKeyValue);

        return postData;
    }

    /**
     * @return the selected value as "key -> tag"
     */
    public HashMap getUserSelectData() {
        HashMap titleData = new HashMap();
        titleData.put(key, tag);
        return titleData;
    }

    /**
     * 初始化刊登数据
     */
    @Override
    public void ininRecoveryData(HashMap data) {
        // value is read after the base recovery call. The first button whose text or tag equals it
        // is clicked, which updates tag, notifies the listener if the value changed and applies
        // the age rule. If nothing matches, the current selection stays.
        super.ininRecoveryDataByV(data);

        if (TextUtils.isEmpty(value)) {
        } else {
            boolean isSet = false;
            Button btnChild = null;
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                btnChild = (Button) radioGroup.getChildAt(i);
                if (btnChild.getText().equals(value)
                        || btnChild.getTag().toString().equals(value)) {
                    isSet = true;
                    break;
                }
            }

            if (isSet)
                btnChild.performClick();
        }
    }
}
