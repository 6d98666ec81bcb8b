/*
 * Static pass-throughs to Analytics under several names: three dp-to-pixel converters, a
 * readObject by path, and a family of event calls. No method adds logic or state of its own, and
 * each argument goes to Analytics unchanged, so behaviour and failure cases are whatever Analytics
 * gives. The trackEvent, logEvent and onEvent groups each call their own Analytics method, so they
 * are not interchangeable.
 */
package com.oblalor.android.lib.util;

import android.content.Context;

import java.util.Map;

/**
 * dp 换算与按名字记的统计事件（同 Analytics）。
 */
public final class DensityUtil2 {

    public static int dipToPx(float dip) {
        return Analytics.dipToPx(dip);
    }

    /**
     * dipToPx, dpToPx and dip2px make the same call; keep them in step if the conversion changes.
     */
    public static int dpToPx(float dip) {
        return Analytics.dipToPx(dip);
    }

    public static int dip2px(float dip) {
        return Analytics.dipToPx(dip);
    }

    public static Object readObject(String path) {
        return Analytics.readObject(path);
    }

    public static void trackEvent(String eventId) {
        Analytics.trackEvent(eventId);
    }

    public static void trackEvent(Context context, String eventId) {
        Analytics.trackEvent(context, eventId);
    }

    public static void trackEvent(Context context, String eventId, Map params) {
        Analytics.trackEvent(context, eventId, params);
    }

    public static void trackEvent(Context context, String eventId, String key, String value) {
        Analytics.trackEvent(context, eventId, key, value);
    }

    public static void logEvent(String eventId) {
        Analytics.logEvent(eventId);
    }

    public static void logEvent(Context context, String eventId) {
        Analytics.logEvent(context, eventId);
    }

    public static void logEvent(Context context, String eventId, Map params) {
        Analytics.logEvent(context, eventId, params);
    }

    public static void onEvent(String eventId) {
        Analytics.onEvent(eventId);
    }

    /**
     * This is the only overload without a Context that still goes to the four-argument
     * Analytics.onEvent, and it passes null as the Context.
     */
    public static void onEvent(String eventId, String key, String value) {
        Analytics.onEvent(null, eventId, key, value);
    }

    public static void onEvent(Context context, String eventId) {
        Analytics.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, Map params) {
        Analytics.onEvent(context, eventId, params);
    }

    /**
     * onPageEvent, recordEvent and trackClick all record through the one-argument
     * Analytics.onEvent, so Analytics cannot tell them apart.
     */
    public static void onPageEvent(String eventId) {
        Analytics.onEvent(eventId);
    }

    public static void recordEvent(String eventId) {
        Analytics.onEvent(eventId);
    }

    public static void trackClick(String eventId) {
        Analytics.onEvent(eventId);
    }
}
