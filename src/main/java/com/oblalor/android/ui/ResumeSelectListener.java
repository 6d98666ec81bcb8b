package com.oblalor.android.ui;

import com.oblalor.android.jobs.data.PostDetailData;

/**
 * Told which resume was picked in a ResumeSelectDialog.
 */
public interface ResumeSelectListener {
    void onPostDetailLoaded(PostDetailData resume);
}
