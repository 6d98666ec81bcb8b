/*
 * Supplies the jobs screens with hot, part-time hot and full category data, and forwards two
 * network requests. Each of the three getters first looks up its key in AppDataHelper.cacheMap and
 * returns getCache(key, false) on a hit. On a miss it opens a file in the app's private
 * "jobs_category" directory, parses it with CategoryParser and stores the result with putCache, so
 * later calls skip the disk. The two request methods only forward to the JobsApi singleton, whose
 * listeners receive the replies. Nothing in this class writes the category files.
 */
package com.oblalor.android.jobs;

import android.content.Context;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.jobs.category.CategoryParser;
import com.oblalor.android.jobs.category.FullCategory;
import com.oblalor.android.jobs.category.HotCategory;
import com.oblalor.android.jobs.category.JobsApi;
import com.oblalor.android.lib.b.HttpCompleteListener;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

public final class JobsCache extends DataCore {

    /**
     * 全职首页热点request
     */
    public static void requestHotPv(Context context,
            HttpCompleteListener listener, boolean noNearFlag) {
        JobsApi.getInstance().requestWantedHotPv(context, listener, noNearFlag);
    }

    /**
     * Synchronized on the class, which the other two getters share, so one thread finishes its
     * file read and putCache before another thread checks the cache. Returns null when the file
     * does not exist or reading it throws. A parse that yields null, from an empty or malformed
     * file, is still passed to putCache.
     */
    public static synchronized HotCategory getHotCategory(Context context) {
        HotCategory result = null;
        if (AppDataHelper.cacheMap.containsKey("JobsHotCategoryVo")) {
            result = (HotCategory) getCache("JobsHotCategoryVo",
                    false);
        } else {
            try {
                // getDir with mode 0 keeps the directory private to the app and creates it if it
                // is missing, so this path is valid even on first run; only the file inside may be
                // absent.
                File file = new File(context.getDir("jobs_category",
                        0).getAbsolutePath()
                        + File.separator + "jobs_hot_category");
                if (file.exists()) {
                    result = CategoryParser
                            .parseHotCategory(new FileInputStream(file));
                    putCache("JobsHotCategoryVo", result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static synchronized HotCategory getPartHotCategory(Context context) {
        HotCategory result = null;
        if (AppDataHelper.cacheMap.containsKey("JobsPartHotCategoryVo")) {
            result = (HotCategory) getCache("JobsPartHotCategoryVo", false);
        } else {
            try {
                File file = new File(context.getDir("jobs_category",
                        0).getAbsolutePath()
                        + File.separator
                        + "jobs_part_hot_category");
                if (file.exists()) {
                    result = CategoryParser
                            .parseHotCategory(new FileInputStream(file));
                    putCache("JobsPartHotCategoryVo", result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static synchronized FullCategory getFullCategory(Context context) {
        FullCategory result = null;
        if (AppDataHelper.cacheMap.containsKey("JobsFullCategoryVo")) {
            result = (FullCategory) getCache("JobsFullCategoryVo", false);
        } else {
            try {
                File file = new File(context.getDir("jobs_category",
                        0).getAbsolutePath()
                        + File.separator
                        + "jobs_full_category");
                if (file.exists()) {
                    result = CategoryParser
                            .parseFullCategory(new FileInputStream(file));
                    putCache("JobsFullCategoryVo", result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void requestWantedTagList(Context context,
            HttpCompleteListener listener, Map paramMap) {
        JobsApi.getInstance().requestWantedTagList(context, listener, paramMap);
    }

}
