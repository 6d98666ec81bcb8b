/*
 * Holds one priced entry: its title and the price joined with its unit.
 */
package com.oblalor.android.api;

public final class PriceItem {
	public String title;
	public String price;
}
