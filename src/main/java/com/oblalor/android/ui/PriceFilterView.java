/*
 * Lets a filter pick a price either from a spinner of preset options or as a custom
 * minimum-to-maximum range typed into two fields. The spinner adapter is the group's options plus
 * one appended custom entry with an empty value. fillValues maps a stored option back to a spinner
 * row or to the range fields. validate and getValues read the range fields only while
 * selectedValue is null.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.lib.ui.FilterSpinnerAdapter;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class PriceFilterView extends LinearLayout implements FilterWidget {
    /**
     * Accepts a positive integer with no leading zero. For example, "120" matches, while "0",
     * "012", "-5" and "" do not.
     */
    private static final Pattern integerPattern;
    private TextView titleView;
    private CustomSpinner spinner;
    View rangeRow;
    View rangeContainer;
    private TextView minLabel;
    private EditText minInput;
    private TextView maxLabel;
    private EditText maxInput;
    private FilterGroup filter;
    /**
     * The option restored by fillValues. While it is null, the typed range is what validate and
     * getValues use.
     */
    FilterOption selectedValue;

    static {
        integerPattern = Pattern.compile("^[123456789]\\d*$");
    }

    public PriceFilterView(final Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.price_filter_view, this, true);
        this.titleView = (TextView) this.findViewById(R.id.filter_title);
        this.spinner = (CustomSpinner) this.findViewById(R.id.price_spinner);
        this.rangeRow = this.findViewById(R.id.range_divider);
        this.rangeContainer = this.findViewById(R.id.range_container);
        this.minLabel = (TextView) this.rangeContainer.findViewById(R.id.min_label);
        this.minInput = (EditText) this.rangeContainer.findViewById(R.id.min_input);
        this.maxLabel = (TextView) this.rangeContainer.findViewById(R.id.max_label);
        this.maxInput = (EditText) this.rangeContainer.findViewById(R.id.max_input);
    }

    @Override
    public final void bind(ArrayList filters) {
        this.filter = (FilterGroup) filters.get(0);
        this.titleView.setText(FilterView.formatTitle(this.filter.title));
        this.minLabel.setText(new StringBuilder(String.valueOf(this.filter.unit)).append("-").toString());
        this.maxLabel.setText(this.filter.unit);
        this.spinner.setPrompt(this.filter.title);
        // The options are copied, so appending the custom entry leaves filter.options unchanged.
        // The custom entry is always the last row.
        final ArrayList list = new ArrayList(this.filter.options);
        list.add(new FilterOption("自定义" + this.filter.title, "", this.filter.key));
        final FilterSpinnerAdapter adapter = new FilterSpinnerAdapter(this.getContext(), list);
        this.spinner.setAdapter(adapter);
        // The initial row is 2 for the "latlng" key and 0 otherwise.
        this.spinner.setSelection(this.filter.key.equals("latlng") ? 2 : 0);
        this.spinner.setOnItemSelectedListener(new SpinnerSelectListener(this, adapter));
    }

    /**
     * selectedValues must not be null. A key with no entry sets selectedValue to null and hides
     * the range fields.
     */
    @Override
    public final void fillValues(final HashMap selectedValues) {
        this.selectedValue = (FilterOption) selectedValues.get(this.filter.key);
        if (this.selectedValue != null) {
            // a custom range has no value but a minimum and a maximum
            if (TextUtils.isEmpty(this.selectedValue.value) && !TextUtils.isEmpty(this.selectedValue.minValue) && !TextUtils.isEmpty(this.selectedValue.maxValue)) {
                this.rangeRow.setVisibility(View.VISIBLE);
                this.rangeContainer.setVisibility(View.VISIBLE);
                this.minInput.setText(this.selectedValue.minValue);
                this.maxInput.setText(this.selectedValue.maxValue);
                // The custom range is shown by selecting the appended last row. The early return
                // keeps the range fields visible.
                this.spinner.setSelection(this.spinner.getAdapter().getCount() - 1);
                return;
            }
            final String value = this.selectedValue.value;
            final SpinnerAdapter adapter = this.spinner.getAdapter();
            // Otherwise the row whose option value equals the stored value is selected. With no
            // match, the spinner keeps its current row.
            for (int count = adapter.getCount(), i = 0; i < count; ++i) {
                final Object item = adapter.getItem(i);
                if (item instanceof FilterOption && value.equals(((FilterOption) item).value)) {
                    this.spinner.setSelection(i);
                    break;
                }
            }
        }
        this.rangeRow.setVisibility(View.GONE);
        this.rangeContainer.setVisibility(View.GONE);
    }

    /**
     * With both fields blank, the input is valid and counts as no limit. Otherwise both must match
     * integerPattern and min must not exceed max. The comparison uses BigInteger, so digit strings
     * of any length compare without overflow. For example, min "500" with max "300" fails and
     * focuses the max field.
     */
    @Override
    public final boolean validate() {
        if (this.selectedValue == null) {
            final String minText = this.minInput.getText().toString().trim();
            final String maxText = this.maxInput.getText().toString().trim();
            if (minText.length() != 0 || maxText.length() != 0) {
                if (!PriceFilterView.integerPattern.matcher(minText).find()) {
                    GJApplication.showToast(this.getContext(), "价格必须是大于0的整数", Toast.LENGTH_SHORT);
                    this.minInput.requestFocus();
                    return false;
                }
                if (!PriceFilterView.integerPattern.matcher(maxText).find()) {
                    GJApplication.showToast(this.getContext(), "价格必须是大于0的整数", Toast.LENGTH_SHORT);
                    this.maxInput.requestFocus();
                    return false;
                }
                if (new BigInteger(minText).compareTo(new BigInteger(maxText)) > 0) {
                    GJApplication.showToast(this.getContext(), "价格需从低到高", Toast.LENGTH_SHORT);
                    this.maxInput.requestFocus();
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public final ArrayList getValues() {
        FilterOption option;
        if (this.selectedValue != null) {
            option = this.selectedValue;
        } else {
            final String minText = this.minInput.getText().toString().trim();
            final String maxText = this.maxInput.getText().toString().trim();
            if (minText.length() > 0 && maxText.length() > 0) {
                option = new FilterOption(minText + "-" + maxText + this.filter.unit, "", this.filter.key);
                option.minValue = String.valueOf(minText);
                option.maxValue = String.valueOf(maxText);
            } else {
                option = new FilterOption("不限", "-1", this.filter.key);
            }
        }
        ArrayList<FilterOption> list;
        // option is non-null on every path above, so this returns a one-item list.
        if (option != null) {
            list = new ArrayList<FilterOption>();
            list.add(option);
        } else {
            list = null;
        }
        return list;
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    }
}
