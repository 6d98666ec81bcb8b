/*
 * Continues a submit that was waiting for the evidence upload. dealDraft holds the commission the
 * user entered, and it is cleared before submitting, so a second upload result cannot submit
 * again.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.broker.ui.UploadListener;

/**
 * 凭证上传完成：若用户已点提交（dealDraft 存着佣金）就接着提交；失败时取消选图并提示
 */
final class DealUploadListener implements UploadListener {
    final SubmitDealActivity activity;

    DealUploadListener(SubmitDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadFinished(boolean success) {
        if (!success) {
            SubmitDealActivity.clearPhotoSelected(activity, false);
            // With no draft pending, a failure still clears the chosen photo and shows the toast,
            // but there is no submit to cancel.
            if (activity.dealDraft != null) {
                activity.dealDraft = null;
                activity.dismissProgressDialog();
            }
            activity.toast("成交凭证上传失败，请重新选择");
            return;
        }
        if (activity.dealDraft != null) {
            String commission = activity.dealDraft;
            activity.dealDraft = null;
            SubmitDealClickListener.submit(activity, commission);
        }
    }
}
