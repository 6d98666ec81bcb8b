/*
 * This is the callback fired when the selection in the customer list changes.
 */
package com.oblalor.android.broker.activity;

/**
 * 客户列表里的选中状态变了
 */
public interface OnCustomerSelectListener {
    void onSelectChanged();
}
