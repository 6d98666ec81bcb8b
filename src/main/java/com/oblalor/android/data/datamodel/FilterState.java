package com.oblalor.android.data.datamodel;

/**
 * 当前列表页已选筛选条件.
 */
public final class FilterState {

    /**
     * 选择的的城市ID.
     */
    public static int selectedCityId = -1;

    /**
     * 选择的标题.
     */
    public static String selectedTitle;

    /**
     * 选择的小区ID
     */
    public static int selectedMinorId;

    /**
     * 选择的大区ID
     */
    public static int selectedMajorId;

    /**
     * 选中的街道ID
     */
    public static int selectedStreetId;

    /**
     * 选中的供需类型
     */
    public static int selectedPostType = -1;

    /**
     * 选中的区域ID
     */
    public static int selectedAreaId;

    /**
     * 选中的价格范围ID
     */
    public static int selectedPriceId;

    /**
     * 选中的标签
     */
    public static String selectedTag;

}
