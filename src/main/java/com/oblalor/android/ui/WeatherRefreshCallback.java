package com.oblalor.android.ui;

import com.oblalor.android.data.WeatherListener;
import com.oblalor.android.data.WeatherMgr;
import com.oblalor.android.data.datamodel.WeatherData;

import java.util.ArrayList;

/**
 * Answers one refresh tap: shows the new forecast on the UI thread (which also ends the progress
 * state) and unregisters itself, since WeatherMgr keeps listeners until removed.
 */
final class WeatherRefreshCallback implements WeatherListener {
    final WeatherView owner;

    WeatherRefreshCallback(WeatherView owner) {
        this.owner = owner;
    }

    @Override
    public void onWeatherUpdated(final ArrayList<WeatherData> weather) {
        WeatherMgr.removeListener(this);
        owner.post(new Runnable() {
            @Override
            public void run() {
                owner.updateWeather(weather);
            }
        });
    }
}
