/*
 * Checks once per second whether the app process is in the foreground. On a switch from background
 * to foreground, it reconnects the push connection if credentials are saved and no connection
 * thread is held. previousForeground starts true, so being in the foreground at startup triggers
 * nothing.
 */
package com.oblalor.android.webim;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.login.LoginManager;

final class ForegroundMonitorThread extends Thread {

    
    boolean previousForeground = true;

    
    final ImNetworkManager manager;

    ForegroundMonitorThread(ImNetworkManager manager) {
        this(manager, (byte) 0);
    }

    private ForegroundMonitorThread(ImNetworkManager manager, byte ignored) {
        super();
        this.manager = manager;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                while (true) {
                    boolean foreground = ImNetworkManager.isAppInForeground();
                    if (foreground != previousForeground) {
                        if (foreground) {
                            Logger.info("IMNetwork", "App on foreground");
                            if (LoginManager.hasSavedCredentials(GJApplication.getInstance())) {
                                if (!manager.isConnected()) {
                                    // Setting canConnect first lets connect() pass
                                    // canEstablishConnection even after a FORCEOFF frame had
                                    // cleared it.
                                    manager.canConnect = true;
                                    manager.connect();
                                }
                            }
                        }
                    }
                    previousForeground = foreground;
                    // Sleep can throw, for example on interrupt. Any exception leaves the inner
                    // loop, the empty catch swallows it, and the outer loop starts polling again,
                    // so run never returns.
                    sleep(1000L);
                }
            } catch (Exception e) {
            }
        }
    }
}
