/*
 * Test helper that inserts count sample customers through CustomerDao.add, ten by default, then
 * toasts the number added.
 */
package com.oblalor.android.broker.fragment;

import android.view.View;
import android.widget.Toast;

import com.oblalor.android.broker.data.customer.CustomerDao;
import com.oblalor.android.broker.data.customer.CustomerRecord;

/**
 * 测试用：往客户库里加 count 条测试客户
 */
final class AddNDatasClickListener implements View.OnClickListener {
    final AddTestDatasActivity activity;

    final int count;

    AddNDatasClickListener(AddTestDatasActivity activity) {
        this(activity, 10);
    }

    AddNDatasClickListener(AddTestDatasActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        for (int i = 0; i < count; i++) {
            CustomerRecord record = new CustomerRecord();
            record.name = "测试客户" + (i + 1);
            // Phone numbers count up from 13800000000; for example, the third record gets
            // 13800000002.
            record.phone = String.valueOf(13800000000L + i);
            record.demand = "测试数据";
            // Times are now plus i milliseconds, so getAll, which lists the newest first, shows
            // the last-added record first.
            record.time = now + i;
            CustomerDao.getInstance().add(record);
        }
        Toast.makeText(activity, "已添加" + count + "条测试客户", Toast.LENGTH_SHORT).show();
    }
}
