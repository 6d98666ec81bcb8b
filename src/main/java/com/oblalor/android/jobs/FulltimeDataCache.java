package com.oblalor.android.jobs;

import android.content.Context;

import com.oblalor.android.DataCore;
import com.oblalor.android.jobs.data.FulltimeData;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

/**
 * The full-time categories last downloaded, kept in the "jobs_category" directory and in memory.
 */
public final class FulltimeDataCache extends DataCore {

    /**
     * Returns null when nothing was downloaded yet or the file cannot be parsed.
     */
    public static synchronized FulltimeData getFulltimeData(Context context) {
        FulltimeData result = (FulltimeData) getCache("JobsFulltimeDataVo", false);
        if (result == null) {
            try {
                File file = getFile(context);
                if (file.exists()) {
                    result = new FulltimeData(new JSONObject(StreamUtils.readStream(new FileInputStream(file))));
                    putCache("JobsFulltimeDataVo", result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Stores a downloaded reply; the next getFulltimeData reads it.
     */
    public static synchronized void saveFulltimeData(Context context, String json) {
        StreamUtils.writeToFile(new java.io.ByteArrayInputStream(json.getBytes()), getFile(context).getAbsolutePath());
        removeCache("JobsFulltimeDataVo");
    }

    private static File getFile(Context context) {
        return new File(context.getDir("jobs_category", 0).getAbsolutePath() + File.separator + "jobs_fulltime_category");
    }
}
