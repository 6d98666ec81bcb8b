package com.oblalor.android.broker;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppComponentFactory;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * Part of the device that AppStart and the tests run the app on: the manifest's receivers. A phone
 * creates a manifest receiver when a broadcast reaches it, after the application's onCreate, and
 * matches a broadcast against the receiver's manifest filters (actions, categories, data). Robolectric
 * creates each one with the application, before its onCreate (so the receiver's static action names,
 * built from AppConstants.basePackage that onCreate sets, miss ".broker"), and registers it under the
 * filters' actions only. With this shadow the receiver registered then is a stand-in that creates the
 * app's receiver when a broadcast reaches it; {@link #install} (AppStart, once the application is
 * created) puts the app's receiver in its place under its manifest filters. Registered in
 * robolectric.properties.
 */
@Implements(AppComponentFactory.class)
public class ManifestReceiverShadow {

    @Implementation
    public BroadcastReceiver instantiateReceiver(ClassLoader cl, String className, Intent intent) throws Exception {
        // no intent: the host registering the manifest's receivers with the application
        return intent == null ? new Later(className) : (BroadcastReceiver) cl.loadClass(className).newInstance();
    }

    /** Each manifest receiver, created now, under its manifest filters instead of the stand-in. */
    static void install(Application app) throws Exception {
        for (ShadowApplication.Wrapper w : new ArrayList<ShadowApplication.Wrapper>(shadowOf(app).getRegisteredReceivers())) {
            if (w.broadcastReceiver instanceof Later) {
                String name = ((Later) w.broadcastReceiver).name;
                BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(name).newInstance();
                app.unregisterReceiver(w.broadcastReceiver);
                for (IntentFilter f : shadowOf(app.getPackageManager()).getIntentFiltersForReceiver(new ComponentName(app, name))) {
                    app.registerReceiver(receiver, f, w.flags);
                }
            }
        }
    }

    /** The app's receiver, created when a broadcast for it arrives. */
    static final class Later extends BroadcastReceiver {
        final String name;

        Later(String name) {
            this.name = name;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getComponent() != null && !name.equals(intent.getComponent().getClassName())) {
                return;
            }
            try {
                ((BroadcastReceiver) Class.forName(name).newInstance()).onReceive(context, intent);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
