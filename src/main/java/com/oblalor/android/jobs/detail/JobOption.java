package com.oblalor.android.jobs.detail;

/**
 * One row of the resume list, built from a ResumeItem. state and openStatus both hold the resume's
 * open status (1 open, 2 closed), which the row's on/off button switches.
 */
public final class JobOption {
    final ResumeListFragment fragment;
    public String puid;
    public String resumeId;
    public int majorCategoryId;
    public String title;
    public String wantedJob;
    public String postId;
    public int categoryId;
    public int cityId;
    public int viewCount;
    public int watchTimes;
    public String createTime;
    public int resumeStatus;
    public int state;
    public int openStatus;
    public int listingStatus;
    public boolean isGeneralResume;

    /**
     * type 0 is a general resume, the only kind that can be refreshed.
     */
    public JobOption(ResumeListFragment fragment, String puid, String resumeId, int majorCategoryId, String title,
            int postId, int categoryId, int cityId, int viewCount, String createTime, int resumeStatus,
            int listingStatus, int type) {
        this.fragment = fragment;
        this.puid = puid;
        this.resumeId = resumeId;
        this.majorCategoryId = majorCategoryId;
        this.title = title;
        this.wantedJob = title;
        this.postId = String.valueOf(postId);
        this.categoryId = categoryId;
        this.cityId = cityId;
        this.viewCount = viewCount;
        this.watchTimes = viewCount;
        this.createTime = createTime;
        this.resumeStatus = resumeStatus;
        this.state = resumeStatus;
        this.openStatus = resumeStatus;
        this.listingStatus = listingStatus;
        this.isGeneralResume = type == 0;
    }
}
