/*
 * Collects client statistics as text lines in one shared instance and uploads them in batches,
 * while ad events go out one at a time. Every event method funnels into trackEvent(String,
 * String). That method appends a line to pending and calls flush once clientLogCount lines have
 * gathered. flush joins the lines with newlines and hands them to send, which URL-encodes them
 * into a form body and submits it through HttpService, logging any error. The upload URLs are
 * static fields set from outside.
 */
package com.oblalor.android.analytics;

import android.content.Context;

import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.util.CityHelper;
import com.oblalor.android.lib.util.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 客户端统计日志。每个事件是一行 "事件号,城市,值"；攒够 clientLogCount 行（服务器 CheckVersion
 * 下发的 ClientLogCount）后一并发往 clientLogUrl。广告展示/点击发往 commercialLogUrl。
 */
public final class AnalyticsTracker {

    public static String clientLogUrl;

    public static String commercialLogUrl;

    private static AnalyticsTracker instance;

    private final Context context;

    private final ArrayList<String> pending = new ArrayList<String>();

    private int clientLogCount = 20;

    private AnalyticsTracker(Context context) {
        this.context = context;
    }

    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            // The first caller's context decides which context is kept, and the application
            // context is preferred, so the singleton does not hold on to a screen.
            instance = new AnalyticsTracker(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * Counts of zero or less are ignored; lowering the count to or below the number of lines
     * already pending triggers an immediate flush.
     */
    public synchronized void setClientLogCount(int count) {
        if (count > 0) {
            clientLogCount = count;
            if (pending.size() >= clientLogCount) {
                flush();
            }
        }
    }

    public void trackEvent(int eventId, String value) {
        trackEvent(String.valueOf(eventId), value);
    }

    /**
     * 事件名可以是事件号，也可以是页面上的按钮名（如 "bn_publish"）。
     */
    public synchronized void trackEvent(String eventId, String value) {
        // For event 12 with value "x" the line is "12,<current city>,x"; a null value drops the
        // last comma and field.
        String line = eventId + "," + CityHelper.getCurrent() + (value == null ? "" : "," + value);
        Logger.debug("AnalyticsTracker", line);
        pending.add(line);
        if (pending.size() >= clientLogCount) {
            flush();
        }
    }

    /**
     * 把攒下的行一并发出。
     */
    public synchronized void flush() {
        // While clientLogUrl is null the lines stay in pending and keep growing, and each later
        // event tries the flush again.
        if (pending.isEmpty() || clientLogUrl == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String line : pending) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line);
        }
        // pending is emptied before sending, so these lines are not kept for another attempt if
        // the upload fails.
        pending.clear();
        send(sb.toString(), "userTraces", clientLogUrl);
    }

    /**
     * 立即把一段日志（可多行）POST 到 url：logType=类型&logs=内容。
     */
    public void send(String log, String type, String url) {
        if (url == null || log == null) {
            return;
        }
        try {
            // Only the log text is URL-encoded; the type goes in as given.
            String body = "logType=" + type + "&logs=" + URLEncoder.encode(log, "UTF-8");
            HttpUriRequest request = HttpRequestBuilder.buildHttpRequest(context, url, body, null, null, true);
            HttpService.getInstance().submit(new HttpRequestEntry(0, request));
        } catch (Exception e) {
            // Errors are logged and swallowed, so callers never see a failure.
            Logger.error("AnalyticsTracker", e);
        }
    }

    /**
     * 广告位展示/点击：各字段以逗号连接，立即发往 commercialLogUrl。
     */
    public void trackAdEvent(Object... fields) {
        // A null field becomes empty, so the fields ("a", null, 3) give "a,,3"; send drops the
        // event while commercialLogUrl is null.
        StringBuilder sb = new StringBuilder();
        for (Object field : fields) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(field == null ? "" : String.valueOf(field));
        }
        send(sb.toString(), "commercial", commercialLogUrl);
    }

    /**
     * The methods from here on forward to trackEvent with the value given, or with null when there
     * is none.
     */
    public void trackEvent(int eventId) {
        trackEvent(eventId, null);
    }

    public void logAction(String code, int type, int categoryId, int majorCategoryId, String a, String b, String c) {
        // The type is used as the event id and the other arguments become the value: type 5, code
        // "c", category 2, major 3 and a, b, c of "x", "y", null give the value "c,2,3,x,y,null".
        trackEvent(type, code + "," + categoryId + "," + majorCategoryId + "," + a + "," + b + "," + c);
    }

    public void logAction(int eventId) {
        trackEvent(eventId, null);
    }

    public void logAction(int eventId, String value) {
        trackEvent(eventId, value);
    }

    public void logEvent(int eventId) {
        trackEvent(eventId, null);
    }

    public void logEvent(int eventId, String value) {
        trackEvent(eventId, value);
    }

    public void onEvent(int eventId) {
        trackEvent(eventId, null);
    }

    public void onEvent(int eventId, String value) {
        trackEvent(eventId, value);
    }

    public void recordEvent(int eventId) {
        trackEvent(eventId, null);
    }

    public void recordEvent(int eventId, String value) {
        trackEvent(eventId, value);
    }

    public void recordEventValue(int eventId, String value) {
        trackEvent(eventId, value);
    }

    public void record(int eventId) {
        trackEvent(eventId, null);
    }

    public void record(int eventId, Object value) {
        // A null object stays null; any other object goes through String.valueOf.
        trackEvent(eventId, value == null ? null : String.valueOf(value));
    }

    public void post(int eventId) {
        trackEvent(eventId, null);
    }

    public void sendEvent(int eventId) {
        trackEvent(eventId, null);
    }

    public void sendEvent(int eventId, String value) {
        trackEvent(eventId, value);
    }

    public void track(int eventId) {
        trackEvent(eventId, null);
    }

    public void trackPage(int eventId) {
        trackEvent(eventId, null);
    }

    public void track(int eventId, String value) {
        trackEvent(eventId, value);
    }

    public void trackClick(int eventId, String label) {
        trackEvent(eventId, label);
    }

    public void trackWithLabel(int eventId, String label) {
        trackEvent(eventId, label);
    }

    public void trackEventWithLabel(int eventId, String label) {
        trackEvent(eventId, label);
    }

    public void trackLabeledEvent(int eventId, String label) {
        trackEvent(eventId, label);
    }
}
