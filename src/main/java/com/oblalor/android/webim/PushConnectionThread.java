/*
 * Runs one socket session at a time against ImNetworkManager's host and port, writing a hand-built
 * HTTP request and then handing the open socket to the manager's readMessages. The thread and the
 * manager share lastActivityTime and syncCompleted, which bound each session and drive the
 * catch-up request. Another thread stops it through shutdown.
 */
package com.oblalor.android.webim;

import android.os.SystemClock;

import com.oblalor.android.GJApplication;

import java.io.OutputStream;
import java.net.Socket;

/**
 * Keeps the long-polling connection (GET /recvmsg) of the old web IM open and reconnects every
 * 5 seconds while running. The first read after a connect asks for the messages missed.
 */
final class PushConnectionThread extends Thread {
    final ImNetworkManager manager;
    private Socket socket;
    /**
     * Volatile so a shutdown called from another thread is seen by both loops.
     */
    private volatile boolean running = true;

    PushConnectionThread(ImNetworkManager manager) {
        super("PushConnectionThread");
        this.manager = manager;
    }

    @Override
    public final void run() {
        while (running) {
            try {
                if (manager.canEstablishConnection()) {
                    // Drops any previous socket before opening a new one, so at most one is held.
                    closeSocket();
                    socket = new Socket(ImNetworkManager.serverHost, ImNetworkManager.serverPort);
                    // A blocking read on this socket gives up after 210000 ms, 3.5 minutes, the
                    // same span as the idle limit below.
                    socket.setSoTimeout(210000);
                    String userId = LoginIdProvider.getUserKey(GJApplication.getInstance());
                    StringBuilder request = new StringBuilder();
                    request.append("GET /recvmsg?userid=").append(userId).append("&version=android_gjsh_")
                            .append(GJApplication.versionId).append("&domain=lxf HTTP/1.1\r\n");
                    request.append("User-Agent: Android/").append(GJApplication.versionId).append("\r\n");
                    request.append("Host: ").append(ImNetworkManager.serverHost).append(":")
                            .append(ImNetworkManager.serverPort).append("\r\n");
                    request.append("Accept: */*\r\n");
                    request.append("Connection: keep-alive\r\n\r\n");
                    OutputStream out = socket.getOutputStream();
                    out.write(request.toString().getBytes());
                    out.flush();
                    manager.lastActivityTime = SystemClock.elapsedRealtime();
                    // Cleared on every connect, so the first pass of each new session requests the
                    // messages missed.
                    manager.syncCompleted = false;
                    // The session ends once more than 210000 ms have passed since
                    // lastActivityTime, which is set at the connect just above.
                    while (running && socket.isConnected()
                            && SystemClock.elapsedRealtime() - manager.lastActivityTime <= 210000L) {
                        if (!manager.syncCompleted) {
                            manager.requestUnreceivedMessages();
                        }
                        manager.readMessages(socket);
                        // shutdown closes and nulls the socket from another thread, so this check
                        // leaves the loop as soon as a read returns.
                        if (socket == null || socket.isClosed()) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // the next pass reconnects
            } finally {
                try {
                    // Runs after every pass, whether it failed, was refused by
                    // canEstablishConnection or ended, so an unreachable server is tried at most
                    // once per 5 s.
                    Thread.sleep(5000L);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    private void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Closing the socket ends a blocked read so the thread can leave its loops.
     */
    final void shutdown() {
        running = false;
        closeSocket();
    }
}
