/*
 * Offers a single text field as a filter input, implementing the FilterWidget cycle of bind,
 * fillValues, validate and getValues. The string "-1" stands for "no value" in both directions.
 * For the keys pin_che_start and pin_che_end, tapping the field opens PincheSuggestionActivity
 * instead of typing. The picked word comes back through onActivityResult, which the hosting
 * activity must forward.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.CacheStore;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.PincheSuggestionActivity;
import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.ArrayList;
import java.util.HashMap;

public class InputFilterView extends LinearLayout implements View.OnTouchListener, FilterWidget {
    private FilterGroup filter;
    private EditText inputField;

    public InputFilterView(final Context context) {
        super(context);
    }

    /**
     * Only the first group in the list is used. The EditText is built in code and added to the
     * inflated input container, with this view as its touch listener.
     */
    @Override
    public final void bind(ArrayList filters) {
        filter = (FilterGroup) filters.get(0);
        View container = LayoutInflater.from(getContext()).inflate(R.layout.input_filter_view, this, false);
        addView(container);
        TextView titleView = (TextView)container.findViewById(R.id.filter_title);
        titleView.setText(FilterView.formatTitle(filter.title));
        ViewGroup inputContainer = (ViewGroup) container.findViewById(R.id.input_container);
        inputField = new EditText(getContext());
        inputField.setOnTouchListener(this);
        inputField.setHintTextColor(getResources().getColor(R.color.hint_text));
        inputField.setBackgroundColor(Color.TRANSPARENT);
        inputField.setPadding(getResources().getDimensionPixelSize(R.dimen.input_padding_left), 0, 0, 0);
        inputField.setTextColor(getResources().getColor(R.color.input_text));
        inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.input_text_size));
        inputField.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        inputField.setHint("输入" + filter.title);
        inputContainer.addView(inputField);
    }

    /**
     * A missing map, a missing key or the "-1" sentinel all leave the field empty.
     */
    @Override
    public final void fillValues(final HashMap selectedValues) {
        String text = "";
        if (selectedValues != null && selectedValues.containsKey(filter.key)) {
            final FilterOption selectedValue = (FilterOption) selectedValues.get(this.filter.key);
            if (!"-1".equals(selectedValue.value)) {
                text = selectedValue.value;
            }
        }
        inputField.setText(text);
    }

    @Override
    public final boolean validate() {
        return true;
    }

    /**
     * Always returns a one-item list with an empty name. A blank or whitespace-only field gives
     * the sentinel "-1".
     */
    @Override
    public final ArrayList getValues() {
        final ArrayList arrayList = new ArrayList();
        final String trimmed = this.inputField.getText().toString().trim();
        String value = trimmed;
        if (TextUtils.isEmpty(trimmed)) {
            value = "-1";
        }
        arrayList.add(new FilterOption("", value, this.filter.key));
        return arrayList;
    }

    /**
     * Three checks must all pass: one of the two suggestion keys, request code 108 (the code used
     * in onTouch), and RESULT_OK. The returned tag must equal this view's key, so each suggestion
     * field takes only its own result. The cursor is then moved to the end of the new text.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((this.filter.key.equals("pin_che_start") || this.filter.key.equals("pin_che_end")) && requestCode == 108 && resultCode == Activity.RESULT_OK) {
            final String stringExtra = data.getStringExtra("extra_tag");
            if (this.filter.key.equals(stringExtra)) {
                this.inputField.setText(data.getStringExtra("extra_picked_word"));
                this.inputField.setSelection(this.inputField.getText().length());
            }
        }
    }

    /**
     * Every touch event requests focus and puts the cursor at the end of the text.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.requestFocus();
        this.inputField.setSelection(this.inputField.getText().length());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP: {
                // The context must be an Activity for the cast and startActivityForResult to work.
                // The launch carries the current text, a hint and this key as the tag. Returning
                // true consumes the release, so the EditText itself does not handle it.
                if (this.filter.key.equals("pin_che_start") || this.filter.key.equals("pin_che_end")) {
                    final Intent intent = new Intent(this.getContext(), PincheSuggestionActivity.class);
                    intent.putExtra("extra_initial_word", this.inputField.getText().toString());
                    intent.putExtra("extra_hint", "请输入" + this.filter.title);
                    intent.putExtra("extra_tag", this.filter.key);
                    ((Activity) this.getContext()).startActivityForResult(intent, 108);
                    final HashMap hashMap = new HashMap();
                    hashMap.put("输入框Title", this.filter.title);
                    hashMap.put("用户当前城市", CacheStore.getCity(this.getContext()).name);
                    DensityUtil2.logEvent(this.getContext(), "pinche_latitude_click", hashMap);
                    return true;
                }
                break;
            }
        }
        // For other keys, false lets the EditText handle touches normally.
        return false;
    }
}
