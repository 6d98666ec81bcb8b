/*
 * Holds one titled group of PriceItem entries with its remarks text.
 */
package com.oblalor.android.api;

import java.util.ArrayList;

public final class PriceGroup {
	public String title;
	public String remarks;
	public ArrayList items;
}
