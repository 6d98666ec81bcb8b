/*
 * Polls once a second whether the app is in the foreground and, on each switch from background to
 * foreground, reconnects the owning connection if login credentials are saved and it is not
 * already connected.
 */
package com.oblalor.android.exwebim;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.Logger;

final class ForegroundWatcher extends Thread {
    ForegroundWatcher(WebimConnection connection) {
        // Starting as true means an app that is already in the foreground when the thread starts
        // does not trigger a reconnect.
        this.lastForeground = true;
        this.owner = connection;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                boolean foreground = WebimConnection.isForeground(this.owner);
                if (foreground != this.lastForeground && foreground) {
                    Logger.info("IMNetwork", "App on foreground");
                    if (LoginManager.hasSavedCredentials(GJApplication
                            .getInstance()) && !this.owner.isConnected()) {
                        WebimConnection.enableReconnect(this.owner, true);
                        this.owner.connect();
                    }
                }
                this.lastForeground = foreground;
                sleep(1000);
            } catch (Exception exception) {
            }
        }
    }

    final WebimConnection owner;
    boolean lastForeground;
}
