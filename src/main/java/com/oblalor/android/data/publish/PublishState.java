package com.oblalor.android.data.publish;

/**
 * Process-wide publish flag: set when a list screen opens the publish page, so a second publish
 * flow is not opened on top of it; the publish page clears it as it closes.
 */
public final class PublishState {

    public static boolean isPublishing = false;
}
