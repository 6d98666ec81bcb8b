/*
 * A plain holder for one major category entry, filled by CategoryInfo's constructor.
 */
package com.oblalor.android.data.datamodel;

public final class MajorCategory {
	public int size;
	public int categoryId;
	public int majorCategoryScriptIndex;
	public String majorCategoryName;
}
