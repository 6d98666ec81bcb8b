package com.oblalor.android.jobs.data;

import android.content.Context;

import com.oblalor.android.jobs.category.JobsApi;
import com.oblalor.android.lib.b.HttpCompleteListener;

import java.util.Map;

/**
 * Jobs data requests of the full-time and job detail screens.
 */
public final class JobsDataManager {
    private static JobsDataManager instance;

    public static synchronized JobsDataManager getInstance() {
        if (instance == null) {
            instance = new JobsDataManager();
        }
        return instance;
    }

    /**
     * 全职类别：params holds new=1 and the version already stored.
     */
    public void requestFulltimeData(Context context, HttpCompleteListener listener, Map<String, String> params) {
        JobsApi.getInstance().requestFulltimeCategory(context, listener, params);
    }
}
