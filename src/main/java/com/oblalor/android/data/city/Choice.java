/*
 * Plain holder pairing a text label with an index that defaults to 0.
 */
package com.oblalor.android.data.city;

/**
 * 带序号的选项
 */
public final class Choice {

	public String label;
	public int index = 0;
}
