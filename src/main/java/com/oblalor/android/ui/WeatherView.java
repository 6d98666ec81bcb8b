/*
 * Shows a weather card inflated from XML, made of three sub-layouts: a main panel showing pmValue
 * and pmDescription, a fallback panel showing only an update stamp, and a three-row forecast
 * strip. onFinishInflate caches the child views of all three, and updateWeather fills them from a
 * list of WeatherData. The first list entry decides which of the two panels shows, and entries 0
 * to 2 fill the forecast rows. Both refresh buttons lead to onClick, which swaps them for progress
 * views and asks WeatherMgr for new data through a callback holding this view. Backgrounds switch
 * between day and night sets by the device's current hour.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.WeatherMgr;
import com.oblalor.android.data.datamodel.WeatherData;
import com.oblalor.android.lib.util.DateUtils;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class WeatherView extends LinearLayout implements View.OnClickListener {

    private View weatherLayout;
    private TextView titleText, subtitleText, updateTimeText;
    /**
     * Package-visible rather than private, so other classes in this package can reach the refresh
     * button and its progress view; updateWeather and onClick always set the two to opposite
     * states.
     */
    View refreshButton, refreshProgress;

    private View fallbackLayout;
    private TextView fallbackTimeText;
    View fallbackRefreshButton, fallbackRefreshProgress;

    private View forecastLayout;
    private ImageView firstIcon, secondIcon, thirdIcon;
    private TextView firstDescText, secondDescText, thirdDescText, firstTempText, secondTempText, thirdTempText;
    /**
     * Holds the list from the latest updateWeather call, even a null or short one, so the AQI step
     * reads the same entries that were passed in.
     */
    private ArrayList weatherList;

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every view field is assigned only here, so updateWeather and onClick must not run before
     * inflation finishes, or they meet null fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        weatherLayout = findViewById(R.id.weather_layout);
        titleText = (TextView) weatherLayout.findViewById(R.id.weather_title);
        subtitleText = (TextView) weatherLayout.findViewById(R.id.weather_subtitle);
        updateTimeText = (TextView) weatherLayout.findViewById(R.id.weather_update_time);
        refreshButton = weatherLayout.findViewById(R.id.weather_refresh);
        refreshProgress = weatherLayout.findViewById(R.id.weather_refresh_progress);

        fallbackLayout = findViewById(R.id.weather_fallback_layout);
        fallbackTimeText = (TextView) fallbackLayout.findViewById(R.id.weather_fallback_time);
        fallbackRefreshButton = fallbackLayout.findViewById(R.id.weather_fallback_refresh);
        fallbackRefreshProgress = fallbackLayout.findViewById(R.id.weather_fallback_refresh_progress);

        // Both buttons share this view as listener, and either one triggers the same refresh in
        // onClick.
        refreshButton.setOnClickListener(this);
        fallbackRefreshButton.setOnClickListener(this);

        forecastLayout = findViewById(R.id.weather_forecast_layout);
        firstIcon = (ImageView) forecastLayout.findViewById(R.id.forecast_first_icon);
        firstDescText = (TextView) forecastLayout.findViewById(R.id.forecast_first_desc);
        firstTempText = (TextView) forecastLayout.findViewById(R.id.forecast_first_temp);
        secondIcon = (ImageView) forecastLayout.findViewById(R.id.forecast_second_icon);
        secondDescText = (TextView) forecastLayout.findViewById(R.id.forecast_second_desc);
        secondTempText = (TextView) forecastLayout.findViewById(R.id.forecast_second_temp);
        thirdIcon = (ImageView) forecastLayout.findViewById(R.id.forecast_third_icon);
        thirdDescText = (TextView) forecastLayout.findViewById(R.id.forecast_third_desc);
        thirdTempText = (TextView) forecastLayout.findViewById(R.id.forecast_third_temp);
    }

    /**
     * A null list or one with fewer than three entries hides all three panels and returns at once,
     * so the forecast rows keep whatever they last showed.
     */
    public final void updateWeather(final ArrayList list) {
        Logger.log("common", "update weather...");
        weatherList = list;
        if (list == null || list.size() < 3) {
            weatherLayout.setVisibility(View.GONE);
            fallbackLayout.setVisibility(View.GONE);
            forecastLayout.setVisibility(View.GONE);
            return;
        }

        WeatherData data = (WeatherData) list.get(0);
        // An empty pmValue, pmDescription or aqi on entry 0 selects the fallback panel; only when
        // all three are present does the main panel show the reading and description.
        if (TextUtils.isEmpty(data.pmValue) || TextUtils.isEmpty(data.pmDescription) || TextUtils.isEmpty(data.aqi)) {
            weatherLayout.setVisibility(View.GONE);
            fallbackLayout.setVisibility(View.VISIBLE);
            // The stamp comes from DateUtils.format with the MM-dd HH:mm pattern, not from any
            // field of the data.
            fallbackTimeText.setText("更新于 "
                    + DateUtils.format(ClientApplication.getInstance(), "MM-dd HH:mm"));
            // Restores the refresh button and hides the progress view that onClick turned on, so a
            // finished refresh returns the panel to its idle state.
            fallbackRefreshButton.setVisibility(View.VISIBLE);
            fallbackRefreshProgress.setVisibility(View.GONE);
        } else {
            weatherLayout.setVisibility(View.VISIBLE);
            fallbackLayout.setVisibility(View.GONE);

            titleText.setText(data.pmValue);
            subtitleText.setText(data.pmDescription);
            updateTimeText.setText("更新于"
                    + DateUtils.format(ClientApplication.getInstance(), "MM-dd HH:mm"));
            // Same reset as the fallback branch, for the main panel's button and progress view.
            refreshButton.setVisibility(View.VISIBLE);
            refreshProgress.setVisibility(View.GONE);
        }

        forecastLayout.setVisibility(View.VISIBLE);
        if (forecastLayout.getVisibility() == View.VISIBLE) {
            // Example: at 18:45 the hour is 18, giving day backgrounds; at 19:00 it is 19 and at
            // 05:59 it is 5, both giving night ones.
            final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // Daytime runs from 6:00 to 18:59
            if (hour >= 6 && hour < 19) {
                weatherLayout
                        .setBackgroundResource(R.drawable.weather_bg_day);
                fallbackLayout
                        .setBackgroundResource(R.drawable.weather_bg_day);
                forecastLayout
                        .setBackgroundResource(R.drawable.forecast_bg_day);

            } else {
                weatherLayout
                        .setBackgroundResource(R.drawable.weather_bg_night);
                fallbackLayout
                        .setBackgroundResource(R.drawable.weather_bg_night);
                forecastLayout
                        .setBackgroundResource(R.drawable.forecast_bg_night);

            }

            // The subtitle background depends on the air quality index
            int backgroundRes = R.drawable.aqi_bg_normal;
            if (this.weatherList != null && this.weatherList.size() > 0) {
                WeatherData data2 = (WeatherData) this.weatherList.get(0);
                // This repeats the emptiness test used to pick the panel, so in fallback mode the
                // subtitle keeps aqi_bg_normal.
                if (!TextUtils.isEmpty(data2.pmValue) && !TextUtils.isEmpty(data2.pmDescription) && !TextUtils.isEmpty(data2.aqi)) {
                    // Above 200 picks the bad set, above 100 the moderate set, anything else stays
                    // normal; for example "150" gives moderate and "201" gives bad, while the -1
                    // default stays normal.
                    final int aqi = StringUtils.parseInt(data2.aqi, -1);
                    // The exact complement of the day test above, so the subtitle set matches the
                    // panel backgrounds.
                    final boolean isNight = hour < 6 || hour >= 19;
                    if (aqi > 200) {
                        backgroundRes = isNight ? R.drawable.aqi_bg_bad_night : R.drawable.aqi_bg_bad_day;
                    }
                    else if (aqi > 100) {
                        backgroundRes = isNight ? R.drawable.aqi_bg_moderate_night : R.drawable.aqi_bg_moderate_day;
                    }
                }
            }
            subtitleText.setBackgroundResource(backgroundRes);
        }

        // Only entries 0 to 2 are read; the size check at the top guarantees they exist, and later
        // entries are ignored.
        for (int i = 0; i < 3; i++) {
            WeatherData d = (WeatherData) list.get(i);
            ImageView icon = i == 0 ? firstIcon : (i == 1 ? secondIcon
                    : thirdIcon);
            TextView descText = i == 0 ? firstDescText
                    : (i == 1 ? secondDescText : thirdDescText);
            TextView tempText = i == 0 ? firstTempText
                    : (i == 1 ? secondTempText : thirdTempText);
            icon.setImageResource(d.iconResId);
            descText.setText(d.description);
            // For example, a lowTemp of 3 and a highTemp of 12 give "3°~12°".
            tempText.setText(d.lowTemp + "°~" + d.highTemp + "°");
        }
    }

     @Override
     public void onClick(View v) {
         if (v == refreshButton || v == fallbackRefreshButton) {
             // The main button becomes INVISIBLE and keeps its space, while the fallback button
             // becomes GONE; hiding both stops further taps until updateWeather shows them again.
             refreshButton.setVisibility(View.INVISIBLE);
             refreshProgress.setVisibility(View.VISIBLE);
             fallbackRefreshButton.setVisibility(View.GONE);
             fallbackRefreshProgress
                     .setVisibility(View.VISIBLE);
             WeatherMgr.requestWeather(new WeatherRefreshCallback(this));
         }
    }

}
