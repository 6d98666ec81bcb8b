/*
 * Delayed task that hands a stored load result to the navigator's listener, reading the listener
 * field when it runs rather than when it was scheduled.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.post.HouseDataResult;

final class NavigationLoadRunnable implements Runnable {
    final ItemNavigator navigator;
    final HouseDataResult result;

    NavigationLoadRunnable(ItemNavigator navigator1, HouseDataResult result1) {
        navigator = navigator1;
        result = result1;
    }

    public final void run() {
        navigator.listener.onLoaded(result);
    }
}
