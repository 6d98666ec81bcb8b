/*
 * Wires a plain WebView to a JsonRpcRouter whose notification handler is PageServer. Raw messages
 * are then sent through GJNativeAPI as a page would send them, and each reply is read from the
 * last URL the WebView loaded. PageServer's three methods cover a normal result, a result flagged
 * is_error that becomes a JSON-RPC error, and a null result that sends nothing. The tests also
 * show that an unknown method gets code -32601, and that a wrong jsonrpc version or text that is
 * not JSON gets no reply.
 */
package com.oblalor.android.jsonrpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A page's JSON-RPC call reaches the server method of the same name, and the reply goes back to
 * the page as a script.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonRpcServerBaseTest {

    public static class PageServer extends JsonRpcServerBase {
        PageServer(JsonRpcRouter router) {
            super(null, null, router);
        }

        public JSONObject greet(JsonRpcRequest req) throws JSONException {
            return new JSONObject().put("hello", req.params.optString("name"));
        }

        public JSONObject login(JsonRpcRequest req) throws JSONException {
            // Returning is_error with a code and message makes the reply carry an error object
            // with that code and message.
            return new JSONObject().put("is_error", true).put("code", -32001).put("message", "请登录后再试");
        }

        public JSONObject later(JsonRpcRequest req) {
            // A null result means no answer now, so no script is loaded into the page.
            return null;
        }
    }

    private WebView webView;

    private JsonRpcRouter.GJNativeAPI page;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        activity.setContentView(webView);
        JsonRpcRouter router = new JsonRpcRouter(webView);
        router.setNotificationHandler(new PageServer(router));
        page = new JsonRpcRouter.GJNativeAPI(router);
    }

    /**
     * Sends the message, runs the main looper so any reply script is loaded, then strips the
     * javascript wrapper and the two trailing characters to parse the JSON argument. The last
     * loaded URL persists, so null means nothing has been loaded in this test yet. That is why the
     * deferred test can expect null three times in a row.
     */
    private JSONObject reply(String message) throws JSONException {
        page.send(message);
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf(webView).getLastLoadedUrl();
        if (url == null) {
            return null;
        }
        String prefix = "javascript:window.GJNativeAPI_onMessage&&window.GJNativeAPI_onMessage(";
        assertEquals(prefix, url.substring(0, prefix.length()));
        return new JSONObject(url.substring(prefix.length(), url.length() - 2));
    }

    @Test
    public void callAnswersWithTheMethodsResult() throws Exception {
        JSONObject response = reply("{\"jsonrpc\":\"2.0\",\"id\":\"7\",\"method\":\"greet\",\"params\":{\"name\":\"张三\"}}");

        assertEquals("7", response.getString("id"));
        assertEquals("张三", response.getJSONObject("result").getString("hello"));
    }

    @Test
    public void errorResultsAndUnknownMethodsAnswerWithAnError() throws Exception {
        JSONObject refused = reply("{\"jsonrpc\":\"2.0\",\"id\":\"8\",\"method\":\"login\",\"params\":{}}");
        assertEquals(-32001, refused.getJSONObject("error").getInt("code"));
        assertEquals("请登录后再试", refused.getJSONObject("error").getString("message"));

        JSONObject unknown = reply("{\"jsonrpc\":\"2.0\",\"id\":\"9\",\"method\":\"format\",\"params\":{}}");
        // -32601 is JSON-RPC 2.0's method-not-found code, and the call's id 9 is still echoed.
        assertEquals(-32601, unknown.getJSONObject("error").getInt("code"));
        assertEquals("9", unknown.getString("id"));
    }

    @Test
    public void deferredCallsAndBadMessagesGetNoImmediateAnswer() throws Exception {
        assertNull(reply("{\"jsonrpc\":\"2.0\",\"id\":\"10\",\"method\":\"later\",\"params\":{}}"));
        assertNull(reply("{\"jsonrpc\":\"1.0\",\"id\":\"11\",\"method\":\"greet\"}"));
        assertNull(reply("not json"));
    }
}
