package com.oblalor.android.jobs.detail;

import static org.junit.Assert.assertEquals;

import com.oblalor.android.lib.ui.GJCustomListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadedResumeFragmentTest {

    /** Page 1 was the last (loadStatus 3): a scroll to the list's bottom loads nothing, so a resume reloads page 1. */
    @Test
    public void aScrollPastTheLastPageKeepsThePage() {
        DownloadedResumeFragment fragment = new DownloadedResumeFragment();
        fragment.listView = new GJCustomListView(RuntimeEnvironment.getApplication());
        fragment.loadStatus = 3;
        DownloadedResumeFragment.loadMore(fragment, true);
        DownloadedResumeFragment.loadMore(fragment, true);
        assertEquals(1, fragment.currentPage);
    }
}
