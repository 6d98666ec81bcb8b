/*
 * Fetches, stores and reloads filter definitions for a category in the current city. requestFilter
 * chooses an API and its parameters from jsonArgs, category 14 or the major category index.
 * FilterLoadCallback saves each parsed VersionedFilter to a file whose path buildFilterPath
 * derives from the same four arguments, so saving, loading and the in-memory path list agree.
 * Files live in one directory per city row id, and requestFilterIfAbsent skips paths already
 * recorded in filterKeys during this process.
 */
package com.oblalor.android.data;

import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.ImageUrlUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class FilterDataManager {
    /**
     * Paths of filters saved during this process. FilterLoadCallback adds to the list and
     * requestFilterIfAbsent checks it, so it starts empty at each launch even when the files
     * exist; repeated saves add the same path again.
     */
    static ArrayList filterKeys = new ArrayList();

    private static String getFilterDirectory() {
        GJApplication instance = GJApplication.getInstance();
        // Each city rowId gets its own subdirectory, created on demand, so changing city switches
        // to a separate set of filter files.
        String path = instance.getDir("filters", 0) + "/" + AppDataHelper.getCityInfo(instance).rowId;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static void saveFilter(int categoryId, int majorCategoryIndex, String keyword, String jsonArgs, VersionedFilter versionedFilter) {
        Analytics.saveObject(versionedFilter, buildFilterPath(categoryId, majorCategoryIndex, keyword, jsonArgs));
    }

    public static VersionedFilter loadFilter(int categoryId, int majorCategoryIndex, String keyword, String jsonArgs) {
        return (VersionedFilter) Analytics.loadObject(buildFilterPath(categoryId, majorCategoryIndex, keyword, jsonArgs));
    }

    static String buildFilterPath(int categoryId, int majorCategoryIndex, String keyword, String jsonArgs) {
        // Three path shapes, checked in order: category 14 with a keyword uses the keyword;
        // otherwise non-empty jsonArgs uses its normalized form; otherwise the major category
        // index. Example: category 5, index 2, no keyword and no jsonArgs give <dir>/category_5_2.
        if (14 == categoryId && !TextUtils.isEmpty(keyword)) {
            return String.format("%s/%s_%d_%s", new Object[]{getFilterDirectory(), "category", Integer.valueOf(categoryId), keyword});
        } else if (!TextUtils.isEmpty(jsonArgs)) {
            return String.format("%s/%s_%d_%s", new Object[]{getFilterDirectory(), "category", Integer.valueOf(categoryId), ImageUrlUtils.normalizeUrl(jsonArgs)});
        } else {
            return String.format("%s/%s_%d_%d", new Object[]{getFilterDirectory(), "category", Integer.valueOf(categoryId), Integer.valueOf(majorCategoryIndex)});
        }
    }

    /**
     * Builds one request in up to three stages. If jsonArgs or the category-14 arguments fail to
     * parse or build, the method returns without sending anything or calling the listener.
     */
    public static void requestFilter(int categoryId, int majorCategoryIndex, String keyword, String jsonArgs, HttpCompleteListener listener) {
        ApiRequest request = null;
        CityNode cityInfo = AppDataHelper.getCityInfo(GJApplication.getInstance());
        if (!TextUtils.isEmpty(jsonArgs)) {
            try {
                request = new ApiRequest();
                JSONObject object = new JSONObject(jsonArgs);
                // Only the first key of the object is used, and it names the interface. An empty
                // object throws here, which ends the request silently.
                String keyname = object.keys().next().toString();
                // A key containing GetMajorCategoryFilter sends the city index plus each inner
                // entry as its own trimmed parameter. Any other key sends the inner object as a
                // single jsonArgs parameter.
                if (keyname.indexOf("GetMajorCategoryFilter") >= 0) {
                    request.interfaceName = "GetMajorCategoryFilter";
                    request.addParam("cityScriptIndex", String.valueOf((cityInfo.groupIndex * 100) + cityInfo.type));
                    JSONObject innerobj = object.getJSONObject(keyname);
                    Iterator keyset = innerobj.keys();
                    while (keyset.hasNext()) {
                        String item = keyset.next().toString();
                        String value = innerobj.getString(item);
                        request.addParam(item.trim(), value);
                    }
                } else {
                    request.interfaceName = keyname;
                    request.addParam("jsonArgs", object.getJSONObject(request.interfaceName).toString());
                }
            } catch (Exception e) {
                return;
            }
        } else if (14 == categoryId && majorCategoryIndex < 0) {
            request = new ApiRequest();
            request.interfaceName = "SecondmarketFilter";
            try {
                JSONObject secondmarketArgs = new JSONObject();
                secondmarketArgs.put("categoryId", String.valueOf(categoryId));
                if (!TextUtils.isEmpty(keyword)) {
                    secondmarketArgs.put("id", keyword);
                }
                request.addParam("jsonArgs", secondmarketArgs.toString());
            } catch (Exception e) {
                return;
            }
        }
        // Reached when no request was built above. Index -1 or -1000 asks for the common filter;
        // any other index asks for the major-category filter with a gzip response.
        if (request == null) {
            request = new ApiRequest();
            if (-1 == majorCategoryIndex || -1000 == majorCategoryIndex) {
                if (14 == categoryId) {
                    request.interfaceName = "SecondmarketFilter";
                    request.addParam("jsonArgs", "{\"categoryId\":14}");
                } else {
                    request.interfaceName = "getFastCommonFilter";
                    JSONObject commonArgs = new JSONObject();
                    try {
                        // cityScriptIndex is groupIndex*100 + type, the same formula as in
                        // AppDataHelper.requestGeography; version is sent empty.
                        commonArgs.put("cityScriptIndex", String.valueOf((cityInfo.groupIndex * 100) + cityInfo.type));
                        commonArgs.put("categoryId", String.valueOf(categoryId));
                        commonArgs.put("version", "");
                    } catch (Exception e) {
                    }
                    request.addParam("jsonArgs", commonArgs.toString());
                }
            } else {
                request.interfaceName = "GetMajorCategoryFilter";
                request.addParam("cityScriptIndex", String.valueOf((cityInfo.groupIndex * 100) + cityInfo.type));
                request.addParam("categoryId", URLEncoder.encode(String.valueOf(categoryId)));
                request.addParam("majorCategoryScriptIndex", URLEncoder.encode(String.valueOf(majorCategoryIndex)));
                request.putHeader("Accept-Encoding", "gzip");
            }
        }
        // The callback carries all four arguments, so the file it saves gets the same path that
        // loadFilter builds from them.
        request.listener = new FilterLoadCallback(categoryId, majorCategoryIndex, keyword, jsonArgs, listener);
        HttpService.getInstance().submit(request);
    }

    public static void requestFilterIfAbsent(int categoryId, int majorCategoryIndex, String keyword, String jsonArgs) {
        // Both the check and the request use a null keyword, so their paths match. The listener is
        // null, so the result is only saved and recorded.
        if (!filterKeys.contains(buildFilterPath(categoryId, majorCategoryIndex, null, jsonArgs))) {
            requestFilter(categoryId, majorCategoryIndex, null, jsonArgs, null);
        }
    }
}
