package com.oblalor.android.broker;

import android.app.Application;

import com.oblalor.backend.BackendServer;

import java.io.IOException;
import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * Points the app at the backend stand-in (stubs/backend, com.oblalor.backend.BackendServer).
 *
 * API:
 *   BackendServer TestBackend.start()        starts a new stand-in on free localhost ports, seeded
 *                                            from stubs/backend/seed.txt, calls point(server) and
 *                                            returns it; server.stop() ends it.
 *   void TestBackend.point(BackendServer s)  sets the app's base-URL fields (HttpRequestBuilder,
 *                                            ApiRequestBuilder, HttpRequestFactory, AnalyticsTracker,
 *                                            exwebim.WebimConnection / PollingAlarm, webim.ImNetworkManager
 *                                            / PollingAlarm / WebImConfig, im.ImConfig, GJApplication)
 *                                            and, under Robolectric, the captcha address preference.
 *
 * Call point() after the Application is created (its onCreate copies the log URLs into
 * AnalyticsTracker, which point() then overwrites) and before the first request.
 * Fields are set by reflection so this compiles while some of those classes are still missing.
 */
public final class TestBackend {

    public static BackendServer start() throws IOException {
        BackendServer server = BackendServer.start("stubs/backend/seed.txt");
        point(server);
        return server;
    }

    public static void point(BackendServer server) {
        String s = server.url();
        String builder = "com.oblalor.android.common.HttpRequestBuilder";
        for (String field : new String[] {"dataShareUrl", "dataShareMirrorUrl", "apiUrl", "API_URL"}) {
            set(builder, field, s + "/datashare/");
        }
        set(builder, "usersBaseUrl", s + "/users/");
        set(builder, "usersApiUrl", s + "/users");
        set(builder, "postsUrl", s + "/posts/");
        set(builder, "postsMirrorUrl", s + "/posts/");
        set(builder, "backendUrl", s + "/backend/");
        set(builder, "backendBaseUrl", s + "/backend/");
        set(builder, "jiaoyouUrl", s + "/backend/jiaoyou/");
        set(builder, "clientLogUrl", s + "/ClientLog.ashx");
        set(builder, "clientCommercialLogUrl", s + "/clientcommerciallog.ashx");
        set(builder, "pushUrl", s + "/push");
        set(builder, "webappUrl", s + "/webapp");
        set(builder, "webappStaticUrl", s + "/webapp/static/");
        set(builder, "dataSharingUrl", s + "/DataSharing.aspx");
        set(builder, "visitCountUrl", s + "/rta/?method=getSimpleCounts&puids=");
        set("com.oblalor.android.api2.ApiRequestBuilder", "apiUrl", s + "/datashare/");
        set("com.oblalor.android.common.HttpRequestFactory", "apiUrl", s + "/datashare/");
        set("com.oblalor.android.common.HttpRequestFactory", "defaultUrl", s + "/datashare/");
        set("com.oblalor.android.analytics.AnalyticsTracker", "clientLogUrl", s + "/ClientLog.ashx");
        set("com.oblalor.android.analytics.AnalyticsTracker", "commercialLogUrl", s + "/clientcommerciallog.ashx");

        set("com.oblalor.android.exwebim.WebimConnection", "webimUrl", s + "/webim/index.php");
        set("com.oblalor.android.exwebim.WebimConnection", "webimHost", server.host());
        set("com.oblalor.android.exwebim.WebimConnection", "webimPort", server.imPort());
        set("com.oblalor.android.exwebim.PollingAlarm", "serverUrl", s + "/backend/");
        set("com.oblalor.android.exwebim.PollingAlarm", "fallbackUrl", s + "/backend/");
        set("com.oblalor.android.webim.ImNetworkManager", "serverUrl", s + "/webim/index.php");
        set("com.oblalor.android.webim.ImNetworkManager", "serverHost", server.host());
        set("com.oblalor.android.webim.ImNetworkManager", "serverPort", server.imPort());
        set("com.oblalor.android.webim.PollingAlarm", "apiBaseUrl", s + "/backend/");
        set("com.oblalor.android.webim.PollingAlarm", "backupApiBaseUrl", s + "/backend/");
        set("com.oblalor.android.webim.WebImConfig", "backendUrl", s + "/backend/");
        set("com.oblalor.android.webim.WebImConfig", "serverUrl", s + "/webim/index.php");
        set("com.oblalor.android.webim.WebImConfig", "serverHost", server.host());
        set("com.oblalor.android.webim.WebImConfig", "activeServer", server.host());
        set("com.oblalor.im.ImConfig", "SERVICE_URL", s + "/webim/index.php");
        set("com.oblalor.android.GJApplication", "recommendAppUrl", s + "/down/");
        set("com.oblalor.android.GJApplication", "recommendAppWapUrl", s + "/down/");

        // The captcha address is a preference that CheckVersion's capichaUrl overwrites later;
        // until then the screens would fall back to the address written in the code.
        Application app = RuntimeEnvironment.getApplication();
        if (app != null) {
            app.getSharedPreferences("life-business", 0).edit()
                    .putString("random_code_url", s + "/captcha?module=mclient_captcha&dir=common").commit();
        }
    }

    /** Sets a static field; a class or field that doesn't exist (yet) is left out. */
    private static void set(String className, String fieldName, Object value) {
        Class<?> type;
        try {
            type = Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return;
        }
        Field field;
        try {
            field = type.getField(fieldName);
        } catch (NoSuchFieldException e) {
            return;
        }
        try {
            field.setAccessible(true);
            field.set(null, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(className + "." + fieldName + " can't be set", e);
        }
    }
}
