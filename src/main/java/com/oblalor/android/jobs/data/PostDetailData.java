package com.oblalor.android.jobs.data;

import org.json.JSONObject;

/**
 * One of the user's resumes offered when delivering to a job (an item of GetUserResumeList):
 * postId is the resume id, jobNo its type, cityId its city.
 */
public class PostDetailData {
    public String postId;

    public String jobNo;

    public int cityId;

    public String title;

    public PostDetailData(JSONObject json) {
        postId = json.optString("resume_id");
        jobNo = json.optString("resume_type");
        cityId = json.optInt("city_id");
        title = json.optString("title");
    }

    @Override
    public String toString() {
        return title;
    }
}
