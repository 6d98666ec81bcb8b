package com.oblalor.android.data.model;

/**
 * 发帖表单中的一个可选项：显示的名称和提交的值，以及是否已选中
 */
public class OptionItem {
	private final String name;
	private final String value;
	private boolean selected;

	public OptionItem(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** The name, as a drop-down row (CustomSpinner's SpinnerItemAdapter) shows an item it knows no other way. */
	@Override
	public String toString() {
		return name;
	}
}
