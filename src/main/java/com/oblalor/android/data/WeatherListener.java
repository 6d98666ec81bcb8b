/*
 * Callback for weather results; a failed update passes null instead of a list.
 */
package com.oblalor.android.data;

import com.oblalor.android.data.datamodel.WeatherData;

import java.util.ArrayList;

/**
 * 天气更新后收到今明后三天的预报。
 */
public interface WeatherListener {
    void onWeatherUpdated(ArrayList<WeatherData> weather);
}
