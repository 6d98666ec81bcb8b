/*
 * Builds a publish-form row with one label above two stacked inputs that share a single hint,
 * length limit, input type and check string parsed from checkString. Each input carries its own
 * error view as its tag. checkData validates both inputs, toggles the error views and leaves the
 * combined result in canBePost, which getInputValues reads before joining the two values with a
 * comma. The focus listener revalidates on focus loss. When a field with text regains focus while
 * its error view is showing, the listener hides that error and shows the tip in a popup for three
 * seconds.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.util.InputValidator;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Pub2VerticalInputView extends PubBaseView {

    EditText inputEditText1, inputEditText2;
    private View mErrorView1, mErrorView2;
    PopupWindow popupWindow;

    /**
     * Whitespace-stripped text of each input from the last checkData, or null when empty; the
     * focus listener shows the tip popup only for a field with text.
     */
    String tag1;
    String tag2;

    private InputOnfocusChangeListener mOnfocusChangeListener;

    public void setCategoryId(final int category, final int subCategory) {
        mCategoryId = category;
        mSubCategoryId = subCategory;
    }

    /**
     * Uses the passed layout resource instead of the default one; that layout must still hold the
     * label, the two inputs and both error views that initView looks up.
     */
    public Pub2VerticalInputView(Context context, AttributeSet attrs, String lable, String hint, String checkString,
        String tip, String key, Boolean isRequired, int layout_id) {
        super(context, attrs, lable, hint, checkString, tip, key, isRequired, layout_id);
        inflater = LayoutInflater.from(context);
        convertView = inflater.inflate(layout_id, null);
        initView();
        addView(convertView);
    }

    public Pub2VerticalInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        convertView = inflater.inflate(R.layout.pub_2_vertical_input_view, null);
        initView();
        addView(convertView);
    }

    /**
     * One listener instance is shared by both inputs and tells them apart by comparing the view it
     * receives.
     */
    public void initView() {
        mOnfocusChangeListener = new InputOnfocusChangeListener(this);
        mErrorView1 = convertView.findViewById(R.id.pub_error_view1);
        mErrorView2 = convertView.findViewById(R.id.pub_error_view2);
        TextView textView1 = (TextView) convertView.findViewById(R.id.pub_label1);
        textView1.setText(lable);

        inputEditText1 = (EditText) convertView.findViewById(R.id.pub_input1);
        inputEditText1.setHint(hint);
        // The error view is stored as the plain tag, which the focus listener casts back to a View
        // to hide it.
        inputEditText1.setTag(mErrorView1);
        inputEditText1.setOnFocusChangeListener(mOnfocusChangeListener);

        inputEditText2 = (EditText) convertView.findViewById(R.id.pub_input2);
        inputEditText2.setHint(hint);
        inputEditText2.setTag(mErrorView2);
        inputEditText2.setOnFocusChangeListener(mOnfocusChangeListener);

        // checkString is "maxLength<split>inputType<split>checkString". A missing or non-numeric
        // field stops parsing and the exception is ignored, so the fields not reached keep -100
        // (no length limit), -1 (no input type) or the earlier check string.
        String[] tmpChecks = checkString.split(mSplitStr);
        int maxLegth = -100;
        int inputStyle = -1;
        try {
            if (tmpChecks.length > 0) {
                maxLegth = Integer.valueOf(tmpChecks[0]);
                inputStyle = Integer.valueOf(tmpChecks[1]);
                mCurrentCheckString = tmpChecks[2];
            }
        } catch (Exception e) {
        }
        if (maxLegth != -100) {
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLegth)};
            // One filter array is shared by both inputs, so both get the same length limit.
            inputEditText1.setFilters(filters);
            inputEditText2.setFilters(filters);
        }

        if (inputStyle != -1 && inputStyle != 1) {
            inputEditText1.setInputType(inputStyle);
            inputEditText2.setInputType(inputStyle);
        }
    }

    /**
     * Both inputs are always checked, so each error view reflects its own field, and the second
     * field can only keep or lower the first field's result. E.g. first valid with second invalid
     * gives false, and first invalid with second valid also gives false through firstValid.
     */
    public boolean checkData() {
        String temp = "";
        String temp2 = "";
        // validity of the first field, so the second one cannot override it
        boolean firstValid = true;

        if (inputEditText1 != null) {
            EditText editText = inputEditText1;
            temp = editText.getText().toString();
            Pattern pattern = Pattern.compile("\t|\r|\n| ");
            Matcher matcher = pattern.matcher(temp);
            temp = matcher.replaceAll("");
            temp.replace(" ", "");
            tag1 = TextUtils.isEmpty(temp) ? null : temp;
            editText.setText(temp);
            // An empty optional field passes; otherwise the shared check string decides.
            if (!isRequired && TextUtils.isEmpty(temp)) {
                canBePost = true;
                mErrorView1.setVisibility(View.GONE);
            } else if (checkInputString(temp)) {
                mErrorView1.setVisibility(View.GONE);
                canBePost = true;
            } else {
                mErrorView1.setVisibility(View.VISIBLE);
                canBePost = false;
            }
            firstValid = canBePost;
        }

        if (inputEditText2 != null) {
            EditText editText = inputEditText2;
            temp2 = editText.getText().toString();
            Pattern pattern = Pattern.compile("\t|\r|\n| ");
            Matcher matcher = pattern.matcher(temp2);
            temp2 = matcher.replaceAll("");
            temp2.replace(" ", "");
            tag2 = TextUtils.isEmpty(temp2) ? null : temp2;
            editText.setText(temp2);
            if (!isRequired && TextUtils.isEmpty(temp2)) {
                canBePost = firstValid;
                mErrorView2.setVisibility(View.GONE);
            } else if (checkInputString(temp2)) {
                mErrorView2.setVisibility(View.GONE);
                canBePost = firstValid;
            } else {
                mErrorView2.setVisibility(View.VISIBLE);
                canBePost = false;
            }
        }
        return canBePost;
    }

    /**
     * Rule shared by both inputs: an empty value fails only when required, and a non-empty one
     * fails only if a check string is set and InputValidator rejects it.
     */
    public boolean checkInputString(CharSequence string) {
        boolean result = true;
        if (!TextUtils.isEmpty(string)) {
            if (!TextUtils.isEmpty(mCurrentCheckString)) {
                result = InputValidator.matches(mCurrentCheckString, string);
            }
        } else {
            if (isRequired) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Returns "first,second" from the current text, e.g. "3,10", only when the last check passed.
     * Otherwise it revalidates and still returns null on this call, so a value appears only on a
     * later call.
     */
    public String getInputValues() {
        String result = null;
        if (canBePost) {
            result = inputEditText1.getText().toString()+","
                + inputEditText2.getText().toString();
        } else {
            checkData();
        }
        return result;
    }

    /**
     * Creates the popup on first use and reuses it afterwards; the tip text is refreshed on every
     * call.
     */
    final void showWindow(final View parent) {

        if (popupWindow == null) {
            TextView v = (TextView) inflater.inflate(R.layout.pub_tip_popup, null);// 引入上方pupWindow的布局
            popupWindow = new PopupWindow(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        TextView contextTextView = (TextView) popupWindow.getContentView();
        contextTextView.setText(tip);
        // Not focusable, so the input keeps focus while the tip is shown.
        popupWindow.setFocusable(false);// 设置PopupWindow不获得焦点
        popupWindow.setOutsideTouchable(true);// 设置点击框外可以取消
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        getContext().getSystemService(Context.WINDOW_SERVICE);
        float contentLen = contextTextView.getPaint().measureText(tip.toString());

        // Centres the tip under the input and then shifts it 30dp left; e.g. a 600 px wide field,
        // a 200 px tip and 30dp as 60 px give x = 300 - 100 - 60 = 140. The y offset of -7 pulls
        // the popup up 7 px.
        int x = parent.getWidth() / 2 - (int) contentLen / 2 - DensityUtil2.dipToPx(30.0F);
        popupWindow.showAsDropDown(parent, x, -7);
    }

    static class InputOnfocusChangeListener implements View.OnFocusChangeListener {

        final Pub2VerticalInputView verticalView;

        InputOnfocusChangeListener(final Pub2VerticalInputView verticalInputView) {
            this.verticalView = verticalInputView;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focus loss revalidates both inputs, not just the one that was left.
            if (!hasFocus) {
                this.verticalView.checkData();
            } else {
                if (v.equals(this.verticalView.inputEditText1)) {
                    // The tip appears only when the error view was showing and the field still
                    // holds text; the error is hidden as soon as the user returns to the field.
                    View tagView = (View) v.getTag();
                    if (tagView.isShown()) {
                        tagView.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(this.verticalView.tag1)) {
                            this.verticalView.showWindow(v);

                            // Dismisses the shared popup after 3000 ms if it is still showing,
                            // whichever field opened it last.
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(verticalView.popupWindow.isShowing()){
                                        try {
                                            verticalView.popupWindow.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            },3000);
                        }
                    }
                } else if (v.equals(this.verticalView.inputEditText2)) {
                    // Same steps as for the first input, but gated on tag2.
                    View tagView = (View) v.getTag();
                    if (tagView.isShown()) {
                        tagView.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(this.verticalView.tag2)) {
                            this.verticalView.showWindow(v);

                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(verticalView.popupWindow.isShowing()){
                                        try {
                                            verticalView.popupWindow.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            },3000);
                        }
                    }
                }
            }
        }
    }
}
