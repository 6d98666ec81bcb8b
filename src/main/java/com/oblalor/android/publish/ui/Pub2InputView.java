/*
 * Builds a publish-form row holding two text inputs whose labels, hints, post keys, tips and
 * validation rules come from the base view's configuration strings, split by mDivision into one
 * part per input. initView stores each input's post key, tip and check string as view tags.
 * checkData(View), the focus listener and the save and recovery methods read those tags back, so
 * initView must run before any of them. Validation strips whitespace and matches the text against
 * the tagged check string. On success it records the value in mPostKeyValue and
 * mUserPostDataVector, which loadUserPostData later copies out.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.util.InputValidator;
import com.oblalor.android.lib.util.Logger;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Pub2InputView extends PubBaseView implements IPubView {

    private EditText inputEditText;
    private EditText inputEditText1;

    /**
     * Inflates the fixed two-input layout, configures it through initView and only then attaches
     * it as this view's child.
     */
    public Pub2InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        convertView = inflater.inflate(R.layout.pub_2_input_view, null);
        convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
        initView();
        addView(convertView);
    }

    @Override
    public void initView() {
        mErrorView = convertView.findViewById(R.id.pub_error_view);
        TextView textView1 = (TextView) convertView.findViewById(R.id.pub_label1);
        TextView textView2 = (TextView) convertView.findViewById(R.id.pub_label2);
        TextView textView3 = (TextView) convertView.findViewById(R.id.pub_label3);
        TextView textView4 = (TextView) convertView.findViewById(R.id.pub_label4);
        // Labels are filled only when lable holds the divider, and then it needs at least four
        // parts; e.g. "A<div>B<div>C<div>D" gives one part to each text view.
        if (lable.contains(mDivision)) {
            String[] lablearray = lable.split(mDivision);
            textView1.setText(lablearray[0]);
            textView2.setText(lablearray[1]);
            textView3.setText(lablearray[2]);
            textView4.setText(lablearray[3]);
        }

        inputEditText = (EditText) convertView.findViewById(R.id.pub_input);
        inputEditText1 = (EditText) convertView.findViewById(R.id.pub_input1);
        inputEditText.setOnFocusChangeListener(new inputOnfocusChangeListener(this));
        inputEditText1.setOnFocusChangeListener(new inputOnfocusChangeListener(this));

        // Reset before parsing; afterwards it holds the last parsed check string, which each input
        // copies into its own tag, so later validation reads the tag rather than this field.
        mCurrentCheckString = null;

        // All four config strings must contain the divider; otherwise no input gets a length
        // filter, input type, hint or tags, and checkData then sees a null post key and check
        // string.
        if (checkString.contains(mDivision) && hint.contains(mDivision) && key.contains(mDivision)
            && tip.contains(mDivision)) {
            checkStrings = checkString.split(mDivision);
            hints = hint.split(mDivision);
            keys = key.split(mDivision);
            String[] tips = tip.split(mDivision);
            // Sentinels: -100 means no length limit and -1 means no input type. Both are declared
            // outside the loop, so a part that fails to parse keeps the values from the previous
            // part.
            int maxLegth = -100;
            int inputStyle = -1;
            for (int i = 0; i < checkStrings.length; i++) {
                // Each check part is "maxLength<split>inputType<split>checkString". Parsing stops
                // at the first bad or missing field and the exception is ignored, so e.g.
                // "20<split>2" sets the length and type but leaves the check string as it was.
                String[] tmpChecks = checkStrings[i].split(mSplitStr);
                try {
                    maxLegth = Integer.valueOf(tmpChecks[0]);
                    inputStyle = Integer.valueOf(tmpChecks[1]);
                    mCurrentCheckString = tmpChecks[2];
                } catch (Exception e) {
                }
                // Only indices 0 and 1 configure an input; extra parts are parsed but otherwise
                // unused. Hints, keys and tips need as many parts as the indices reached here.
                switch (i) {
                case 0:
                    if (maxLegth != -100) {
                        InputFilter[] filters = {new InputFilter.LengthFilter(maxLegth)};
                        inputEditText.setFilters(filters);
                    }

                    // The unset value -1 and input type 1 leave the layout's own input type in
                    // place.
                    if (inputStyle != -1 && inputStyle != 1) {
                        inputEditText.setInputType(inputStyle);
                    }
                    inputEditText.setHint(hints[0]);
                    inputEditText.setTag(R.id.tag_post_key, keys[0]);
                    inputEditText.setTag(R.id.tag_tip, tips[0]);
                    inputEditText.setTag(R.id.tag_check_string, mCurrentCheckString);
                    break;
                case 1:
                    if (maxLegth != -100) {
                        InputFilter[] filters = {new InputFilter.LengthFilter(maxLegth)};
                        inputEditText1.setFilters(filters);
                    }
                    if (inputStyle != -1 && inputStyle != 1) {
                        inputEditText1.setInputType(inputStyle);
                    }
                    inputEditText1.setHint(hints[1]);
                    inputEditText1.setTag(R.id.tag_post_key, keys[1]);
                    inputEditText1.setTag(R.id.tag_tip, tips[1]);
                    inputEditText1.setTag(R.id.tag_check_string, mCurrentCheckString);
                    break;

                }
            }
        }
    }

    /**
     * Validates one input, writes the whitespace-stripped text back into it and returns whether it
     * may be posted. The result is also kept in canBePost, which loadUserPostData reads.
     */
    public boolean checkData(View view) {
        view.getTag(R.id.tag_tip);
        String postKey = (String) view.getTag(R.id.tag_post_key);
        String content = "";
        if (view != null) {
            EditText editText = (EditText) view;
            content = editText.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                // Removes tabs, carriage returns, line feeds and spaces anywhere in the text, so
                // "12 34\n" becomes "1234".
                Pattern pattern = Pattern.compile("\t|\r|\n| ");
                Matcher matcher = pattern.matcher(content);
                content = matcher.replaceAll("");
                content.replace(" ", "");
            }
            // An all-whitespace entry counts as empty and clears the field.
            if (TextUtils.isEmpty(content)) {
                content = null;
            }
            editText.setText(content);
            // 如果不是必填，且没填写是可以发帖的
            if (!isRequired && TextUtils.isEmpty(content)) {
                Logger.log("testuser", "如果不是必填，且没填写是可以发帖的");
                canBePost = true;
            } else {
                // For the field whose post key equals the range check key, a matching value must
                // also be an integer not smaller than the first field's integer, and both must be
                // non-zero. E.g. first "3" with this "10" passes, while "12" with "10", a "0", or
                // "abc" fails.
                canBePost = checkInputString(content, view);
                if (canBePost && TextUtils.equals(postKey, mContext.getString(R.string.range_check_key))) {
                    // the first field must be a positive number not greater than this one
                    int colunm = 0, total = 0;
                    try {
                        colunm = Integer.valueOf(inputEditText.getText().toString());
                        total = Integer.valueOf(content);
                    } catch (NumberFormatException e) {
                        total = 0;
                        canBePost = false;
                    }
                    if (colunm > total || colunm == 0 || total == 0) {
                        canBePost = false;
                    }
                }

            }
        }
        // Colours are applied to both inputs, so validating one field also resets or marks the
        // other. Only a passing value is stored under its post key.
        if (canBePost) {
            inputEditText.setHintTextColor(mContext.getResources().getColor(R.color.hint_normal));
            inputEditText1.setHintTextColor(mContext.getResources().getColor(R.color.hint_normal));
            inputEditText.setTextColor(mContext.getResources().getColor(R.color.text_normal));
            inputEditText1.setTextColor(mContext.getResources().getColor(R.color.text_normal));
            mErrorView.setVisibility(View.GONE);
            mPostKeyValue.put(postKey, content);
            mUserPostDataVector.put(postKey, mPostKeyValue);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            inputEditText.setTextColor(mContext.getResources().getColor(R.color.text_error));
            inputEditText1.setTextColor(mContext.getResources().getColor(R.color.text_error));
            inputEditText.setHintTextColor(mContext.getResources().getColor(R.color.text_error));
            inputEditText1.setHintTextColor(mContext.getResources().getColor(R.color.text_error));
        }
        return canBePost;
    }

    /**
     * Uses the check string tagged on the view, so each input can have its own rule. An empty
     * value fails only when the view is required, and a non-empty value with no rule passes.
     */
    public boolean checkInputString(CharSequence string, View view) {
        String checkString = null;
        boolean result = true;
        if (view instanceof EditText) {
            checkString = (String) ((EditText) view).getTag(R.id.tag_check_string);
        }
        if (!TextUtils.isEmpty(string)) {
            if (!TextUtils.isEmpty(checkString)) {
                result = InputValidator.matches(checkString, string);
            }
        } else {
            if (isRequired) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public HashMap loadUserPostData(HashMap hashData) {
        if (canBePost && isRequired) {
            hashData.putAll(mUserPostDataVector);
        }
        return hashData;
    }

    @Override
    public HashMap loadUserSavePostData(HashMap hashSaveData) {
        if (inputEditText.getTag(R.id.tag_post_key) == null || inputEditText1.getTag(R.id.tag_post_key) == null) {
            return hashSaveData;
        }
        mSaveKeyValue.put(inputEditText.getTag(R.id.tag_post_key).toString(), inputEditText.getText().toString());
        mSaveKeyValue.put(inputEditText1.getTag(R.id.tag_post_key).toString(), inputEditText1.getText().toString());
        hashSaveData.put(inputEditText.getTag(R.id.tag_post_key).toString(), mSaveKeyValue);
        hashSaveData.put(inputEditText1.getTag(R.id.tag_post_key).toString(), mSaveKeyValue);
        return hashSaveData;
    }

    @Override
    public void ininRecoveryData(HashMap recoverData) {
        // The base call reads value for the current key, so key is switched to each input's post
        // key first. Each input is restored when it has a value.
        key = (String) inputEditText.getTag(R.id.tag_post_key);
        super.ininRecoveryData(recoverData);
        if (!TextUtils.isEmpty(value)) {
            inputEditText.setText(value);
        }
        key = (String) inputEditText1.getTag(R.id.tag_post_key);
        super.ininRecoveryData(recoverData);
        if (!TextUtils.isEmpty(value)) {
            inputEditText1.setText(value);
        }

    }

    /**
     * Short-circuits: when the first input fails, the second is not checked and keeps its earlier
     * state.
     */
    @Override
    public boolean checkData() {
        return checkData(inputEditText) && checkData(inputEditText1);
    }

    static class inputOnfocusChangeListener implements View.OnFocusChangeListener {

        final Pub2InputView pubInputView;

        inputOnfocusChangeListener(Pub2InputView inputView) {
            this.pubInputView = inputView;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus validates only the field that was left. Gaining focus records that
            // field's text and tip on the view, clears any error colours on that field and shows
            // the tip.
            if (!hasFocus) {
                this.pubInputView.checkData(v);
            } else {
                this.pubInputView.tag = ((TextView) v).getText().toString();
                // The tip tag is set by initView only when every config string contains the
                // divider; without it the tip is empty.
                Object tipTag = ((TextView) v).getTag(R.id.tag_tip);
                this.pubInputView.tip = tipTag != null ? tipTag.toString() : "";
                ((EditText) v).setTextColor(this.pubInputView.mContext.getResources().getColor(R.color.text_normal));
                ((EditText) v).setHintTextColor(this.pubInputView.mContext.getResources().getColor(R.color.text_normal));

                this.pubInputView.showTipToast(v);
            }
        }
    }
}
