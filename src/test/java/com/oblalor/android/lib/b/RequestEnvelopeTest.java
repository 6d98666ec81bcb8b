/*
 * Runs a local JDK HttpServer and points the app's datashare and client log URLs at it, so
 * requests sent through NetworkQueue can be captured and answered. serve records each request's
 * headers, body and path, and replies with a fixed status and body, gzipped when asked. send
 * enqueues a request and blocks until its listener fires. The tests check the headers and form
 * body of an interface call, gzip unpacking, the state and codes for an HTTP error and an
 * unreachable host, and the batching of client log lines. stop shuts the server down after each
 * test.
 */
package com.oblalor.android.lib.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oblalor.android.GJApplication;
import com.oblalor.android.analytics.AnalyticsTracker;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.lib.util.StreamUtils;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The request envelope every interface call carries, and what listeners receive on success and on
 * the error paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GJApplication.class)
public class RequestEnvelopeTest {

    private HttpServer server;

    /**
     * These lists are filled on server threads and read on the test thread, so the code touching
     * them synchronizes on this test instance.
     */
    private final List<Headers> headers = new ArrayList<Headers>();

    private final List<String> bodies = new ArrayList<String>();

    private final List<String> paths = new ArrayList<String>();

    private void serve(final int status, final String reply, final boolean gzip) throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build the URLs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Locks the same object the client log test locks, so that test never reads a
                // half-recorded request.
                synchronized (RequestEnvelopeTest.this) {
                    headers.add(exchange.getRequestHeaders());
                    bodies.add(StreamUtils.readString(exchange.getRequestBody()));
                    paths.add(exchange.getRequestURI().getPath());
                }
                byte[] body = reply.getBytes("UTF-8");
                // Compressed with the Content-Encoding header set, so the client must unpack it to
                // get back the original body.
                if (gzip) {
                    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                    GZIPOutputStream out = new GZIPOutputStream(zipped);
                    out.write(body);
                    out.close();
                    body = zipped.toByteArray();
                    exchange.getResponseHeaders().set("Content-Encoding", "gzip");
                }
                // The content length is the byte count actually sent, which is the compressed size
                // when gzipped.
                exchange.sendResponseHeaders(status, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // These URLs are static, so every later request in this process goes to this server until
        // they are set again.
        HttpRequestBuilder.dataShareUrl = base + "/datashare/";
        AnalyticsTracker.clientLogUrl = base + "/ClientLog.ashx";
    }

    @After
    public void stop() {
        if (server != null) {
            // stop(0) closes the server without waiting for exchanges still running.
            server.stop(0);
        }
    }

    /**
     * The listener runs on a queue thread: the one-element array carries the entry back, and the
     * latch makes the test wait, failing with "no reply" after 20 seconds.
     */
    private static HttpRequestEntry send(HttpRequestEntry request) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final HttpRequestEntry[] result = new HttpRequestEntry[1];
        request.setListener(new HttpCompleteListener() {
            @Override
            public void onHttpComplete(HttpRequestEntry entry) {
                result[0] = entry;
                done.countDown();
            }
        });
        NetworkQueue.getInstance().enqueue(request);
        assertTrue("no reply", done.await(20, TimeUnit.SECONDS));
        return result[0];
    }

    /**
     * A GetPubTags call whose only form field is jsonArgs.
     */
    private static ApiRequest pubTags() {
        ApiRequest request = new ApiRequest();
        request.interfaceName = "GetPubTags";
        request.addParam("jsonArgs", "{\"categoryId\":14}");
        return request;
    }

    @Test
    public void interfaceCallCarriesTheStandardHeadersAndDeliversTheBody() throws Exception {
        serve(200, "{\"status\":0}", false);

        HttpRequestEntry entry = send(pubTags());

        // On a 200 reply, state and resultCode are both 0 and extra holds the body as a stream.
        assertEquals(0, entry.state);
        assertEquals(0, entry.resultCode);
        assertEquals("{\"status\":0}", StreamUtils.readString((InputStream) entry.extra));
        Headers sent = headers.get(0);
        assertEquals("/datashare/", paths.get(0));
        assertEquals("GetPubTags", sent.getFirst("interface"));
        assertEquals("json2", sent.getFirst("contentformat"));
        assertEquals(GJApplication.customerId, sent.getFirst("customerId"));
        assertEquals(GJApplication.getDeviceDescriptor(), sent.getFirst("clientAgent"));
        // agencyid comes from assets/agency.txt
        assertEquals("broker", sent.getFirst("agency"));
        // The body is form-encoded, so the jsonArgs value is URL-decoded before it is compared.
        assertEquals("{\"categoryId\":14}", URLDecoder.decode(bodies.get(0).substring("jsonArgs=".length()), "UTF-8"));
    }

    @Test
    public void gzipReplyIsUnpackedBeforeTheListenerReadsIt() throws Exception {
        serve(200, "{\"data\":[1,2,3]}", true);
        ApiRequest request = pubTags();
        request.putHeader("Accept-Encoding", "gzip");

        HttpRequestEntry entry = send(request);

        // The client asked for gzip, yet the listener still reads plain JSON.
        assertEquals("gzip", headers.get(0).getFirst("Accept-Encoding"));
        assertEquals("{\"data\":[1,2,3]}", StreamUtils.readString((InputStream) entry.extra));
    }

    @Test
    public void errorReplyKeepsItsBodyForTheCaller() throws Exception {
        serve(400, "[{\"Code\":100,\"Message\":\"frozen\"}]", false);

        HttpRequestEntry entry = send(pubTags());

        // A 400 reply gives state 2 and resultCode -1, while statusCode keeps 400 and the body
        // stays readable. HttpResult then reports failure with its generic server message, not the
        // body's Message.
        assertEquals(2, entry.state);
        assertEquals(400, entry.statusCode);
        assertEquals(-1, entry.resultCode);
        assertEquals("[{\"Code\":100,\"Message\":\"frozen\"}]", StreamUtils.readString((InputStream) entry.extra));
        HttpResult result = new HttpResult(entry);
        assertFalse(result.isSuccess());
        assertEquals("服务器暂时不可用，请稍后重试", result.getErrorMessage());
    }

    @Test
    public void unreachableServerIsANetworkError() throws Exception {
        // Binding a socket and closing it again yields a port with no listener, so the connection
        // is refused.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        HttpRequestBuilder.dataShareUrl = "http://127.0.0.1:" + port + "/datashare/";

        HttpRequestEntry entry = send(pubTags());

        // A refused connection gives state 1, resultCode -2 and no body, and HttpResult reports
        // its network failure message.
        assertEquals(1, entry.state);
        assertEquals(-2, entry.resultCode);
        assertNull(entry.extra);
        assertEquals("网络连接失败，请检查网络设置后重试", new HttpResult(entry).getErrorMessage());
    }

    @Test
    public void clientLogLinesAreSentInBatchesOfClientLogCount() throws Exception {
        serve(200, "true", false);
        AnalyticsTracker tracker = AnalyticsTracker.getInstance(GJApplication.getInstance());
        // With a batch size of 2, one tracked event must not be sent on its own, and a second one
        // sends both.
        tracker.setClientLogCount(2);
        // Events the app's own start logged go out first.
        tracker.flush();
        // The sleep lets that flush reach the server before the recorded bodies are cleared.
        Thread.sleep(300);
        synchronized (this) {
            bodies.clear();
        }

        tracker.trackEvent(512);
        Thread.sleep(300);
        synchronized (this) {
            // 300 ms after a single event, nothing has been sent.
            assertTrue(bodies.isEmpty());
        }
        tracker.trackEvent(38, "10");
        // Waits up to 20 seconds for the batch to arrive, checking the list under the lock.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            synchronized (this) {
                if (!bodies.isEmpty()) {
                    break;
                }
            }
            Thread.sleep(50);
        }

        assertEquals("/ClientLog.ashx", paths.get(0));
        // The logs form field holds one line per event. After decoding and splitting on newlines,
        // event 512 comes first, then 38 with "10" as its last comma-separated part.
        String logs = URLDecoder.decode(bodies.get(0).substring(bodies.get(0).indexOf("&logs=") + 6), "UTF-8");
        String[] lines = logs.split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0].startsWith("512,"));
        assertTrue(lines[1].startsWith("38,") && lines[1].endsWith(",10"));
    }
}
