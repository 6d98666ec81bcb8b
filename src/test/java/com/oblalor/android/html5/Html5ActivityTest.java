/*
 * Exercises the HTML5 screen's JSON-RPC bridge by feeding requests straight into its rpcServer
 * instead of through a loaded page. opened builds the screen with a title and URL. Each test then
 * checks either the title bar or the next activity the screen started.
 */
package com.oblalor.android.html5;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.oblalor.android.GJApplication;
import com.oblalor.android.jsonrpc.JsonRpcRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The HTML5 page's bridge: the page retitles the native title bar, and its backToRootView call
 * opens the broker's tab home (the v2 way in).
 */
@RunWith(RobolectricTestRunner.class)
public class Html5ActivityTest {

    /**
     * Fills the four JSON-RPC 2.0 fields the server reads; a fixed id of "1" is enough because no
     * test reads a reply.
     */
    private static JsonRpcRequest request(String method, JSONObject params) {
        JsonRpcRequest req = new JsonRpcRequest();
        req.jsonrpc = "2.0";
        req.id = "1";
        req.method = method;
        req.params = params;
        return req;
    }

    /** The 推广中心 page, opened as the app opens it. */
    private static Html5Activity opened() {
        // Given a value before the activity is built, as in the other screen tests here.
        GJApplication.syncLock = new Object();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Html5Activity.class);
        intent.putExtra("extra_title", "推广中心");
        intent.putExtra("extra_url", "http://webapp.example/promote");
        Html5Activity activity = Robolectric.buildActivity(Html5Activity.class, intent).setup().get();
        // Runs posted main-thread work so the screen has settled before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void pageRetitlesTheScreenAndGoesBackToTheTabHome() throws Exception {
        Html5Activity activity = opened();

        // The title from extra_title is shown before any page call.
        assertEquals("推广中心", activity.titleText.getText().toString());

        activity.rpcServer.handleRequest(request("updateTitle", new JSONObject().put("text", "我的推广")));
        assertEquals("我的推广", activity.titleText.getText().toString());

        activity.rpcServer.handleRequest(request("backToRootView", new JSONObject()));
        // backToRootView is checked only through the activity it starts, compared by class name
        // string.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.oblalor.android.broker.activity.TabMainActivity", started.getComponent().getClassName());
    }

    @Test
    public void pageOpensAWebViewWithItsShareButton() throws Exception {
        Html5Activity activity = opened();

        // The control object asks for a share button: its text becomes the new screen's
        // extra_title and is_share_button_show is set to true.
        activity.rpcServer.handleRequest(request("createWebView", new JSONObject()
                .put("url", "http://webapp.example/house")
                .put("control", new JSONObject().put("type", "shareBtn").put("text", "房源详情"))));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("房源详情", started.getStringExtra("extra_title"));
        assertEquals(true, started.getBooleanExtra("is_share_button_show", false));
    }
}
