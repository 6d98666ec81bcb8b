/*
 * Handles the weather request reply. A state 0 reply with a body is read as a string and given to
 * WeatherMgr.cacheWeather, which returns the forecast list. A non-empty list goes to
 * WeatherMgr.notifyListeners. A failure or an empty list reaches only the listener passed in, as
 * null, and nothing is sent if that listener is null.
 */
package com.oblalor.android.data;

import com.oblalor.android.data.datamodel.WeatherData;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * CommonCategoryInfo 的回复：成功且解析出预报时存入缓存并通知所有已登记的 WeatherListener。
 */
final class WeatherResponseHandler extends HttpResponseHandler {
    private final WeatherListener listener;

    WeatherResponseHandler(WeatherListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(HttpRequestEntry requestEntry) {
        ArrayList<WeatherData> weather = null;
        if (requestEntry.state == 0 && requestEntry.extra != null) {
            weather = WeatherMgr.cacheWeather(StreamUtils.streamToString((InputStream) requestEntry.extra));
        }
        if (weather != null && weather.size() > 0) {
            WeatherMgr.notifyListeners(weather);
        } else if (listener != null) {
            // 失败时只告诉发起请求的一方，让它结束刷新状态。
            listener.onWeatherUpdated(null);
        }
    }
}
