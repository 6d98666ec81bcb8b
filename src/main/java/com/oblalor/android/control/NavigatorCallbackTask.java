/*
 * Runnable posted by CursorPageNavigator that hands a prepared result to the navigator's callback
 * when it runs.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.post.HouseDataResult;

final class NavigatorCallbackTask implements Runnable {

    NavigatorCallbackTask(CursorPageNavigator pageNavigator, HouseDataResult houseDataResult) {
        this.pageNavigator = pageNavigator;
        this.houseDataResult = houseDataResult;
    }

    @Override
    public void run() {
        // The callback is read when the task runs, not when it was posted.
        pageNavigator.callback.onLoaded(houseDataResult);
    }

    final CursorPageNavigator pageNavigator;
    final HouseDataResult houseDataResult;
}
