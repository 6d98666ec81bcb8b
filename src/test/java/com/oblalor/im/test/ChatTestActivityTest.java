/*
 * Starts ChatTestActivity against a local ServerSocket, whose address goes into the activity's
 * static host and port. The test then sends two UTF-8 lines and waits until the activity shows
 * both.
 */
package com.oblalor.im.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChatTestActivityTest {

    @Test
    public void showsTheLinesTheServerSends() throws Exception {
        // Port 0 takes a free port, and a backlog of 1 serves the single connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ChatTestActivity.host = "127.0.0.1";
            ChatTestActivity.port = server.getLocalPort();
            ActivityController<ChatTestActivity> controller = Robolectric.buildActivity(ChatTestActivity.class).setup();
            // accept blocks until the activity connects, which it has to begin during setup.
            try (Socket client = server.accept()) {
                OutputStream out = client.getOutputStream();
                out.write("你好\n再见\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
                ChatTestActivity activity = controller.get();
                long end = System.currentTimeMillis() + 5000;
                // Polls for up to 5 seconds, idling the main looper so the activity's posted
                // updates run. line holds the last line read, with its newline.
                while (!activity.line.equals("再见\n") && System.currentTimeMillis() < end) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertEquals("你好\n再见\n", activity.chatView.getText().toString());
            }
            controller.pause().stop().destroy();
        }
    }
}
