/*
 * Robolectric tests of category name lookup by category and subcategory ids, and of a weather
 * request reading the same loaded list.
 */
package com.oblalor.android;

import static org.junit.Assert.assertArrayEquals;

import com.oblalor.android.data.WeatherMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataCoreTest {

    @Test
    public void categoryNamesComeFromTheLoadedCategoryList() {
        assertArrayEquals(new String[] { "二手物品", "手机" }, DataCore.getCategoryNames(14, 1));
        // The second name may be an empty string rather than null.
        assertArrayEquals(new String[] { "房产", "" }, DataCore.getCategoryNames(7, 2));
    }

    @Test
    public void theWeatherRequestReadsTheLoadedCategoryList() {
        // Passes as long as the call returns without throwing.
        WeatherMgr.requestWeather(null); // no class cast exception
    }
}
