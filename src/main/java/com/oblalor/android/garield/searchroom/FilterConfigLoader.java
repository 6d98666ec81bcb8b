package com.oblalor.android.garield.searchroom;

import android.content.Context;

import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpService;

import java.util.HashMap;
import java.util.List;

/**
 * The filter groups of the request form per house category, fetched once (interface
 * GetRequestFilterConfig) and kept for the run.
 */
final class FilterConfigLoader {
    private static final HashMap<Integer, List> filters = new HashMap<Integer, List>();

    static List getFilters(int category, Context context) {
        return filters.get(category);
    }

    static void putFilters(int category, List groups) {
        filters.put(category, groups);
    }

    static void loadFilters(Context context, HttpCompleteListener callback) {
        ApiRequest request = new ApiRequest();
        request.interfaceName = "GetRequestFilterConfig";
        request.setListener(callback);
        HttpService.getInstance().submit(request);
    }
}
