/*
 * Information list fixed to category "71", with the filter bar off and the microclass title.
 */
package com.oblalor.android.broker.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.broker.microclass.InformationListActivity;

public class MicroClassListActivity extends InformationListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate runs; showFilterBar is changed only after it returns.
        categoryId = "71";

        super.onCreate(savedInstanceState);

        showFilterBar = false;
    }

    @Override
    protected final void setupTitle() {
        TextView title = (TextView) findViewById(R.id.center_text);
        title.setText(R.string.ganji_microclass);
    }
}
