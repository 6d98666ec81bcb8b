/*
 * Shows a two-button screen and gives each button its own click listener object, built with this
 * activity; the screen itself keeps no state.
 */
package com.oblalor.android.broker.fragment;

import android.os.Bundle;

import com.oblalor.android.broker.R;
import com.oblalor.im.activity.BaseActivity;

public class AddTestDatasActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_test);

        findViewById(R.id.add_more_datas).setOnClickListener(new AddMoreDatasClickListener(this));
        findViewById(R.id.add_n_datas).setOnClickListener(new AddNDatasClickListener(this));
    }
}
