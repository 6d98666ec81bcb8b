/*
 * Holds one selectable comment row of the submit-comment screen: its rating, sort order, text and
 * checked flag, plus the activity that owns it.
 */
package com.oblalor.android.jobs.control;

/**
 * CompanyComment的ListItem类。
 */
public final class CompanyCommentItem {
    /**
     * 传入JobsActivitySubmitCompanyComment。
     */
    final JobsActivitySubmitCompanyComment activity;
    
    public int rating;
    public int sortOrder;
    public String content;
    /**
     * Flipped by CommentItemClickListener on each tap.
     */
    public boolean checked;
    
    /**
     * 构造函数。
     */
    public CompanyCommentItem(JobsActivitySubmitCompanyComment activity, int rating, int sortOrder, String content, boolean checked) {
        this.activity = activity;
        this.rating = rating;
        this.sortOrder = sortOrder;
        this.content = content;
        this.checked = checked;
    }
}
