/*
 * Handles a map filter response. onHttpComplete turns a successful stream into a SearchFilter,
 * caches it and replaces the entry's extra with it before passing the entry on. onComplete asks
 * the activity to reload its category filters only when that extra is a SearchFilter.
 */
package com.oblalor.android.control;

import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.data.datamodel.SearchFilter;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;

import java.io.InputStream;

final class MapDetailCallback extends HttpResponseHandler{

    final GJMapActivity activity ;

    MapDetailCallback(GJMapActivity gjmapactivity) {
        activity = gjmapactivity;
    }


    public void onHttpComplete(HttpRequestEntry httpRequestEntry) {
        // State 0 with a non-null extra counts as success; otherwise the extra is passed on
        // unchanged.
        if (httpRequestEntry.state == 0 && (httpRequestEntry.extra != null)) {
            InputStream inputStream = (InputStream) httpRequestEntry.extra;
            SearchFilter searchFilter = ResponseParser.readObjectModel(inputStream);
            if(searchFilter!=null) {
                searchFilter.saveToCache(activity, -1, -1);
            }
            // A null parse result also replaces the stream, so the instanceof check in onComplete
            // fails and no reload happens.
            httpRequestEntry.extra = searchFilter;
        }
        super.onHttpComplete(httpRequestEntry);
    }

    public void onComplete(HttpRequestEntry httpRequestEntry) {
        // No reload is done once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        } else {
            if (httpRequestEntry.extra instanceof SearchFilter) {
                activity.loadCategoryFilters();
            }
        }
    }
    
}
