/*
 * One xiaoqu filter entry: a numeric id and a display name; id 0 is the leading entry
 * HouseAgentXiaoquCallback inserts.
 */
package com.oblalor.android.control;

public final class XiaoquItem {
	public int id;
	public String name;
}
