package com.oblalor.android.broker;

import android.app.Application;

import com.oblalor.android.GJApplication;
import com.oblalor.android.analytics.AnalyticsTracker;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.webim.ImNetworkManager;
import com.oblalor.android.webim.WebImConfig;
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
 *                                            AnalyticsTracker, GJApplication, exwebim.WebimConnection /
 *                                            PollingAlarm, webim.ImNetworkManager / PollingAlarm /
 *                                            WebImConfig) and, under Robolectric, the
 *                                            captcha address preference.
 *
 * Call point() after the Application is created (its onCreate copies the log URLs into
 * AnalyticsTracker, which point() then overwrites) and before the first request.
 * Public static fields are assigned plainly; those of classes that don't compile yet
 * (WebimConnection) by reflection.
 */
public final class TestBackend {

    public static BackendServer start() throws IOException {
        BackendServer server = BackendServer.start("stubs/backend/seed.txt");
        point(server);
        return server;
    }

    public static void point(BackendServer server) {
        String s = server.url();
        HttpRequestBuilder.dataShareUrl = s + "/datashare/";
        HttpRequestBuilder.dataShareMirrorUrl = s + "/datashare/";
        HttpRequestBuilder.usersBaseUrl = s + "/users/";
        HttpRequestBuilder.usersApiUrl = s + "/users";
        HttpRequestBuilder.postsUrl = s + "/posts/";
        HttpRequestBuilder.postsMirrorUrl = s + "/posts/";
        HttpRequestBuilder.backendUrl = s + "/backend/";
        HttpRequestBuilder.backendBaseUrl = s + "/backend/";
        HttpRequestBuilder.jiaoyouUrl = s + "/backend/jiaoyou/";
        HttpRequestBuilder.clientLogUrl = s + "/ClientLog.ashx";
        HttpRequestBuilder.clientCommercialLogUrl = s + "/clientcommerciallog.ashx";
        HttpRequestBuilder.pushUrl = s + "/push";
        HttpRequestBuilder.webappUrl = s + "/webapp";
        HttpRequestBuilder.webappStaticUrl = s + "/webapp/static/";
        HttpRequestBuilder.dataSharingUrl = s + "/DataSharing.aspx";
        HttpRequestBuilder.visitCountUrl = s + "/rta/?method=getSimpleCounts&puids=";
        AnalyticsTracker.clientLogUrl = HttpRequestBuilder.clientLogUrl;
        AnalyticsTracker.commercialLogUrl = HttpRequestBuilder.clientCommercialLogUrl;
        GJApplication.recommendAppUrl = s + "/down/";
        GJApplication.recommendAppWapUrl = s + "/down/";

        set("com.oblalor.android.exwebim.WebimConnection", "webimUrl", s + "/webim/index.php");
        set("com.oblalor.android.exwebim.WebimConnection", "webimHost", server.host());
        set("com.oblalor.android.exwebim.WebimConnection", "webimPort", server.imPort());
        com.oblalor.android.exwebim.PollingAlarm.serverUrl = s + "/backend/";
        com.oblalor.android.exwebim.PollingAlarm.fallbackUrl = s + "/backend/";
        ImNetworkManager.serverUrl = s + "/webim/index.php";
        ImNetworkManager.serverHost = server.host();
        ImNetworkManager.serverPort = server.imPort();
        com.oblalor.im.test.ChatTestActivity.host = server.host();
        com.oblalor.im.test.ChatTestActivity.port = server.imPort();
        com.oblalor.android.webim.PollingAlarm.apiBaseUrl = s + "/backend/";
        com.oblalor.android.webim.PollingAlarm.backupApiBaseUrl = s + "/backend/";
        WebImConfig.backendUrl = s + "/backend/";
        WebImConfig.serverUrl = s + "/webim/index.php";
        WebImConfig.serverHost = server.host();
        WebImConfig.activeServer = server.host();

        // The captcha address is a preference that CheckVersion's capichaUrl overwrites later;
        // until then the screens would fall back to the address written in the code.
        Application app = RuntimeEnvironment.getApplication();
        if (app != null) {
            app.getSharedPreferences("life-business", 0).edit()
                    .putString("random_code_url", s + "/captcha?module=mclient_captcha&dir=common").commit();
        }
    }

    /** Sets a static field by reflection; a class or field that doesn't exist (yet) is left out. */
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
