/*
 * Plain holder for one day's forecast, set field by field from outside. Temperatures, the weather
 * name and the pm values are kept as text.
 */
package com.oblalor.android.data.datamodel;

/**
 * 一天的天气预报；pm 值、说明与 aqi 只有当天有。
 */
public final class WeatherData {
    /** 今天、明天、后天、n天前、n天后 */
    public String dayLabel;
    public String lowTemp;
    public String highTemp;
    /** 天气名称，如“晴”“多云” */
    public String iconIndex;
    public int iconResId;
    public String description;
    /** 服务器更新时间（秒） */
    public long updateTime;
    public String pmValue;
    public String pmDescription;
    public String aqi;
}
