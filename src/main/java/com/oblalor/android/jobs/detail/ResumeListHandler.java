/*
 * Turns message codes into ResumeListFragment actions on the looper of the thread that built it.
 * Codes 18, 22 and 23 show a progress dialog and then call refreshResume, toggleResumeStatus or
 * editResume, with arg1 as the resume position (22 also passes arg2 as the status). Code 24 asks
 * for confirmation first. 19 carries a JobResult, 16 redraws, 25 reloads, 20 sets listMode, and 32
 * flips a resume's online status locally. Every message is dropped once the fragment is destroyed.
 */
package com.oblalor.android.jobs.detail;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.jobs.category.JobResult;
import com.oblalor.android.jobs.category.ResumeItem;

final class ResumeListHandler extends Handler {
    final ResumeListFragment fragment;

    ResumeListHandler(ResumeListFragment resumeListFragment) {
        this.fragment = resumeListFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        int what = msg.what;
        // Callbacks can still post after onDestroy; this check keeps them from touching cleared
        // fields such as resumes and adapter.
        if (!this.fragment.destroyed) {
            switch (what) {
                case 16:
                    ResumeListFragment.updateResumeList(this.fragment);
                    this.fragment.hideProgress();
                    break;
                case 18:
                    this.fragment.activity.showProgressDialog("提交中……", true);
                    ResumeListFragment.refreshResume(this.fragment, msg.arg1);
                    break;
                case 19: {
                    JobResult jobResult = (JobResult) msg.obj;
                    ResumeListFragment.onResumesLoaded(this.fragment, jobResult);
                    break;
                }
                case 20:
                    this.fragment.listMode = msg.arg1;
                    break;
                case 22:
                    this.fragment.activity.showProgressDialog("提交中……", true);
                    ResumeListFragment.toggleResumeStatus(this.fragment, msg.arg1, msg.arg2);
                    break;
                case 23:
                    this.fragment.activity.showProgressDialog("提交中……", true);
                    ResumeListFragment.editResume(this.fragment, msg.arg1);
                    break;
                case 24: {
                    // Deletion waits for confirmation; DeleteResumeConfirmListener carries the
                    // position.
                    int position = msg.arg1;
                    this.fragment.activity.showConfirmDialog("确认删除此信息？", new DeleteResumeConfirmListener(this, position));
                    break;
                }
                case 25:
                    this.fragment.loadResumes();
                    break;
                case 32: {
                    // Switches the resume's online status between 1 and 2
                    int position = msg.arg1;
                    // Only the local item and the button label change; no request is sent. Status
                    // 1 becomes 2 with the label 开启, status 2 becomes 1 with 关闭, and any other
                    // value is left alone.
                    ResumeItem resumeItem = (ResumeItem) this.fragment.resumes.elementAt(position);
                    if (resumeItem != null) {
                        int onlineStatus = resumeItem.onlineStatus;
                        if (onlineStatus == 1) {
                            resumeItem.onlineStatus = 2;
                            this.fragment.onOffText.setText("开启");
                            break;
                        }
                        if (onlineStatus == 2) {
                            resumeItem.onlineStatus = 1;
                            this.fragment.onOffText.setText("关闭");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
