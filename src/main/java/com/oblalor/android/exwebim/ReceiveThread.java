/*
 * Keeps a long-lived HTTP connection to the webim server open and reads pushed messages from it.
 * Each pass of the outer loop checks the owner's shouldConnect, replaces any old socket, sends a
 * hand-built GET request and then reads until the connection drops, goes idle or the thread is
 * stopped. After that it waits five seconds and tries again. The lastActiveTime and connected
 * fields are shared with WebimConnection and SyncCallback, and shutdown, called from another
 * thread, ends the loop.
 */
package com.oblalor.android.exwebim;

import android.os.SystemClock;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.Logger;

import java.io.OutputStream;
import java.net.Socket;

final class ReceiveThread extends Thread {
    public ReceiveThread(WebimConnection connection) {
        super("ReceiveThread");
        this.running = true;
        this.owner = connection;
    }

    @Override
    public final void run() {
        while (this.running) {
            try {
                if (this.owner.shouldConnect()) {
                    StringBuffer buffer;
                    String query;
                    Logger.debug("IMNetwork", "openSocket: "
                            + GJApplication.customerId);
                    // Closing first means a reconnect does not leave the previous socket and
                    // stream open.
                    closeSocket();
                    this.socket = new Socket(WebimConnection.webimHost,
                            WebimConnection.webimPort);
                    this.socket
                            .setSoTimeout(210000);
                    this.outputStream = this.socket.getOutputStream();
                    String userId = WebimHelper
                            .getUserId(GJApplication.getInstance());
                    buffer = new StringBuffer();
                    query = "version=android_gjsh_"
                            + GJApplication.versionId + "&domain=lxf";
                    buffer.append(
                            "GET /recvmsg?userid=" + userId + "&" + query
                                    + " HTTP/1.1\r\n");
                    Logger.debug("test", "openSocket:-----------" + buffer);
                    buffer.append(
                            "User-Agent: Android/" + GJApplication.versionId)
                            .append("\r\n");
                    buffer.append(
                            "Host: " + WebimConnection.webimHost + ":"
                                    + WebimConnection.webimPort).append("\r\n");
                    buffer.append("Accept: */*").append("\r\n");
                    buffer.append("Connection: keep-alive").append("\r\n");
                    // The blank line ends the HTTP headers; the request has no body.
                    buffer.append("\r\n");
                    this.outputStream.write(buffer.toString().getBytes());
                    this.outputStream.flush();
                    // Idle time counts from the moment the request is sent; the loop below drops
                    // the connection once more than 210000 ms pass without this value moving
                    // forward.
                    this.owner.lastActiveTime = SystemClock.elapsedRealtime();
                    if (Logger.enabled) {
                        Logger.debug("IMNetwork", buffer.toString());
                    }
                    // Reset to false so the loop below asks for messages missed while offline;
                    // SyncCallback.onHttpComplete sets it back to true, and until something does,
                    // the fetch repeats on every pass.
                    this.owner.connected = false;

                    while (this.running
                            && this.socket.isConnected()
                            && SystemClock.elapsedRealtime()
                                    - this.owner.lastActiveTime <= 210000L
                            && !(isDisconnected(this.socket)
                                    .booleanValue())) {
                        if (!(this.owner.connected)) {
                            WebimConnection.fetchUnreceivedMessages(this.owner);
                        }
                        WebimConnection.readMessages(this.owner, this.socket);
                    }
                    Logger.warn("IMNetwork", "connection closed");
                }
            } catch (Exception ex) {
                Logger.error("IMNetwork", ex);
            } finally {
                try {
                    // Sleeping in finally spaces out every pass, whether it connected, failed or
                    // found shouldConnect false, so the loop tries at most once every five
                    // seconds.
                    Thread.sleep(5000L);
                } catch (InterruptedException e) {
                  //ignore
                }
            }
        }
    }

    private void closeSocket() {
        try {
            if (this.outputStream != null) {
                this.outputStream.close();
                this.outputStream = null;
            }
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
        } catch (Exception exception) {
            Logger.error("IMNetwork", exception);
        }
    }

    // sendUrgentData fails once the connection is no longer usable
    private static Boolean isDisconnected(Socket socket) {
        Boolean disconnected;
        try {
            socket.sendUrgentData(0);
            disconnected = false;
        } catch (Exception exception) {
            disconnected = true;
        }
        return disconnected;
    }

    /**
     * Clearing running before closing the socket makes a read blocked on it throw, so the loop
     * ends after its five-second sleep.
     */
    public final void shutdown() {
        this.running = false;
        closeSocket();
    }

    final WebimConnection owner;
    private Socket socket;
    private OutputStream outputStream;
    private volatile boolean running;
}
