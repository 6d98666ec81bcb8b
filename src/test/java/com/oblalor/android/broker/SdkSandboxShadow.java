package com.oblalor.android.broker;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the device that AppStart and the tests run the app on: an activity embedded through
 * LocalActivityManager starts on ActivityThread's own launch path, which first asks whether the intent
 * is for the SDK sandbox through the thread's system context; Robolectric's thread has none, so the
 * start fails. On a phone the answer for the app's own activities is no, and so it is here.
 * Registered in robolectric.properties.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class SdkSandboxShadow {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
