/*
 * Applies a tag load result on the UI thread. A null result or one with an empty version closes
 * the dialog and shows an error alert. Otherwise the category list becomes selectedItem and the
 * list is rebuilt.
 */
package com.oblalor.android.ui;

import android.text.TextUtils;

import com.oblalor.android.secondhand.model.HomeData;

/**
 * 在UI线程中处理二手标签的加载结果
 */
final class TagLoadRunnable implements Runnable {
    final TagDataCallback owner;
    final Object data;

    TagLoadRunnable(TagDataCallback owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void run() {
        HomeData homeData = (HomeData) this.data;
        if (homeData == null || TextUtils.isEmpty(homeData.getVersion())) {
            this.owner.owner.dialog.dismiss();
            this.owner.owner.activity.showAlertDialog("获取二手标签失败，请稍后再试");
            return;
        }
        this.owner.owner.selectedItem = homeData.getCategoryList();
        this.owner.owner.populateList();
    }
}
