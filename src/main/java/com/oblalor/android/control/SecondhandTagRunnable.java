/*
 * Applies second-hand tag data to the cascade popup. Missing data or an empty version closes the
 * popup and shows an alert; otherwise the category list becomes the item's default tree, shown at
 * level 2 with the current selection highlighted.
 */
package com.oblalor.android.control;

import android.text.TextUtils;

import com.oblalor.android.secondhand.model.HomeData;

/**
 * 获取二手标签运行
 */
final class SecondhandTagRunnable implements Runnable {

    SecondhandTagRunnable(SecondhandTagCallback callback, Object obj) {
        this.callback = callback;
        result = obj;
    }

    @Override
    public final void run() {
        HomeData cd = (HomeData) result;
        // A null result and an empty version are treated as the same failure.
        if ((cd == null) || TextUtils.isEmpty(cd.getVersion())) {
            callback.loader.activity.cascadePopup.dismiss();
            callback.loader.activity.showAlertDialog("获取二手标签失败，请稍后再试");
            return;
        } else {
            // setDefaultItem runs before setRootItem because the popup's root is read back through
            // getDefaultItem.
            callback.loader.item.setDefaultItem(cd.getCategoryList());
            callback.loader.activity.cascadePopup.setRootItem(callback.loader.item.getDefaultItem(), 2);
            callback.loader.activity.cascadePopup.selectPath(callback.loader.item.getSelectedItem());
            return;
        }
    }

    private final SecondhandTagCallback callback;
    private final Object result;
}
