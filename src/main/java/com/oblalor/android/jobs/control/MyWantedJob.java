/*
 * Screen with a three-page pager for the job seeker's resumes, deliveries and downloaded resumes,
 * with three tab layouts kept in step with the pager. Tab clicks, MyJobPageChangeListener and a
 * DefaultPageRunnable posted from onCreate all reach the private selectTab through its static
 * forwarder. selectTab records currentTab, which onResume uses to re-run the visible fragment's
 * onResume, but only after an onPause has set wasPaused. The edit button shows only on page 1 and
 * only when setEditEnabled(true) has been called, and updateEditVisibility applies that rule. The
 * three fragment fields are not assigned in this class, yet onResume and selectTab dereference
 * them.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.detail.DeliverFragment;
import com.oblalor.android.jobs.detail.DownloadedResumeFragment;
import com.oblalor.android.jobs.detail.ResumeListFragment;
import com.oblalor.android.lib.util.Logger;

public class MyWantedJob extends GJLifeActivity
{
    private TextView titleText;
    TextView editButton;
    private RelativeLayout resumeTabLayout;
    private RelativeLayout deliverTabLayout;
    private RelativeLayout downloadTabLayout;
    private final int resumeTabIndex = 0;
    private final int deliverTabIndex = 1;
    private final int downloadTabIndex = 2;
    private boolean editEnabled;
    ResumeListFragment resumeTab;
    DeliverFragment deliverTab;
    DownloadedResumeFragment downloadTab;
    ViewPager viewPager;
    /**
     * Starts at -1 until selectTab first runs. onCreate then sets it to 0.
     */
    private int currentTab = -1;
    /**
     * Set in onPause and cleared at the end of onResume, so the first resume after creation does
     * not call a fragment's onResume again.
     */
    private boolean wasPaused = false;

    public MyWantedJob()
    {
    }

    /**
     * Static forwarder so that the listeners and the runnable can call the private selectTab.
     */
    static void selectTab(MyWantedJob job, int i)
    {
        job.selectTab(i);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        if (!mApplicationStopedUnexpectedly)
        {
            GJApplication.getAnalyticsTracker().trackEvent(517);
            setContentView(R.layout.activity_my_job_info);
            titleText = (TextView)findViewById(R.id.center_text);
            titleText.setText("我的求职信息");
            resumeTabLayout = (RelativeLayout)findViewById(R.id.resumeLayout);
            // The resume tab starts selected, matching the pager page set below.
            resumeTabLayout.setSelected(true);
            deliverTabLayout = (RelativeLayout)findViewById(R.id.deliverLayout);
            deliverTabLayout.setSelected(false);
            downloadTabLayout = (RelativeLayout)findViewById(R.id.resumeDownLoadLayout);
            downloadTabLayout.setSelected(false);
            editButton = (TextView)findViewById(R.id.right_text_btn);
            editButton.setVisibility(View.GONE);
            editButton.setText("编辑");
            resumeTabLayout.setOnClickListener(new ResumeTabClickListener(this));
            deliverTabLayout.setOnClickListener(new DeliverTabClickListener(this));
            downloadTabLayout.setOnClickListener(new DownloadTabClickListener(this));
            viewPager = (ViewPager)findViewById(R.id.view_pager);
            viewPager.setAdapter(new MyJobPagerAdapter(this, getSupportFragmentManager()));
            viewPager.setOnPageChangeListener(new MyJobPageChangeListener(this));
            // The pager item and the tab state are both set here, so the initial tab does not
            // depend on the page listener firing.
            viewPager.setCurrentItem(0);
            selectTab(0);
            // A non-zero "extra_default_page" is not applied at once. It is posted to the pager
            // with a 50 ms delay.
            int i = getIntent().getIntExtra("extra_default_page", 0);
            if (i != 0)
            {
                viewPager.postDelayed(new DefaultPageRunnable(this, i), 50L);
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (wasPaused)
            switch (currentTab)
            {
            default:
                break;

            case 0:
                // The visible fragment's onResume is called only if the fragment is added. An
                // unknown currentTab does nothing.
                if (resumeTab.isAdded())
                {
                    resumeTab.onResume();
                }
                break;

            case 1:
                if (deliverTab.isAdded())
                {
                    deliverTab.onResume();
                }
                break;

            case 2:
                if (downloadTab.isAdded())
                {
                    downloadTab.onResume();
                }
                break;
            }
        wasPaused = false;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        wasPaused = true;
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent)
    {
        // The switch is on the request code. Case 1 falls into the result-code check, so with
        // request 1 and result 1 the pager ends on page 0, while any other result leaves it on
        // page 1.
        switch (i)
        {
        case 0:
            viewPager.setCurrentItem(0);
            selectTab(0);
            break;

        case 1:
            // Bumps the static counter on ResumeListFragment each time request 1 returns, whatever
            // the result.
            ResumeListFragment.refreshCount = 1 + ResumeListFragment.refreshCount;
            viewPager.setCurrentItem(1);
            selectTab(1);
            // falls through to the result-code check below
        case 900:
            // For request 900, page 0 is selected only when the result code is also 900.
            if (i == j)
            {
                viewPager.setCurrentItem(0);
                selectTab(0);
            }
            break;

        default:
            break;
        }
        // The superclass is called after the page change, so fragments see the result after the
        // tabs are updated.
        super.onActivityResult(i, j, intent);
    }

    private void selectTab(int i)
    {
        switch (i)
        {
        // Only the delivery tab triggers a data refresh, and only if its fragment reports resumed.
        case 2:
            resumeTabLayout.setSelected(false);
            deliverTabLayout.setSelected(false);
            downloadTabLayout.setSelected(true);
            currentTab = i;
            return;

        case 1:
            resumeTabLayout.setSelected(false);
            deliverTabLayout.setSelected(true);
            downloadTabLayout.setSelected(false);
            currentTab = i;
            if (deliverTab.resumed)
            {
                Logger.debug("taylor", "refreshData");
                deliverTab.refresh();
            }
            return;

        // Any index other than 1 or 2 selects the resume tab and stores 0. Example: selectTab(5)
        // sets currentTab to 0.
        default:
            resumeTabLayout.setSelected(true);
            deliverTabLayout.setSelected(false);
            downloadTabLayout.setSelected(false);
            currentTab = 0;
            return;
        }
    }

    public final void setEditEnabled(boolean flag)
    {
        editEnabled = flag;
    }

    public final void updateEditVisibility()
    {
        // Both conditions must hold: the pager is on page 1 and editing is enabled. Changing
        // either one needs another call to take effect.
        if (viewPager.getCurrentItem() == 1 && editEnabled)
            editButton.setVisibility(View.VISIBLE);
        else
            editButton.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed()
    {
        finish();
        super.onBackPressed();
    }

}
