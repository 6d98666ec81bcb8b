/*
 * Copies one resume entry's snake_case JSON fields into public fields; missing string fields
 * become empty strings and missing or non-numeric int fields become 0.
 */
package com.oblalor.android.jobs.category;

import org.json.JSONObject;

/**
 * 求职者的一份简历（GetUserJobList / GetUserFindJobList 回复 data 中的一项）。
 */
public class ResumeItem {

    public String resumeId;

    public String resumeName;

    public String resumeToken;

    public int resumeType;

    /** 5 为审核通过。 */
    public int auditStatus;

    public String puid;

    public String postId;

    public String categoryId;

    public int majorCategoryId;

    public String title;

    public int cityId;

    public int viewCount;

    public String createTime;

    public int resumeStatus;

    /** 1 为公开，2 为隐藏。 */
    public int onlineStatus;

    public ResumeItem(JSONObject json) {
        resumeId = json.optString("resume_id");
        resumeName = json.optString("resume_name");
        resumeToken = json.optString("resume_token");
        // optInt also reads numbers sent as strings, so "5" gives 5.
        resumeType = json.optInt("resume_type");
        auditStatus = json.optInt("audit_status");
        puid = json.optString("puid");
        postId = json.optString("post_id");
        categoryId = json.optString("category_id");
        majorCategoryId = json.optInt("major_category_id");
        title = json.optString("title");
        cityId = json.optInt("city_id");
        viewCount = json.optInt("view_count");
        // Kept as the text received; no date parsing happens here.
        createTime = json.optString("create_time");
        resumeStatus = json.optInt("resume_status");
        onlineStatus = json.optInt("online_status");
    }
}
