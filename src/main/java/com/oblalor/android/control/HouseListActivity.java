/*
 * Lists houses for one compound or posts related to a given post, chosen by the extra_from value
 * in sourceFrom. parseIntent reads the inputs for the chosen path, and onCreate then loads filters
 * and data. Values 15 and 33 take the compound path: price filters come from the PriceFilterResult
 * cache or a SearchParams request, and reloadData builds XiaoquParams from selectedFilters. Value
 * 16 loads related posts through an HttpClient request and loads no filters. Each reload clears
 * its path's cache prefix and hands a new PostListLoader to setDataLoader, and onDestroy clears
 * both prefixes.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.DataCore;
import com.oblalor.android.api.PriceFilterResult;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.CacheManager;
import com.oblalor.android.data.post.PostListLoader;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.request.HttpClient;
import com.oblalor.android.request.SearchParams;
import com.oblalor.android.request.XiaoquParams;

import java.util.ArrayList;

/**
 * 小区房源列表 (价格带过来的房源列表,相关房源列表也可以用)
 */
public class HouseListActivity extends PostListBaseActivity {

    private String cityDomain;
    private String xiaoquPinyin;
    private int subcategoryId;
    private PostData2 relatedPost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enableHardwareAcceleration();
        super.onCreate(savedInstanceState);
        if (!mApplicationStopedUnexpectedly) {
            loadFilters();
            reloadData(true);
        }
    }

    @Override
    protected final boolean parseIntent() {
        // A failure in the base parsing is returned unchanged, before extra_from is read.
        if (!super.parseIntent()) {
            return false;
        }
        // 小区房源
        sourceFrom = getIntent().getIntExtra("extra_from", 15);
        // The compound path needs all three extras; if any is missing, it logs the values, shows a
        // toast and returns false. Values other than 15, 33 and 16 pass with no inputs, so
        // loadFilters and reloadData then start no request.
        if (sourceFrom == 15 || sourceFrom == 33) {
            cityDomain = getIntent().getStringExtra("extra_citydomain");
            xiaoquPinyin = getIntent().getStringExtra("extra_xiaoqu_pinyin");
            subcategoryId = getIntent().getIntExtra("extra_subcategoryid", -1);
            if (TextUtils.isEmpty(cityDomain) || TextUtils.isEmpty(xiaoquPinyin) || subcategoryId == -1) {
                Logger.d("HouseListActivity", "mCityDomain: " + cityDomain + ", mXiaoquPinyin: " + xiaoquPinyin
                        + ", mSubcategoryId: " + subcategoryId);
                toast("小区信息缺失！");
                return false;
            }
        } else if (sourceFrom == 16) {
            // The related post is looked up in the DataCore cache under the key passed as
            // extra_post.
            relatedPost = (PostData2) DataCore.getCache(getIntent().getStringExtra("extra_post"), true);
        }

        return true;
    }

    @Override
    protected final void loadFilters() {
        if (sourceFrom == 15 || sourceFrom == 33) {
            // Cached filters are keyed by city domain and subcategory; on a miss, a SearchParams
            // request reports to HouseListCallback typed with PriceFilterResult.
            ArrayList priceFilters = PriceFilterResult.getCachedFilters(cityDomain, subcategoryId);
            if (priceFilters != null) {
                showFilters(priceFilters);
            } else {
                SearchParams p = new SearchParams();
                p.cityDomain = cityDomain;
                p.subcategoryId = subcategoryId;
                p.listener = new HouseListCallback(this, PriceFilterResult.class);
                HttpService.getInstance().submit(p);
            }
        }
    }

    @Override
    protected final void reloadData(boolean showLoadingView) {
        // The previous adapter is released before any new request.
        releaseAdapter();

        if (sourceFrom == 15 || sourceFrom == 33) {
            // Old compound results are cleared so that the new filter values apply.
            CacheManager.getInstance().clearWithPrefix("xiaoqu_post_");
            XiaoquParams p = new XiaoquParams();
            p.cityDomain = cityDomain;
            p.xiaoquPinyin = xiaoquPinyin;
            p.subcategoryId = subcategoryId;

            // Only selected filters are copied; for example, with only a price chosen, houseType
            // and area keep their defaults.
            if (selectedFilters.containsKey("price")) {
                p.price = ((FilterOption) selectedFilters.get("price")).value;
            }
            if (selectedFilters.containsKey("huxing")) {
                p.houseType = ((FilterOption) selectedFilters.get("huxing")).value;
            }
            if (selectedFilters.containsKey("area")) {
                p.area = ((FilterOption) selectedFilters.get("area")).value;
            }

            PostListLoader dataLoader = new PostListLoader();
            dataLoader.request = p;
            // The request and loader point at each other: the loader holds the request, and the
            // request reports back to the loader as its listener.
            p.listener = dataLoader;
            setDataLoader(dataLoader);
            dataLoader.load();
        } else if (sourceFrom == 16) {
            CacheManager.getInstance().clearWithPrefix("related_post_");
            HttpClient p = new HttpClient();
            p.relatedPost = relatedPost;
            PostListLoader dataLoader = new PostListLoader();
            dataLoader.request = p;
            p.listener = dataLoader;
            setDataLoader(dataLoader);
            dataLoader.load();
        }

        // onCreate passes true, so the first load hides the other views and shows
        // loadingContainer.
        if (showLoadingView) {
            hideAllViews();
            loadingContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both prefixes are cleared, whichever path this instance used.
        CacheManager.getInstance().clearWithPrefix("xiaoqu_post_");
        CacheManager.getInstance().clearWithPrefix("related_post_");
    }
}
