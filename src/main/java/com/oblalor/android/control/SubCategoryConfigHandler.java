/*
 * Handles the filter-config response for a subcategory list. On success with non-null groups, the
 * parsed FilterConfig is cached in DataCore under a key suffixed with the category id. The raw
 * response stream is also saved to a per-category file in the app's acategories_new directory. A
 * failed response, or a config without groups, changes nothing.
 */
package com.oblalor.android.control;

import com.oblalor.android.DataCore;
import com.oblalor.android.api.DataResult;
import com.oblalor.android.data.datamodel.FilterConfig;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

final class SubCategoryConfigHandler extends HttpResponseHandler {
    SubCategoryConfigHandler(SubCategoryListActivity activity, Class class1) {
        super(class1);
        this.activity = activity;
    }

    @Override
    public final void onResult(HttpResult httpresult) {
        DataResult dataresult = (DataResult) httpresult;
        if (dataresult.isSuccess()) {
            FilterConfig config = dataresult.data;
            if (config.getGroups() != null) {
                DataCore.putCache("last_category_versions_new" + activity.categoryId, config);
                InputStream stream = (InputStream) dataresult.getRequestEntry().extra;
                try {
                    // An I/O error is only logged; the in-memory cache entry already written
                    // stays.
                    StreamUtils.saveToFile(stream, activity.mContext.getDir("acategories_new", 0).getAbsolutePath() + File.separator + "acategories_data_new" + activity.categoryId);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    final SubCategoryListActivity activity;
}
