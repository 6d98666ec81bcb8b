/*
 * Plain holder filled by GeographyDao.findByCode; cityName comes from the city lookup.
 */
package com.oblalor.android.data.geo;

/**
 * 一个行政区：所属城市编号和区编号（代码形如"城市编号-区编号"）
 */
public final class GeographyData {
    public int cityId;
    public int districtId;
    // 所属城市名
    public String cityName;
}
