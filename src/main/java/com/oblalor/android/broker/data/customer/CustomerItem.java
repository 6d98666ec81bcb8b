/*
 * Wraps one CustomerRecord with a selected flag for the editable customer list.
 */
package com.oblalor.android.broker.data.customer;

/**
 * 编辑列表里的一行客户，带是否选中
 */
public class CustomerItem {
    private CustomerRecord record;

    public boolean selected;

    public void setRecord(CustomerRecord record) {
        this.record = record;
    }

    public CustomerRecord getRecord() {
        return record;
    }
}
