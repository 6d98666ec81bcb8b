/*
 * Checks that fetching unreceived messages acknowledges them on the backend. waiting asks the test
 * backend directly which messages are still pending for user 500101, and the test first confirms
 * the viewing message is pending. It then starts WebimConnection's fetch and polls until the
 * backend no longer lists that message. The session saved first gives the fetch a logged-in user
 * 500101.
 */
package com.oblalor.android.exwebim;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblalor.android.broker.TestBackend;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.backend.BackendServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Messages fetched after connecting are acknowledged, so the server does not hand them out again.
 */
@RunWith(RobolectricTestRunner.class)
public class AckTest {

    /**
     * Posts GetNotRecvMsgs straight to the backend, with the interface name as a header and the
     * arguments as a form field, bypassing the app's network code, and returns the raw reply text.
     */
    private static String waiting(BackendServer server) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/backend/").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("interface", "GetNotRecvMsgs");
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write("jsonArgs={\"userid\":500101,\"mobiletype\":801,\"channel\":1009}".getBytes(StandardCharsets.UTF_8));
        out.close();
        return StreamUtils.readString(connection.getInputStream());
    }

    @Test
    public void syncedMessagesAreAcknowledged() throws Exception {
        BackendServer server = TestBackend.start();
        try {
            LoginManager.saveUserSession(RuntimeEnvironment.getApplication(), "500101", "zhangwei", "session",
                    "token", null);
            assertTrue(waiting(server).contains("周六下午方便看房吗"));

            WebimConnection.fetchUnreceivedMessages(WebimConnection.getInstance());

            // Polls for up to ten seconds. The loop leaves as soon as the message is gone, and the
            // final assert decides the result either way.
            long end = System.currentTimeMillis() + 10000;
            // the fetch and the acknowledgments run on the HTTP workers
            while (waiting(server).contains("周六下午方便看房吗") && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            assertFalse(waiting(server).contains("周六下午方便看房吗"));
        } finally {
            server.stop();
        }
    }
}
