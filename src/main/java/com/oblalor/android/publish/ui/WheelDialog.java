/*
 * Builds a titleless, full-width dialog from dialog_time_layout with three wheel slots. setData
 * sets up each slot from its spec string, hides slots with a missing or short spec, and wires both
 * buttons. Confirm joins the values of the visible wheels with "-" and hands them, with the key,
 * to the listener from setOnPickListener.
 */
package com.oblalor.android.publish.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.wheelview.NumericWheelAdapter;
import com.oblalor.android.wheelview.WheelView;

/**
 * 最多三个数字滚轮的选择框。每个滚轮的设置为 "单位,最小值,最大值,是否循环,当前项"，
 * 如 "室,1,99,false,2"；确定后把各滚轮的值用 "-" 连起来交给 {@link OnMyOnPickListener}。
 */
public class WheelDialog extends Dialog {

	public interface OnMyOnPickListener {
		public void onPickData(String key, String data);
	}

	/**
	 * The three arrays run in parallel: index i names the wheel, unit label and container of the
	 * same slot.
	 */
	private static final int[] WHEELS = { R.id.year, R.id.month, R.id.day };
	private static final int[] UNITS = { R.id.yeartext, R.id.monthtext, R.id.daytext };
	private static final int[] LAYOUTS = { R.id.yearLayout, R.id.monthLayout, R.id.dayLayout };

	private String mKey;
	private OnMyOnPickListener mListener;
	/**
	 * Holds the minimum of each slot, which is added back to the wheel's current index to get the
	 * picked value.
	 */
	private final int[] mMin = new int[3];

	public WheelDialog(Activity activity) {
		super(activity);
		Window window = getWindow();
		// requestFeature has to run before setContentView, because Android throws if it is called
		// after the content is set.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_time_layout);
		window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
	}

	public void setData(String key, String label, String... wheels) {
		mKey = key;
		((TextView) findViewById(R.id.yearTitleTextView)).setText(label);
		for (int i = 0; i < WHEELS.length; i++) {
			// A null entry, a missing entry, or a spec with fewer than five comma parts hides the
			// slot; passing one spec hides slots 1 and 2.
			String[] parts = i < wheels.length && wheels[i] != null ? wheels[i].split(",") : new String[0];
			if (parts.length < 5) {
				findViewById(LAYOUTS[i]).setVisibility(View.GONE);
				continue;
			}
			// Parts 1, 2 and 4 go through Integer.parseInt, so a non-numeric value throws
			// NumberFormatException. Part 3 is false unless it equals "true", ignoring case.
			mMin[i] = Integer.parseInt(parts[1]);
			WheelView wheel = (WheelView) findViewById(WHEELS[i]);
			wheel.setViewAdapter(new NumericWheelAdapter(mMin[i], Integer.parseInt(parts[2])));
			wheel.setCyclic(Boolean.parseBoolean(parts[3]));
			// Part 4 is an index, not a value. With "室,1,99,false,2" the wheel starts at index 2,
			// which confirm reports as 2 + 1 = 3.
			wheel.setCurrentItem(Integer.parseInt(parts[4]));
			((TextView) findViewById(UNITS[i])).setText(parts[0]);
			findViewById(LAYOUTS[i]).setVisibility(View.VISIBLE);
		}
		((Button) findViewById(R.id.btn_datetime_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		((Button) findViewById(R.id.btn_datetime_sure)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder data = new StringBuilder();
				for (int i = 0; i < WHEELS.length; i++) {
					// The visibility that setData set decides which slots count. Slots with
					// minimum 1 at index 2 and minimum 0 at index 1 give "3-1".
					if (findViewById(LAYOUTS[i]).getVisibility() == View.VISIBLE) {
						if (data.length() > 0) {
							data.append('-');
						}
						data.append(((WheelView) findViewById(WHEELS[i])).getCurrentItem() + mMin[i]);
					}
				}
				// The dialog closes before the listener runs. With no listener set, the pick is
				// discarded.
				dismiss();
				if (mListener != null) {
					mListener.onPickData(mKey, data.toString());
				}
			}
		});
	}

	public void setOnPickListener(OnMyOnPickListener listener) {
		mListener = listener;
	}
}
