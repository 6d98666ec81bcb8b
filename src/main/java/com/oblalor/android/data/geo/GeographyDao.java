/*
 * Turns a "city-district" code into a GeographyData, using CityDao only to confirm that the city
 * exists and to fill in its name.
 */
package com.oblalor.android.data.geo;

import com.oblalor.android.data.city.CityDao;
import com.oblalor.android.data.city.CityNode;

/**
 * 按代码查行政区
 */
public final class GeographyDao {

    /**
     * @param code "城市编号-区编号"，如"12-3"
     * @return 城市在城市库中时返回该行政区；代码格式不对或城市不存在时为null
     */
    public static GeographyData findByCode(String code) {
        if (code == null) {
            return null;
        }
        int dash = code.indexOf('-');
        // A code with no dash, or with the dash first, gives null.
        if (dash <= 0) {
            return null;
        }
        GeographyData data = new GeographyData();
        try {
            data.cityId = Integer.parseInt(code.substring(0, dash));
            // Everything after the first dash is parsed as one number, so "12-3-4" or "12-" fails
            // and returns null, while "12-3" gives city 12 and district 3.
            data.districtId = Integer.parseInt(code.substring(dash + 1));
        } catch (NumberFormatException e) {
            return null;
        }
        // Only the city is looked up; the district number is not checked.
        CityNode city = CityDao.queryCity(String.valueOf(data.cityId));
        if (city == null) {
            return null;
        }
        data.cityName = city.name;
        return data;
    }
}
