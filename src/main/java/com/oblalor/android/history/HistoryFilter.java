/*
 * Plain data holder for a saved filter: area, category, keyword, name, id and a condition map.
 */
package com.oblalor.android.history;

import java.util.HashMap;

public final class HistoryFilter {
	public String area;
	public String category;
	public HashMap conditions = null;
	public int id;
	public String keyword;
	public String name;
}
