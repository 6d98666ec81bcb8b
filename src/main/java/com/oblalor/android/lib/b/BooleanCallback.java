/*
 * Callback that hands one boolean result to its implementer through onResult.
 */
package com.oblalor.android.lib.b;

public interface BooleanCallback {
    void onResult(final boolean result);
}
