/*
 * Produces wheel labels for every integer from minValue to maxValue inclusive.
 */
package com.oblalor.android.wheelview;

/**
 * 滚轮的数字项：从minValue到maxValue，可按format（如"%02d"）格式化
 */
public class NumericWheelAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public int getItemsCount() {
		// The range is inclusive: 0 to 59 gives 60 items.
		return maxValue - minValue + 1;
	}

	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			// Indexes outside the count give null.
			return null;
		}
		int value = minValue + index;
		// With "%02d", value 7 becomes "07"; without a format it becomes "7".
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
