/*
 * Turns a tap on the recommended-app list into a prompt asking whether to download that app.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.datamodel.RecommendApp;

/**
 * A recommended app: asks whether to get it.
 */
final class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    final DonkeyGalleryActivity activity;

    RecommendItemClickListener(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes getRecommendApps directly, so that list must be in the adapter's order;
        // the raw element is cast to RecommendApp.
        RecommendApp app = (RecommendApp) activity.toolsData.getRecommendApps().get(position);
        // The app is passed along with the question text built from its name.
        DonkeyGalleryActivity.showRecommendDialog(activity, "是否下载" + app.getName() + "？", app);
    }
}
