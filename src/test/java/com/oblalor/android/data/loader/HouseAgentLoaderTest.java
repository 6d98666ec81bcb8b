/*
 * Runs HouseAgentLoader against a local HttpServer that answers every request with one fixed reply
 * and records each request; HttpRequestBuilder.dataShareUrl points at it. firstResult adds a
 * listener, starts a load and idles the main looper until the first HouseDataResult arrives or 10
 * seconds pass. The tests check the request line, headers and form fields, the paging flags that
 * follow from totalCount against the posts received, and that an errCode reply or a non-JSON reply
 * gives a failed result that stops further loading.
 */
package com.oblalor.android.data.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.post.HouseDataResult;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The broker's own listings: the GetPostList request and the page it turns into.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseAgentLoaderTest {

    /**
     * Set only by serve, so stop checks for null before stopping it.
     */
    private HttpServer server;

    /**
     * The server thread adds entries while the test thread reads them, so a thread-safe list is
     * used.
     */
    private final List<String> requests = new CopyOnWriteArrayList<String>();

    /**
     * Port 0 lets the system pick a free port, which is read back after start.
     */
    private void serve(final String reply) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                // Reads the whole request body in 1024-byte chunks until read returns 0 or less.
                for (int n; (n = in.read(buf)) > 0;) {
                    body.write(buf, 0, n);
                }
                // One line per request: method, path, the interface and contentformat headers,
                // then the body, for example starting "POST /datashare/ GetPostList json2".
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                        + exchange.getRequestHeaders().getFirst("interface") + " "
                        + exchange.getRequestHeaders().getFirst("contentformat") + " " + body.toString("UTF-8"));
                byte[] bytes = reply.getBytes("UTF-8");
                // The length is the UTF-8 byte count, not the character count, since the replies
                // hold Chinese text.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // Set after start so the chosen port is known.
        HttpRequestBuilder.dataShareUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/datashare/";
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Builds a success reply with totalCount and count posts numbered from 0; page(12, 10) gives
     * house ids "100" to "109", puids "900" to "909" and titles ending 0 to 9.
     */
    private static String page(int total, int count) throws Exception {
        JSONArray posts = new JSONArray();
        for (int i = 0; i < count; i++) {
            posts.put(new JSONObject().put("house_id", String.valueOf(100 + i)).put("title", "房源" + i)
                    .put("type", "1").put("puid", String.valueOf(900 + i)));
        }
        return new JSONObject().put("errCode", 0)
                .put("page", new JSONObject().put("totalCount", total).put("posts", posts)).toString();
    }

    /**
     * Keeps only the first result and ignores later callbacks; after 10 seconds without one it
     * returns null.
     */
    private static HouseDataResult firstResult(HouseAgentLoader loader) throws Exception {
        final HouseDataResult[] got = new HouseDataResult[1];
        loader.addListener(new DataCallback() {
            @Override
            public void onResult(Object result) {
                if (got[0] == null) {
                    got[0] = (HouseDataResult) result;
                }
            }
        });
        loader.load();
        long end = System.currentTimeMillis() + 10000;
        while (got[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return got[0];
    }

    @Test
    public void promotedListPageComesFromGetPostList() throws Exception {
        serve(page(12, 10));
        HouseAgentLoader loader = new HouseAgentLoader();
        // Set before load so it reaches the request as listType=1.
        loader.listType = 1;

        HouseDataResult result = firstResult(loader);

        assertTrue(result.success);
        assertTrue(result.firstPage);
        // More pages remain because 10 of 12 posts have arrived.
        assertTrue(result.hasMore);
        assertEquals(12, result.totalCount);
        assertEquals(10, result.items.size());
        assertEquals("房源0", result.items.get(0).getField("title"));
        assertEquals("100", result.items.get(0).getField("house_id"));
        String request = requests.get(0);
        // The request string is the failure message, so a mismatch shows what was sent.
        assertTrue(request, request.startsWith("POST /datashare/ GetPostList json2 "));
        // ucUserId is checked only as a key, with no value.
        for (String param : new String[] {"listType=1", "page=1", "pageSize=10", "categoryId=7", "feeType=1",
                "ucUserId="}) {
            assertTrue(request, request.contains(param));
        }
        // No biotopeId is expected, since the loader was given no xiaoqu.
        assertFalse(request, request.contains("biotopeId="));
    }

    @Test
    public void lastPageEndsLoading() throws Exception {
        serve(page(3, 3));
        HouseAgentLoader loader = new HouseAgentLoader();
        loader.listType = 2;

        HouseDataResult result = firstResult(loader);

        assertTrue(result.success);
        // All 3 of 3 posts arrived, so hasMore is false; a single recorded request shows no
        // follow-up page was asked for.
        assertFalse(result.hasMore);
        assertFalse(loader.canLoadMore());
        assertEquals(1, requests.size());
    }

    @Test
    public void refusedRequestGivesAFailedPage() throws Exception {
        // A readable reply with non-zero errCode must still count as failed, with null items.
        serve("{\"errCode\":403,\"msg\":\"对不起，你不是房产经纪人\"}");
        HouseAgentLoader loader = new HouseAgentLoader();

        HouseDataResult result = firstResult(loader);

        assertFalse(result.success);
        assertNull(result.items);
        assertFalse(loader.canLoadMore());
    }

    @Test
    public void unreadableReplyGivesAFailedPage() throws Exception {
        // A reply that is not JSON must also give a failed result.
        serve("<html>busy</html>");
        HouseAgentLoader loader = new HouseAgentLoader();

        HouseDataResult result = firstResult(loader);

        assertFalse(result.success);
        assertFalse(loader.canLoadMore());
    }
}
