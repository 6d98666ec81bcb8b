package com.oblalor.android.action;

/**
 * <p>活动数据回调.</p>
 *
 */
public interface ActionDataCallback {
    /**
     * 活动数据回调
     *
     * @param data 活动数据
     */
    void onActionDataLoaded(ActionData data);
}
