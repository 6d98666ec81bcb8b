/*
 * A plain holder for two ids; both stay 0 until set.
 */
package com.oblalor.android.data;

/**
 * 城市与类别：取 CommonCategoryInfo（含天气）时用。
 */
public final class CommonCategoryParams {
    public int cityId;
    public int categoryId;
}
