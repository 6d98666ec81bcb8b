/*
 * Inflates a phone-number form holding a number-type dropdown, a single-number input, a two-number
 * vertical input and a note input. The form switches between the two number inputs when the
 * dropdown changes, and the dropdown starts on the ordinary type. getPhoneNumField validates the
 * shown inputs and returns the collected values. It also records in mCanbePsot whether a value was
 * taken, which isPhoneFiledCanBePost then reports.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.oblalor.android.broker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class PhoneNumberNewFieldLinearLayout extends LinearLayout implements PubBaseView.IOnDataChangedListener {

    private Context mContext;

    private View viewContainer;

    private LayoutInflater inflater;
    
    // 号码类型下拉框
    private PubNewFieldSelectSpinnerView mPhoneNumberTypeView;
    
    private Pub1InputView mPhoneNumber1InputView;
    
    private Pub2VerticalInputView mPhoneNumber2InputView;
    
    private Pub1InputView mPhoneNumberIntroduceView;

    /**
     * Reused result list, cleared and refilled on every getPhoneNumField call.
     */
    private ArrayList userdata = new ArrayList();
    
    /**
     * Holds the outcome of the last getPhoneNumField call made while visible; false until such a
     * call.
     */
    private boolean mCanbePsot;

    public PhoneNumberNewFieldLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        // Views are built in the constructor, so the inputs exist as soon as this layout is
        // inflated.
        initViews();
    }

    public void initViews() {
        viewContainer = inflater.inflate(R.layout.phone_number_new_field, null);
        addView(viewContainer);
        
        mPhoneNumberTypeView = (PubNewFieldSelectSpinnerView)viewContainer.findViewById(R.id.phone_number_type);
        mPhoneNumber1InputView = (Pub1InputView)viewContainer.findViewById(R.id.phone_number1_input);
        mPhoneNumber2InputView = (Pub2VerticalInputView)viewContainer.findViewById(R.id.phone_number2_input);
        mPhoneNumberIntroduceView = (Pub1InputView)viewContainer.findViewById(R.id.phone_number_introduce);
        
        // Labels map to the type ids 1 and 2, but onDataChanged switches on the label, not the id.
        LinkedHashMap phoneNumberTypes = new LinkedHashMap();
        // 普通电话
        phoneNumberTypes.put("普通号", "1");
        // 情侣电话
        phoneNumberTypes.put("情侣号", "2");
       
        mPhoneNumberTypeView.initData(phoneNumberTypes);
        // The listener is attached after this initial selection, so the selection never passes
        // through onDataChanged; this code sets no starting visibility for the two number inputs.
        mPhoneNumberTypeView.setCurrentText("普通号", true);
        mPhoneNumberTypeView.setOnDataChangedListener(this);
    }
    
    @Override
    public void onDataChanged(PubBaseView tView, String key, String labelName, String textValue) {
        // Only the type dropdown registers this listener here. A label matching neither type
        // leaves both inputs as they are.
        if (tView instanceof PubNewFieldSelectSpinnerView) {
            if (labelName.equals("普通号")) {
                mPhoneNumber2InputView.setVisibility(View.GONE);
                mPhoneNumber1InputView.setVisibility(View.VISIBLE);
            } else if (labelName.equals("情侣号")) {
                mPhoneNumber1InputView.setVisibility(View.GONE);
                mPhoneNumber2InputView.setVisibility(View.VISIBLE);
            }
        }
    }

    public ArrayList getPhoneNumField() {
        boolean isPhoneNumFieldCorrect = false;
        if (getVisibility() == View.VISIBLE) {
            this.userdata.clear();
            // Data comes only from the two-number input: when it is the one shown and passes
            // checkData, its values go in under its key and the field counts as postable.
            if (mPhoneNumber1InputView.getVisibility() == View.GONE && mPhoneNumber2InputView.getVisibility() == View.VISIBLE) {
                if (mPhoneNumber2InputView.checkData()) {
                    String inputViewValues = mPhoneNumber2InputView.getInputValues();
                    if (inputViewValues != null) {
                        HashMap hashMap = new HashMap();
                        hashMap.put(mPhoneNumber2InputView.getKey(), inputViewValues);
                        userdata.add(hashMap);
                        isPhoneNumFieldCorrect = true;
                    }
                }
            } 
            
            // checkData runs on the single-number input for its own effect on that input; its
            // result does not change userdata or the flag.
            if (mPhoneNumber1InputView.getVisibility() == View.VISIBLE && mPhoneNumber2InputView.getVisibility() == View.GONE) {
                mPhoneNumber1InputView.checkData();
            }
            // 备注的检查结果不影响这个字段
            
            if (mPhoneNumberIntroduceView.getVisibility() == View.VISIBLE) {
                mPhoneNumberIntroduceView.checkData();
            }
            
            // Example: the two-number input shown and valid gives one map and true; the
            // single-number input shown gives an empty list and false.
            mCanbePsot = isPhoneNumFieldCorrect;
            return userdata;
        } else {
            // 这个元素如果设置为不可见，那么就是不检测
            this.userdata.clear();
            // The flag is not updated in this branch, so it keeps its previous value.
            return userdata;
        }
    }
    
    /**
     * Reflects the last visible getPhoneNumField call, so that call has to come first.
     */
    public boolean isPhoneFiledCanBePost() {
        return mCanbePsot;
    }

}
