package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblalor.android.data.post.XiaoquPostLoader;
import com.oblalor.android.search.XiaoquSearchParams;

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
        releaseAdapter();
        final Intent intent = getIntent();
        final XiaoquSearchParams params = new XiaoquSearchParams();
        params.northwest = intent.getStringExtra("extra_latlng_northwest");
        params.southeast = intent.getStringExtra("extra_latlng_southeast");
        params.xiaoquId = intent.getIntExtra("extra_xiaoqu_id", 0);
        params.price = intent.getStringExtra("extra_price");
        params.huxingshi = intent.getStringExtra("extra_huxingshi");
        params.area = intent.getStringExtra("extra_area");

        final XiaoquPostLoader loader = new XiaoquPostLoader();
        loader.params = params;
        params.loader = loader;
        setDataLoader(loader);

        loader.load();
        if (showProgressbar) {
            this.hideAllViews();
            this.loadingContainer.setVisibility(View.VISIBLE);
        }
    }
}
