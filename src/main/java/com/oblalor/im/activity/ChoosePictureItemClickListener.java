/*
 * Item click listener for the picture chooser that keeps a reference to its activity. onItemClick
 * has an empty body, so tapping an item has no effect here.
 */
package com.oblalor.im.activity;

import android.view.View;
import android.widget.AdapterView;

final class ChoosePictureItemClickListener implements AdapterView.OnItemClickListener {
    final ChoosePictureActivity activity;

    ChoosePictureItemClickListener(ChoosePictureActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }
}
