/*
 * Shows the post list for one residential compound picked on a map. On create, it builds a list
 * loader from the launching intent's map bounds, compound id, and price, room-layout and area
 * filters, then starts loading.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblalor.android.data.loader.PostListLoader;

/**
 * 小区找房
 */
public class MapXiaoquHouseListActivity extends PostListBaseActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        reloadData(true);

    }

    @Override
    protected final void reloadData(final boolean showProgressbar) {
        // Drops the previous adapter before a new loader is installed and run.
        releaseAdapter();
        final Intent intent = getIntent();
        final PostListLoader loader = new PostListLoader();
        loader.northWest = intent.getStringExtra("extra_latlng_northwest");
        loader.southEast = intent.getStringExtra("extra_latlng_southeast");
        // A missing compound id falls back to 0.
        loader.locationId = intent.getIntExtra("extra_xiaoqu_id", 0);
        loader.price = intent.getStringExtra("extra_price");
        loader.layoutType = intent.getStringExtra("extra_huxingshi");
        loader.area = intent.getStringExtra("extra_area");
        setDataLoader(loader);

        loader.load();
        // The loading spinner appears only when asked for, so a quiet refresh keeps the current
        // views.
        if (showProgressbar) {
            this.hideAllViews();
            this.loadingContainer.setVisibility(View.VISIBLE);
        }
    }
}
