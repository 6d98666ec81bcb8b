package com.oblalor.android.ui;

import com.oblalor.android.jobs.data.PostDetailData;

/**
 * Told which resume is checked in a ResumeChooseDialog.
 */
public interface ResumeChooseListener {
    void onPostDetailLoaded(PostDetailData resume);
}
