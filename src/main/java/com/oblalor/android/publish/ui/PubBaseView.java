/*
 * Base LinearLayout for one field of a publish form: it turns XML attributes into protected
 * fields, restores a saved value from a recovery map, converts prices between two units, and
 * collects outgoing data into shared maps. Subclasses inflate convertView, set mErrorView and put
 * the entered value in tag. Each recovery method sets value and then calls specialConvertValue,
 * which reads convertView and mRecoveryPostData, so both need to be in place first.
 * loadUserComboData and loadUserSaveComboData put every key into one shared map, and the outer map
 * points each key at that same map. showTipToast expects mErrorView to be set before it is called.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.data.model.OptionItem;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.ui.ListAdapterBase;
import com.oblalor.android.publish.model.ValueItem;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.json.JSONObject;

public class PubBaseView extends LinearLayout {

    /**
     * 发布到转换
     */
    public static final int PUBLISH_TO_CONVERT = 1;
    /**
     * 恢复到转换
     */
    public static final int RECOVERY_TO_CONVERT = 2;

    /**
     * Layout resource id; initAttribute falls back to publish_singlecheck_gridview_layout when the
     * attribute is absent.
     */
    protected int resLayout;
    protected Context mContext;
    /**
     * Field key: looks up the saved entry during recovery and names the entry in the post maps;
     * the value "price" turns on unit conversion.
     */
    protected String key;
    protected String lable;
    protected String tip;
    protected String checkString;
    protected String hint;
    protected Boolean isRequired;
    protected String[] checkStrings;
    /**
     * Current entered value, returned by getValue; specialConvertValue may rewrite it when
     * publishing.
     */
    protected String tag;
    protected String[] hints;
    protected String firstdata;
    protected String seconddata;
    protected String thirddata;
    protected String[] keys;
    protected String[] tips;
    protected Boolean isCompareTime;
    protected int num;
    protected int maxNum;
    protected LayoutInflater inflater;
    protected String onclickMethod;
    /**
     * Each key added here maps to the one shared mPostKeyValue, so every entry sees every key put
     * so far.
     */
    protected HashMap mUserPostDataVector = new HashMap();
    protected LinkedHashMap mPostKeyValue = new LinkedHashMap();
    protected HashMap mUserPostDataSaveVector = new HashMap();
    protected LinkedHashMap mSaveKeyValue = new LinkedHashMap();
    /**
     * Pattern that input must match, taken from the third part of checkString; null when none is
     * given.
     */
    protected CharSequence mCurrentCheckString = null;
    /**
     * Separator that splits checkString into max length, input type and pattern.
     */
    protected String mSplitStr = "#@#@#";
    protected String mDivision = "%%%";
    protected IOnDataChangedListener mDataChangedListener;
    protected LinkedHashMap mPerValues;
    protected View mErrorView;
    /**
     * Result of the last validation; subclasses use it to decide whether to add post data.
     */
    protected boolean canBePost = false;
    /**
     * Subclass content view; specialConvertValue looks for the unit text inside it.
     */
    protected View convertView;
    protected PubBaseTemplateActivity mActivity;
    protected ReadableSpinnerAdapter wrapperAdapter;
    private HashMap mRecoveryPostData;
    /**
     * Text recovered by the ininRecovery methods; empty until a recovery runs, and null if the map
     * had no entry.
     */
    protected String value = "";
    /**
     * Only the pair 6 and 1 enables the multiply-by-10000 step when publishing a price.
     */
    protected int mCategoryId;
    protected int mSubCategoryId;
    /**
     * The calendar is read when each instance is created, so year, month and day give the date
     * each view was built.
     */
    private Calendar calendar = Calendar.getInstance();
    protected int year = calendar.get(Calendar.YEAR);
    protected int month = calendar.get(Calendar.MONTH);
    protected int day = calendar.get(Calendar.DAY_OF_MONTH);

    /**
     * Inflation constructor: sets mContext and inflater and fills fields from attributes, so
     * subclasses can inflate right after super returns.
     */
    public PubBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflater = LayoutInflater.from(context);
        initAttribute(context, attrs);
    }

    /**
     * Programmatic constructor: sets only the listed fields and skips initAttribute, so mContext,
     * inflater and the other attribute fields keep Java defaults (null or 0).
     */
    public PubBaseView(Context context, AttributeSet attrs, String keys,String label, String tips,
	            String checkString, String hint, Boolean required, int resLayout) {
	        super(context, attrs);
	        this.key = keys;
	        this.lable=label;
	        this.tip=tips;
	        this.checkString=checkString;
	        this.hint=hint;
	        this.isRequired=required;
	        this.resLayout=resLayout;
    }
    
    public String getKey() {
        return key;
    }

    /**
     * Returns tag, the entered value, not the recovered value field.
     */
    public String getValue() {
        return tag;
    }

    public void setOnDataChangedListener(IOnDataChangedListener listener) {
        this.mDataChangedListener = listener;
    }

    protected void initAttribute(Context context, AttributeSet attrs) {
        // Absent string attributes give null; defaults are required true, compare-time true, num 0
        // and maxNum 8. The TypedArray is recycled once read, as the platform expects.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.publishgroup);
        key = ta.getString(R.styleable.publishgroup_keys);
        lable = ta.getString(R.styleable.publishgroup_lable);
        tip = ta.getString(R.styleable.publishgroup_tips);
        checkString = ta.getString(R.styleable.publishgroup_check);
        hint = ta.getString(R.styleable.publishgroup_hint);
        onclickMethod = ta.getString(R.styleable.publishgroup_onclickMethod);
        firstdata = ta.getString(R.styleable.publishgroup_firstdata);
        seconddata = ta.getString(R.styleable.publishgroup_seconddata);
        thirddata = ta.getString(R.styleable.publishgroup_thirddata);
        isRequired = ta.getBoolean(R.styleable.publishgroup_required, true);
        isCompareTime= ta.getBoolean(R.styleable.publishgroup_iscomparetime, true);
        num=ta.getInteger(R.styleable.publishgroup_num, 0);
        maxNum=ta.getInteger(R.styleable.publishgroup_maxnum, 8);
        resLayout = ta.getResourceId(R.styleable.publishgroup_resLayout, R.layout.publish_singlecheck_gridview_layout);
        ta.recycle();
    }

    /**
     * The entry under key should be a JSON object string, and "t" wins over "v": {"t":"2","v":"3"}
     * gives "2". A non-JSON entry such as abc stays as abc because the exception is swallowed
     * after the assignment.
     */
    public void ininRecoveryData(HashMap mRecoveryPostData) {
        this.mRecoveryPostData = mRecoveryPostData;
        try {
            value = (String) mRecoveryPostData.get(key);
            JSONObject jsonObject = new JSONObject(value);
            if (jsonObject.has("t")) {
                value = jsonObject.optString("t", "");
            } else if (jsonObject.has("v")) {
                value = jsonObject.optString("v", "");
            }
        } catch (Exception e) {
        }
        specialConvertValue(RECOVERY_TO_CONVERT);
    }
    
    /**
     * Same as ininRecoveryData but "v" wins: {"t":"2","v":"3"} gives "3".
     */
    protected void ininRecoveryDataByV(HashMap mRecoveryPostData) {
        this.mRecoveryPostData = mRecoveryPostData;
        try {
            value = (String) mRecoveryPostData.get(key);
            JSONObject jsonObject = new JSONObject(value);
            if (jsonObject.has("v")) {
                value = jsonObject.optString("v", "");
            } else if (jsonObject.has("t")) {
                value = jsonObject.optString("t", "");
            }
        } catch (Exception e) {
        }
        specialConvertValue(RECOVERY_TO_CONVERT);
    }

    /**
     * Reads the entry under keyValue, but the follow-up conversion still checks this view's own
     * key.
     */
    protected void ininRecoveryData(HashMap mRecoveryPostData, String keyValue) {
        this.mRecoveryPostData = mRecoveryPostData;
        try {
            value = (String) mRecoveryPostData.get(keyValue);
            JSONObject jsonObject = new JSONObject(value);
            if (jsonObject.has("t")) {
                value = jsonObject.optString("t", "");
            } else if (jsonObject.has("v")) {
                value = jsonObject.optString("v", "");
            }
        } catch (Exception e) {
        }
        specialConvertValue(RECOVERY_TO_CONVERT);
    }
    
    /**
     * Prefers "v" like ininRecoveryDataByV, reading the entry under keyValue.
     */
    protected void ininRecoveryDataByV(HashMap mRecoveryPostData, String keyValue) {
        this.mRecoveryPostData = mRecoveryPostData;
        try {
            value = (String) mRecoveryPostData.get(keyValue);
            JSONObject jsonObject = new JSONObject(value);
            if (jsonObject.has("v")) {
                value = jsonObject.optString("v", "");
            } else if (jsonObject.has("t")) {
                value = jsonObject.optString("t", "");
            }
        } catch (Exception e) {
        }
        specialConvertValue(RECOVERY_TO_CONVERT);
    }

    /**
     * Climbs exactly three levels to the great-grandparent and searches its subtree; returns null
     * if any of those ancestors is missing.
     */
    protected View findNearestView(View v, int resId) {

        View parent = (View) v.getParent();
        if (parent != null) {
            parent = (View) parent.getParent();
            if (parent != null) {
                parent = (View) parent.getParent();
                if (parent != null) {
                    return parent.findViewById(resId);
                }
            }
        }

        return null;
    }

    /**
     * True when neither v nor any descendant has a base_error_txt view.
     */
    protected boolean isContainerChild(View v) {
        TextView errorText = (TextView) v.findViewById(R.id.base_error_txt);
        if (errorText == null) {
            return true;
        }

        return false;
    }

    /**
     * Empty hook; subclasses may override it to show an error for a container.
     */
    protected void isShowContainerError(View v, String errMsg) {
    }

    protected void isHideContainerError(View v, String errMsg) {
    }

    /**
     * Created on the first showWindow call and reused afterwards.
     */
    PopupWindow popupWindow;

    /**
     * Centres the tip under root and shifts it 30dp left: with root 600px wide, text 200px and
     * 30dp = 90px, left = 300 - 100 - 90 = 110. tip must be non-null for measureText.
     */
    private void showWindow(View root) {
        if (popupWindow == null) {
            TextView view = (TextView) inflater.inflate(R.layout.pub_basevew_tip, null);
            popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        TextView tv = (TextView) popupWindow.getContentView();
        tv.setText(tip);

        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        getContext().getSystemService(Context.WINDOW_SERVICE);
        float measureText = tv.getPaint().measureText(tip.toString());
        int realMin = DensityUtil2.dipToPx(30.0f);
        int left = root.getWidth() / 2 - (int) measureText / 2 - realMin;
        // A negative offset moves the popup 7px up, overlapping root.
        int top = -7;
        popupWindow.showAsDropDown(root, left, top);
    }

    /**
     * 显示itme的提示语
     */
    protected void showTipToast(View root) {
        // Acts only while the inline error is visible: it hides that error and shows the tip popup
        // instead.
        if (mErrorView.isShown()) {
            mErrorView.setVisibility(View.GONE);
            showWindow(root);
            // 3秒后关闭提示
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the dismiss when the popup is already closed, for example after a
                    // touch outside.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }, 3000);
        }
    }
    /**
     * 价格在元与万元之间换算
     */
    protected void specialConvertValue(int type){
    	// Only a field whose key is "price" is converted; every other key passes through
    	// unchanged.
    	if(TextUtils.equals(key, "price")){
    		if(type==PubBaseView.RECOVERY_TO_CONVERT){
    			// Recovery needs convertView and a unit label with non-empty text, which is the
    			// unit currently shown.
    			if(convertView!=null){
    	    		TextView unitTV=(TextView)convertView.findViewById(R.id.layout_id_combo_firstspinner_text);
    	    		if(unitTV!=null){
    	    			String unit=unitTV.getText().toString();
    	    			if(!TextUtils.isEmpty(unit)){
    	    				try{
    	    					// Re-reads the raw entry and takes "v" with its unit "u",
    	    					// replacing the value chosen by the calling recovery method.
    	    					value = (String)mRecoveryPostData.get(key);
    	    		            JSONObject jsonObject = new JSONObject(value);
    	    		            value = jsonObject.optString("v", "");
    	    		            String recoverUnit=jsonObject.optString("u", "");
    	    		            if(!TextUtils.equals(unit, recoverUnit)){
    	    		            	if(TextUtils.equals(recoverUnit, "元")){
    	    		            		if(TextUtils.equals(unit, "万元")){
    	    		            			// Yuan to ten-thousand yuan: 25000 becomes 2.5, and
    	    		            			// "#.#" keeps one decimal, so 12345 gives "1.2".
    	    		            			Double newValue=(Double)(Double.valueOf(value)/10000);
    	    		            			value=new DecimalFormat("#.#").format(newValue);
    	    		            		}
    	    		            	}else if(TextUtils.equals(recoverUnit, "万元")){
    	    		            		if(TextUtils.equals(unit, "元")){
    	    		            			// Ten-thousand yuan to yuan: 3.5 becomes 35000.0,
    	    		            			// formatted as "35000".
    	    		            			Double newValue=(Double)(Double.valueOf(value)*10000);
    	    		            			value=new DecimalFormat("#.#").format(newValue);
    	    		            		}
    	    		            	}
    	    		            }
    	    		            
    	    		            
    	    					}catch (Exception e) {
    	    					}
    	    	            
    	    				
    	    			}
    	    		}
    	    	}
    		}else if(type==PubBaseView.PUBLISH_TO_CONVERT){
    			// When publishing in category 6, sub 1, tag is multiplied by 10000: "2.5" becomes
    			// "25000.0" via String.valueOf(Double). A null or non-numeric tag throws, which is
    			// caught, so tag stays unchanged.
    			if(mCategoryId==6&&mSubCategoryId==1){
    				try{
    					Double priceValue=Double.valueOf(tag);
    					priceValue=priceValue*10000;
    					tag=String.valueOf(priceValue);
    				}catch (Exception e) {
						
					}
    			}
    		}
    	}
    	
    }

    /**
     * Stores up to three pairs in the shared mPostKeyValue and points each non-empty key in
     * mUserPostDataVector at that same map; null or empty keys are skipped, values are not
     * checked.
     */
    protected void loadUserComboData(String key, String firstSeckey, String Ikey, String valueAll,
            String firstAll, String lastall) {
        if (!TextUtils.isEmpty(key)) {
            mPostKeyValue.put(key, valueAll);
            mUserPostDataVector.put(key, mPostKeyValue);
        }

        if (!TextUtils.isEmpty(firstSeckey)) {
            mPostKeyValue.put(firstSeckey, firstAll);
            mUserPostDataVector.put(firstSeckey, mPostKeyValue);
        }

        if (!TextUtils.isEmpty(Ikey)) {
            mPostKeyValue.put(Ikey, lastall);
            mUserPostDataVector.put(Ikey, mPostKeyValue);
        }
    }

    /**
     * Same pattern as loadUserComboData, with four pairs, for the save maps.
     */
    protected void loadUserSaveComboData(String key, String firstSeckey, String Ikey,
            String fourKey, String valueAll, String firstAll, String lastall, String lastTwoall) {
        if (!TextUtils.isEmpty(key)) {
            mSaveKeyValue.put(key, valueAll);
            mUserPostDataSaveVector.put(key, mSaveKeyValue);
        }

        if (!TextUtils.isEmpty(firstSeckey)) {
            mSaveKeyValue.put(firstSeckey, firstAll);
            mUserPostDataSaveVector.put(firstSeckey, mSaveKeyValue);
        }

        if (!TextUtils.isEmpty(Ikey)) {
            mSaveKeyValue.put(Ikey, lastall);
            mUserPostDataSaveVector.put(Ikey, mSaveKeyValue);
        }

        if (!TextUtils.isEmpty(fourKey)) {
            mSaveKeyValue.put(fourKey, lastTwoall);
            mUserPostDataSaveVector.put(fourKey, mSaveKeyValue);
        }
    }

    /**
     * Spinner adapter that shows each OptionItem or ValueItem by name and tags the row view with
     * the item so a selection handler can read it back.
     */
    public static class ReadableSpinnerAdapter extends ListAdapterBase {
        final PubBaseView owner;

        public ReadableSpinnerAdapter(PubBaseView owner, Context context, Vector data) {
            super(context, data);
            this.owner = owner;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused; otherwise a new row is inflated. Only a TextView row gets
            // text, and items of other types leave the view as it is.
            View v = convertView;
            if (v == null) {
                v = mInflater.inflate(R.layout.layout_spinner_customerview_item, parent, false);
            }

            Vector v_data = mContent;
            if (v instanceof TextView) {
                TextView itemView = (TextView) v;
                if (itemView != null) {
                    if (v_data.get(position) instanceof OptionItem) {
                        OptionItem option = (OptionItem) v_data
                                .get(position);
                        if (option != null) {

                            itemView.setText(option.getName());
                            v.setTag(option);
                            // Lets the text draw its parent's pressed and selected states.
                            itemView.setDuplicateParentStateEnabled(true);
                        }
                    } else if (v_data.get(position) instanceof ValueItem) {
                        ValueItem option = (ValueItem)v_data.get(position);
                        if (option != null) {
                            itemView.setText(option.getName());
                            v.setTag(option);
                            itemView.setDuplicateParentStateEnabled(true);
                        }
                    }
                }
            }

            return v;
        }

    }

    /**
     * Callback for value changes, registered through setOnDataChangedListener.
     */
    public interface IOnDataChangedListener {
        /**
         * 数据改变
         * 
         * @param keys key
         * @param value value
         * @param subValue sub value
         */
        void onDataChanged(PubBaseView view, String keys, String value, String subValue);
    }

}
