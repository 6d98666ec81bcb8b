package com.oblalor.android.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.data.datamodel.FilterOption;

import java.math.BigInteger;
import java.util.regex.Pattern;

/**
 * Price quick filter's drop-down: the group's price ranges, and below them a custom range (min and
 * max in the group's unit) sent with 确定. A picked range goes to the pick listener; a custom one,
 * as an option with both bounds and an empty value (as PriceFilterView builds it), to the action
 * listener.
 */
public final class PricePopupWindow extends AnchoredPopupWindow implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	// A positive integer without a leading zero, as PriceFilterView checks it.
	private static final Pattern integerPattern = Pattern.compile("^[123456789]\\d*$");

	private final ListView listView;
	private final EditText minInput;
	private final EditText maxInput;
	private final TextView unitText;
	private FilterGroup filterGroup;
	private OnPickListener pickListener;
	private PopupActionListener actionListener;

	public PricePopupWindow(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xffffffff);
		listView = new ListView(context);
		listView.setOnItemClickListener(this);
		layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		LinearLayout rangeRow = new LinearLayout(context);
		rangeRow.setGravity(Gravity.CENTER_VERTICAL);
		minInput = new EditText(context);
		minInput.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
		rangeRow.addView(minInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		TextView dash = new TextView(context);
		dash.setText("-");
		rangeRow.addView(dash);
		maxInput = new EditText(context);
		maxInput.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
		rangeRow.addView(maxInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		unitText = new TextView(context);
		rangeRow.addView(unitText);
		Button confirm = new Button(context);
		confirm.setText("确定");
		confirm.setOnClickListener(this);
		rangeRow.addView(confirm);
		layout.addView(rangeRow);
		listContainer.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnPickListener(OnPickListener listener) {
		pickListener = listener;
	}

	public void setActionListener(PopupActionListener listener) {
		actionListener = listener;
	}

	public void setFilterGroup(FilterGroup group) {
		filterGroup = group;
		unitText.setText(group.unit);
		listView.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_single_choice,
				android.R.id.text1, group.options));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	/**
	 * Checks the row of the option shown, or none; a custom range fills the two inputs.
	 */
	public void setSelectedOption(FilterOption option) {
		listView.clearChoices();
		minInput.setText("");
		maxInput.setText("");
		if (option == null || filterGroup == null) {
			return;
		}
		int index = filterGroup.options.indexOf(option);
		if (index >= 0) {
			listView.setItemChecked(index, true);
		} else if (option.minValue != null && option.maxValue != null) {
			minInput.setText(option.minValue);
			maxInput.setText(option.maxValue);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		if (pickListener != null) {
			pickListener.onPick((FilterOption) filterGroup.options.get(position), position);
		}
	}

	/**
	 * 确定: both bounds must be whole prices above 0, the lower first.
	 */
	@Override
	public void onClick(View v) {
		String minText = minInput.getText().toString().trim();
		String maxText = maxInput.getText().toString().trim();
		if (!integerPattern.matcher(minText).find() || !integerPattern.matcher(maxText).find()) {
			GJApplication.showToast(context, "价格必须是大于0的整数", Toast.LENGTH_SHORT);
			return;
		}
		if (new BigInteger(minText).compareTo(new BigInteger(maxText)) > 0) {
			GJApplication.showToast(context, "价格需从低到高", Toast.LENGTH_SHORT);
			return;
		}
		FilterOption option = new FilterOption(minText + "-" + maxText + filterGroup.unit, "", filterGroup.key);
		option.minValue = minText;
		option.maxValue = maxText;
		dismiss();
		if (actionListener != null) {
			actionListener.onCustomRange(option);
		}
	}
}
