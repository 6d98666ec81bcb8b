/*
 * Fetches, parses and caches the three-day weather forecast for the current city and hands results
 * to registered listeners. requestWeather optionally registers a listener and enqueues a
 * CommonCategoryInfo request whose response goes to a WeatherResponseHandler built with that
 * listener. cacheWeather turns a raw JSON response into WeatherData items, keeps them in memory
 * and writes the raw text to a per-city file. The static listener list is the shared state, and
 * every access to it synchronizes on the list itself. UpdateReceiver starts a new fetch when the
 * update broadcast arrives.
 */
package com.oblalor.android.data;

import com.oblalor.android.lib.util.CityHelper;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.broker.R;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.datamodel.WeatherData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WeatherMgr {

    /**
     * Latest non-empty forecast list from cacheWeather; stays null until a parse succeeds, and an
     * empty or failed parse leaves the previous list in place.
     */
    private static ArrayList<WeatherData> weatherCache;

    /**
     * Broadcast action matched by UpdateReceiver, formed in the static block from the app's base
     * package plus ".action.UPDATE_WEATHER".
     */
    public static final String UPDATE_WEATHER_ACTION;

    /**
     * Listeners that notifyListeners calls back; add, remove and copy all lock this list so they
     * cannot interleave.
     */
    private static ArrayList<WeatherListener> listeners;

    static {
    	UPDATE_WEATHER_ACTION = com.oblalor.android.AppConstants.basePackage + ".action.UPDATE_WEATHER";
        listeners = new ArrayList<WeatherListener>();
    }

    /**
     * A null listener still sends the request but registers nothing, which is how UpdateReceiver
     * triggers a refresh.
     */
    public static void requestWeather(WeatherListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
        CommonCategoryParams params = new CommonCategoryParams();
        // The city id comes from the row id of the current city, parsed to an int by
        // StringUtils.parseInt.
        params.cityId = com.oblalor.android.lib.util.StringUtils.parseInt(
                CityHelper.getCurrentCity(GJApplication.getAppContext()).rowId, 12);
        params.categoryId = 0;
        com.oblalor.android.data.datamodel.FilterItem categoryInfo = com.oblalor.android.DataCore.getSubCategory(
                com.oblalor.android.DataCore.getCategoryVersions(), params.categoryId);
        com.oblalor.android.lib.b.ApiRequest req = new com.oblalor.android.lib.b.ApiRequest();
        req.interfaceName = "CommonCategoryInfo";
        req.addParam("cityId", String.valueOf(params.cityId));
        req.addParam("categoryId", String.valueOf(params.categoryId));
        // Sends the count of the category-0 entry as the version, or an empty string when DataCore
        // has no such entry.
        req.addParam("version", categoryInfo != null ? String.valueOf(categoryInfo.getCount()) : "");
        req.listener = new WeatherResponseHandler(listener);
        com.oblalor.android.lib.b.NetworkQueue.getInstance().enqueue(req);
    }

    public static void removeListener(WeatherListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Nothing is cached or written unless parsing yields at least one item; the parsed list,
     * possibly null, is returned either way.
     */
    public static ArrayList<WeatherData> cacheWeather(String result) {
        ArrayList<WeatherData> wds = parseWeather(result);
        if (wds != null && wds.size() > 0) {
            weatherCache = wds;

            try {
                // getDir with MODE_PRIVATE gives an app-private "weather" directory; the exists
                // check and mkdirs only matter if it is missing.
                File cacheroot = GJApplication.getAppContext().getDir("weather", Context.MODE_PRIVATE);
                if (cacheroot != null && !cacheroot.exists()) {
                    cacheroot.mkdirs();
                }
                CityNode gd = CityHelper.getCurrentCity(GJApplication.getAppContext());
                // Each city gets its own cache file named after its row id, and "-1" is used when
                // no current city is known.
                String gid = null != gd ? gd.rowId : "-1";
                File cachefile = new File(cacheroot, gid);
                // Write failures are only logged, so the in-memory cache is already updated even
                // when the file is not.
                com.oblalor.android.lib.util.FileUtils.writeFile(result, cachefile.getAbsolutePath());
            } catch (FileNotFoundException e) {
            	com.oblalor.android.lib.util.Logger.error("common", e);
            } catch (IOException e) {
            	com.oblalor.android.lib.util.Logger.error("common", e);
            }
            com.oblalor.android.lib.util.Logger.debug("common", "weather load from network");
        }
        return wds;
    }

    /**
     * Delivers one forecast list to every listener registered at the time of the call.
     */
    static void notifyListeners(ArrayList<WeatherData> wd) {
        ArrayList<WeatherListener> ll;
        synchronized (listeners) {
            // Copying under the lock lets callbacks run without holding it, so a listener can call
            // removeListener or requestWeather from inside onWeatherUpdated without changing the
            // list being looped over.
            ll = new ArrayList<WeatherListener>(listeners);
        }
        // Walks backwards, so the most recently registered listener is called first.
        for (int i = ll.size() - 1; i >= 0; --i) {
            WeatherListener listener = ll.get(i);
            listener.onWeatherUpdated(wd);
        }
    }

    /**
     * Returns a list of exactly three items or null; any missing key, wrong type or short array
     * throws and is caught below.
     */
    private static ArrayList<WeatherData> parseWeather(String result) {
        ArrayList<WeatherData> wds = new ArrayList<WeatherData>();
        try {
            JSONObject res = new JSONObject(result);
            JSONObject data = res.getJSONObject("data");
            JSONObject weather = data.getJSONObject("weather");
            JSONObject info = weather.getJSONObject("info");
            // Every item gets the same update time, read once from info.lastUpTime.
            long ut = info.getLong("lastUpTime");
            JSONArray carray = info.getJSONArray("weather");
            // Exactly the first three array entries are read; an array with fewer than three makes
            // getJSONObject throw and the whole result null.
            int length = 3;
            for (int i = 0; i < length; ++i) {
                JSONObject citem = carray.getJSONObject(i);
                // The "date" field is in seconds, hence the factor of 1000; midnight today comes
                // from formatting the current time as a date and parsing it back.
                WeatherData wd = new WeatherData();
                // Distance of the forecast day from the start of today, in milliseconds
                long interval = citem.getLong("date") * 1000
                        - com.oblalor.android.lib.util.DateUtils.parse(com.oblalor.android.lib.util.DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");
                // The interval is measured from local midnight today, so a timestamp 34 hours
                // after midnight gives "明天". Past days count every day reached: 30 hours before
                // midnight gives "2天前" and 24 hours gives "1天前". From three days on, the label is the whole day
                // count, so 80 hours gives "3天后".
                if (interval >= 0 && interval < 1000 * 60 * 60 * 24) {
                    wd.dayLabel = "今天";
                } else if (interval > 0 && interval < 1000 * 60 * 60 * 24 * 2) {
                    wd.dayLabel = "明天";
                } else if (interval > 0 && interval < 1000 * 60 * 60 * 24 * 3) {
                    wd.dayLabel = "后天";
                } else if (interval < 0) {
                    wd.dayLabel = ((-interval - 1) / (1000 * 60 * 60 * 24) + 1) + "天前";
                } else {
                    wd.dayLabel = (interval / (1000 * 60 * 60 * 24)) + "天后";
                }

                wd.lowTemp = String.valueOf(citem.getInt("lowTemp"));
                wd.highTemp = String.valueOf(citem.getInt("highTemp"));
                wd.iconIndex = citem.getString("iconIndex");
                wd.description = citem.getString("desc");
                wd.updateTime = ut;
                // PM readings exist only for the item labelled as today; optJSONObject lets "pm"
                // be absent, but if it is present, num, desc and aqi must all be there or the
                // parse fails.
                if (wd.dayLabel.equals("今天")) {
                    JSONObject pm = info.optJSONObject("pm");
                    if (pm != null) {
                        wd.pmValue = String.valueOf(pm.getInt("num"));
                        wd.pmDescription = pm.getString("desc");
                        wd.aqi = pm.getString("aqi");
                    }
                }
                // Maps the forecast's condition text to a drawable; several conditions share one
                // icon, e.g. "暴雪" and "大到暴雪" both use weather_blizzard.
                if (wd.iconIndex.equals("暴雪")) {
                    wd.iconResId = R.drawable.weather_blizzard;
                } else if (wd.iconIndex.equals("大到暴雪")) {
                    wd.iconResId = R.drawable.weather_blizzard;
                } else if (wd.iconIndex.equals("暴雨")) {
                    wd.iconResId = R.drawable.weather_rainstorm;
                } else if (wd.iconIndex.equals("大到暴雨")) {
                    wd.iconResId = R.drawable.weather_rainstorm;
                } else if (wd.iconIndex.equals("大暴雨")) {
                    wd.iconResId = R.drawable.weather_heavy_rainstorm;
                } else if (wd.iconIndex.equals("大雪")) {
                    wd.iconResId = R.drawable.weather_heavy_snow;
                } else if (wd.iconIndex.equals("中到大雪")) {
                    wd.iconResId = R.drawable.weather_heavy_snow;
                } else if (wd.iconIndex.equals("大雨")) {
                    wd.iconResId = R.drawable.weather_heavy_rain;
                } else if (wd.iconIndex.equals("中到大雨")) {
                    wd.iconResId = R.drawable.weather_heavy_rain;
                } else if (wd.iconIndex.equals("冻雨")) {
                    wd.iconResId = R.drawable.weather_freezing_rain;
                } else if (wd.iconIndex.equals("多云")) {
                    wd.iconResId = R.drawable.weather_cloudy;
                } else if (wd.iconIndex.equals("浮尘")) {
                    wd.iconResId = R.drawable.weather_floating_dust;
                } else if (wd.iconIndex.equals("雷阵雨")) {
                    wd.iconResId = R.drawable.weather_thunder_shower;
                } else if (wd.iconIndex.equals("雷阵雨伴有冰雹")) {
                    wd.iconResId = R.drawable.weather_thunder_hail;
                } else if (wd.iconIndex.equals("强沙尘暴")) {
                    wd.iconResId = R.drawable.weather_severe_sandstorm;
                } else if (wd.iconIndex.equals("晴")) {
                    wd.iconResId = R.drawable.weather_sunny;
                } else if (wd.iconIndex.equals("沙尘暴")) {
                    wd.iconResId = R.drawable.weather_sandstorm;
                } else if (wd.iconIndex.equals("特大暴雨")) {
                    wd.iconResId = R.drawable.weather_heavy_rain;
                } else if (wd.iconIndex.equals("雾")) {
                    wd.iconResId = R.drawable.weather_fog;
                } else if (wd.iconIndex.equals("小雪")) {
                    wd.iconResId = R.drawable.weather_light_snow;
                } else if (wd.iconIndex.equals("小雨")) {
                    wd.iconResId = R.drawable.weather_light_rain;
                } else if (wd.iconIndex.equals("扬沙")) {
                    wd.iconResId = R.drawable.weather_blowing_sand;
                } else if (wd.iconIndex.equals("阴")) {
                    wd.iconResId = R.drawable.weather_overcast;
                } else if (wd.iconIndex.equals("雨夹雪")) {
                    wd.iconResId = R.drawable.weather_sleet;
                } else if (wd.iconIndex.equals("阵雪")) {
                    wd.iconResId = R.drawable.weather_snow_shower;
                } else if (wd.iconIndex.equals("阵雨")) {
                    wd.iconResId = R.drawable.weather_shower;
                } else if (wd.iconIndex.equals("小到中雪")) {
                    wd.iconResId = R.drawable.weather_moderate_snow;
                } else if (wd.iconIndex.equals("中雪")) {
                    wd.iconResId = R.drawable.weather_moderate_snow;
                } else if (wd.iconIndex.equals("小到中雨")) {
                    wd.iconResId = R.drawable.weather_moderate_rain;
                } else if (wd.iconIndex.equals("中雨")) {
                    wd.iconResId = R.drawable.weather_moderate_rain;
                } else if (wd.iconIndex.equals("霾")) {
                    wd.iconResId = R.drawable.weather_haze;
                } else {
                    // Any condition text not listed falls back to the sunny icon rather than
                    // leaving iconResId unset.
                    wd.iconResId = R.drawable.weather_sunny;
                }
                wds.add(wd);
            }
        } catch (Exception e) {
            // Discards the items already built, so callers never receive a partial forecast.
            wds = null;
            com.oblalor.android.lib.util.Logger.error("common", e);
        }
        return wds;
    }

    /**
     * Reacts only to UPDATE_WEATHER_ACTION; other actions delivered to it are ignored.
     */
    public static class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        	com.oblalor.android.lib.util.Logger.debug("common", "UpdateReceiver onReceive");
            if (UPDATE_WEATHER_ACTION.equals(intent.getAction())) {
                requestWeather(null);
            }
        }
    }
}
