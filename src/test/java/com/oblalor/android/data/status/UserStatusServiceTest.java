/*
 * Tests UserStatusService, UserStatusUtils and UserStatusManager against a local HttpServer set as
 * WebImConfig.serverUrl. shouldRefresh takes the watched users and reports whether they changed;
 * the service then posts a getuserstatuss query with their ids, the reply's data map sets online
 * flags read through UserStatusManager.isOnline, and a status-change broadcast is expected. Badly
 * formed replies must leave saved statuses alone. Statuses are reached through static calls and
 * kept across tests, so each test uses its own user ids.
 */
package com.oblalor.android.data.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.oblalor.android.webim.WebImConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserStatusServiceTest {

    /**
     * Compared with the action of each broadcast the app has sent.
     */
    private static final String STATUS_CHANGE = "com.oblalor.android.webim.ACTION_WEB_IM_USER_STATUS_CHANGE";

    private HttpServer server;

    /**
     * Written on the server thread and read on the test thread; stays null until a request
     * arrives.
     */
    private volatile String query;

    private void serve(final String reply) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The full URI is kept so the query string can be checked.
                query = exchange.getRequestMethod() + " " + exchange.getRequestURI();
                byte[] body = reply.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        WebImConfig.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/webim/index.php";
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static UserStatusItem item(String userId, int status) {
        UserStatusItem item = new UserStatusItem();
        item.userId = userId;
        item.status = status;
        return item;
    }

    private static Vector<UserStatusItem> users(UserStatusItem... items) {
        Vector<UserStatusItem> list = new Vector<UserStatusItem>();
        for (UserStatusItem i : items) {
            list.add(i);
        }
        return list;
    }

    /**
     * Scans every broadcast the shadow application recorded, not just the last one.
     */
    private static boolean broadcastSeen(Application app) {
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        for (Intent i : intents) {
            if (STATUS_CHANGE.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void refreshQueriesWatchedUsersAndBroadcastsTheChange() throws Exception {
        serve("{\"data\":{\"101\":{\"status\":1,\"clientType\":\"android\"},\"102\":{\"status\":0,\"clientType\":\"\"}}}");
        Application app = RuntimeEnvironment.getApplication();
        // Sets 101 and 102 as the watched users before the service is created.
        UserStatusUtils.shouldRefresh(app, users(item("101", 0), item("102", 0)));
        UserStatusService service = Robolectric.buildService(UserStatusService.class).create().get();

        service.refresh();
        long end = System.currentTimeMillis() + 10000;
        while (!broadcastSeen(app) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(broadcastSeen(app));
        // The ids are joined with commas in the order they were given.
        assertEquals("POST /webim/index.php?op=getuserstatuss&userIds=101,102", query);
        // Status 1 in the reply means online and 0 means offline.
        assertTrue(UserStatusManager.isOnline("101"));
        assertFalse(UserStatusManager.isOnline("102"));
    }

    @Test
    public void noQueryWithoutWatchedUsers() throws Exception {
        serve("{\"data\":{}}");
        UserStatusUtils.shouldRefresh(RuntimeEnvironment.getApplication(), users());
        UserStatusService service = Robolectric.buildService(UserStatusService.class).create().get();

        // With no watched users the query must not go out; the 300 ms sleep gives a background
        // request time to arrive, and query stays null.
        service.queryStatus();
        Thread.sleep(300);

        assertEquals(null, query);
    }

    @Test
    public void badRepliesChangeNoStatus() {
        // Starts with 201 online so the bad replies below have a status to leave unchanged.
        UserStatusManager.save(null, item("201", 1));

        assertFalse(UserStatusManager.parseStatuses("<html>error</html>"));
        assertFalse(UserStatusManager.parseStatuses("{\"errorno\":1}"));
        // The third reply is well formed but repeats 201's saved status 1 and still returns false;
        // the status 0 reply then returns true and sets it offline.
        assertFalse(UserStatusManager.parseStatuses("{\"data\":{\"201\":{\"status\":1}}}"));
        assertTrue(UserStatusManager.isOnline("201"));
        assertTrue(UserStatusManager.parseStatuses("{\"data\":{\"201\":{\"status\":0}}}"));
        assertFalse(UserStatusManager.isOnline("201"));
    }

    @Test
    public void refreshIsAskedOnlyWhenTheWatchedUsersChange() {
        Application app = RuntimeEnvironment.getApplication();

        // A new list returns true, an identical one false, a changed status true and a dropped
        // user true; the statuses passed in are also stored, so 301 reads as online after the
        // third call.
        assertTrue(UserStatusUtils.shouldRefresh(app, users(item("301", 0), item("302", 1))));
        assertFalse(UserStatusUtils.shouldRefresh(app, users(item("301", 0), item("302", 1))));
        assertTrue(UserStatusUtils.shouldRefresh(app, users(item("301", 1), item("302", 1))));
        assertTrue(UserStatusUtils.shouldRefresh(app, users(item("301", 1))));
        assertTrue(UserStatusManager.isOnline("301"));
    }
}
