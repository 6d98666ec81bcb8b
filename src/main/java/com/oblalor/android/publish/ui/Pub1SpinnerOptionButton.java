/*
 * Pairs a spinner with a toggle button under one label, and reports them under two keys split from
 * key at mDivision: the spinner's value under keys[0] and the button's state under keys[1].
 * initOwnData fills the spinner from the option map for keys[0] and records each selection.
 * Clicking the button flips tag1, resets and locks the spinner when it becomes selected, and
 * records the state. Both paths then call checkData. Posting merges the collected maps only while
 * the field is valid, but saving always merges them.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.model.OptionItem;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;
import com.oblalor.android.ui.CustomSpinner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * 下拉框与选项按钮组合的自定义样式
 */
public class Pub1SpinnerOptionButton extends PubBaseView implements IPubView {

    /**
     * Spinner whose value is kept in tag and recorded under keys[0].
     */
    private CustomSpinner mCustomSpinner;
    
    /**
     * Clickable group that acts as the toggle button. Its selected state follows tag1.
     */
    private LinearLayout mGroupLv;
    
    /**
     * Option data passed to initOwnData, from which the keys[0] options are read.
     */
    HashMap mFilterCharVector;

    /**
     * Button state: "1" when selected, "" after deselecting, and null before any click or
     * recovery.
     */
    String tag1;

    public Pub1SpinnerOptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Always uses pubSpinnerOptionButton, which must provide errorView, optionSpinner,
        // optionGroup and labelText.
        convertView = inflater.inflate(R.layout.pubSpinnerOptionButton, null);
        initView(); //初始化各个view中内容显示
        addView(convertView);//整个view
    }

    
    @Override
    public void initView() {
        mErrorView = convertView.findViewById(R.id.errorView);
        mCustomSpinner = (CustomSpinner) convertView.findViewById(R.id.optionSpinner);
        mGroupLv = (LinearLayout) convertView.findViewById(R.id.optionGroup);
        
        TextView mLableTextView = (TextView) convertView.findViewById(R.id.labelText);
        mLableTextView.setText(lable);

        // keys is not split here. initOwnData splits key into the keys that this click handler
        // indexes.
        mGroupLv.setOnClickListener(new ViewOnClickListener());
       
    }

    /**
     * Toggles the button. tag1 "1" means selected, which resets the spinner to its first item and
     * disables it. Deselecting clears tag1 and enables the spinner again. Either way tag1 is
     * written under keys[1] in the post and save maps; tag keeps the spinner's value.
     */
    class ViewOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (TextUtils.equals(tag1, "1")) {
                tag1 = "";
                mGroupLv.setSelected(false);
                mCustomSpinner.setClickable(true);
            } else {
                tag1 = "1";
                mGroupLv.setSelected(true);
                mCustomSpinner.setSelection(0);
                mCustomSpinner.setClickable(false);
            }
            mPostKeyValue.put(keys[1], tag1);
            mUserPostDataVector.put(keys[1], mPostKeyValue);
            mSaveKeyValue.put(keys[1], tag1);
            mUserPostDataSaveVector.put(keys[1], mSaveKeyValue);
            // Checking again updates the error view at once, since selecting the button alone
            // makes the field valid.
            checkData();
        }

    }

    @Override
    public boolean checkData() {
        // The field is valid once the spinner has a value (tag) or the button is selected (tag1).
        canBePost = !TextUtils.isEmpty(tag) || TextUtils.equals(tag1, "1");

        if (canBePost) {
            mErrorView.setVisibility(View.GONE);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
        }
        return canBePost;
    }

 
    @Override
    public HashMap loadUserPostData(HashMap mUserPostDataVector) {
        // The collected maps are merged into the post only when the field is valid.
        if (canBePost == true) {
            mUserPostDataVector.putAll(this.mUserPostDataVector);
        }
        return mUserPostDataVector;
    }


    @Override
    public HashMap loadUserSavePostData(HashMap mUserPostDataSaveVector) {
        // Saving merges both entries whether or not the field is valid, so a draft keeps a partial
        // choice.
        mUserPostDataSaveVector.putAll(this.mUserPostDataSaveVector);
        return mUserPostDataSaveVector;
    }

  
    @Override
    public void ininRecoveryData(HashMap mUserPostDataVector) {
        // The spinner value saved under keys[0] is loaded into value and matched against each row.
        // The instanceof checks skip rows without an OptionItem tag, and the loop stops at the
        // first match.
        super.ininRecoveryDataByV(mUserPostDataVector, keys[0]);
        Adapter adapter = mCustomSpinner.getAdapter();
        if (adapter != null) {
            int count = adapter.getCount();
            View view = null;
            for (int index = 0; index < count; index++) {
                view = adapter.getView(index, view, null);
                if (view instanceof TextView) {
                    if (view.getTag() instanceof OptionItem) {
                        OptionItem tag = (OptionItem) view.getTag();
                        if (tag != null && TextUtils.equals(value, tag.getValue())) {
                            mCustomSpinner.setSelection(index);
                            break;
                        }
                    }
                }
            }
        }

        // The button state is read straight from the map under keys[1]. Only "1" restores the
        // selected look and records the state again; any other value leaves the button as it is.
        value = (String) mUserPostDataVector.get(keys[1]);
        if (TextUtils.equals("1", value)) {
            tag1 = value;
            mGroupLv.setSelected(true);
            mPostKeyValue.put(keys[1], value);
            mUserPostDataVector.put(keys[1], mPostKeyValue);
            mSaveKeyValue.put(keys[1], value);
            mUserPostDataSaveVector.put(keys[1], mSaveKeyValue);
        }
    }

    /*
     * 代码添加二级数据，包括初始化各个view，主要是为控件赋值
     */
    public void initOwnData(HashMap mUserOwnDataVector, PubBaseTemplateActivity ac) {
        this.mActivity = ac;
        this.mFilterCharVector = mUserOwnDataVector;
        if (mFilterCharVector != null) {
            // keys[0] names the spinner's options and value, and keys[1] the button's state.
            keys = key.split(mDivision);

            // A LinkedHashMap keeps the options in insertion order.
            LinkedHashMap mOwnDataVector = (LinkedHashMap) mFilterCharVector.get(keys[0]);
            Vector vector = new Vector();
            for (Object obj : mOwnDataVector.keySet()) {
                vector.add(new OptionItem((String) obj, (String) mOwnDataVector.get(obj)));
            }
            wrapperAdapter = new ReadableSpinnerAdapter(this, mContext, vector);
            mCustomSpinner.setAdapter(wrapperAdapter);
            mCustomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The row's tag is its OptionItem. Its value becomes tag and is recorded under
                    // keys[0] for both post and save.
                    OptionItem item = (OptionItem) view.getTag();
                    if (item != null) {
                        tag = item.getValue();
                        
                        mPostKeyValue.put(keys[0], tag);
                        mUserPostDataVector.put(keys[0], mPostKeyValue);
                        mSaveKeyValue.put(keys[0], tag);
                        mUserPostDataSaveVector.put(keys[0], mSaveKeyValue);
                    }
                    // checkData runs after every selection, even one without an item, so the error
                    // view follows the current choice.
                    checkData();
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // The prompt is the label with spaces removed. Selecting index 0 starts on the first
            // option.
            mCustomSpinner.setPrompt(lable.trim().replaceAll(" ", ""));
            mCustomSpinner.setSelection(0);
        }
    }
}
