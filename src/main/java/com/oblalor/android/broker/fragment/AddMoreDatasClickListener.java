/*
 * Test helper that inserts 100 sample customers by running AddNDatasClickListener with count 100
 * on the same view.
 */
package com.oblalor.android.broker.fragment;

import android.view.View;

/**
 * 测试用：一次加 100 条测试客户
 */
final class AddMoreDatasClickListener implements View.OnClickListener {
    final AddTestDatasActivity activity;

    AddMoreDatasClickListener(AddTestDatasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AddNDatasClickListener(activity, 100).onClick(v);
    }
}
