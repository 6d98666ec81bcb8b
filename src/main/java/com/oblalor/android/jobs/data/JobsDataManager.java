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

    /**
     * 投递简历（SendResume）：resumeId/resumeType/resumeCity name the resume, postId/postCity the job,
     * jobCategory is 4 for full-time and 12 for part-time jobs.
     */
    public void submitResume(Context context, String resumeId, String resumeType, int resumeCity,
            String postId, int postCity, int jobCategory, HttpCompleteListener listener) {
        JobsApi.getInstance().requestSendResume(context, resumeId, resumeType, resumeCity, postId,
                postCity, jobCategory, listener);
    }

    /** Same, for the resume picked in the resume dialog. */
    public void submitResume(Context context, String resumeId, String resumeType, int resumeCity,
            String postId, int postCity, int jobCategory, HttpCompleteListener listener,
            PostDetailData selected) {
        if (selected != null) {
            submitResume(context, selected.postId, selected.jobNo, selected.cityId, postId, postCity,
                    jobCategory, listener);
        } else {
            submitResume(context, resumeId, resumeType, resumeCity, postId, postCity, jobCategory,
                    listener);
        }
    }
}
