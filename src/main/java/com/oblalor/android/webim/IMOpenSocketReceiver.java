/*
 * Opens or closes the IM connection on request by broadcast. A close action disconnects. For an
 * open action with a missing customer id or one equal to this app's, any live connection is
 * dropped and a new one is made. With a different customer id, it reconnects only when the login
 * id matches the current login and a connection is already live. Otherwise it returns without
 * connecting.
 */
package com.oblalor.android.webim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.Logger;

public class IMOpenSocketReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null or empty action is ignored.
        if (!TextUtils.isEmpty(action)) {
            Logger.debug("IMNetwork", "IMOpenSocketReceiver received: " + action);
            if (action.equals(BroadcastActions.openSocketAction)) {

                String customerId = intent.getStringExtra("customer_id");
                String loginId = intent.getStringExtra("login_id");
                // Another customer id counts only for the same logged-in user with a live
                // connection, which is dropped here before the connect below.
                if (customerId != null && !customerId.equals(GJApplication.customerId)) {
                    if (loginId != null && loginId.equals(LoginManager.getLoginId())) {
                        if (ImNetworkManager.getInstance().isConnected()) {
                            ImNetworkManager.getInstance().disconnect();
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    if (ImNetworkManager.getInstance().isConnected()) {
                        ImNetworkManager.getInstance().disconnect();
                    }
                }
                ImNetworkManager.getInstance().connect();
            } else if (action.equals(BroadcastActions.closeSocketAction)) {
                ImNetworkManager.getInstance().disconnect();
            }
        }
    }

}
