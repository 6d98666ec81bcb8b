/*
 * Validates the deal form and sends it as a SubmitBrokerDeal request whose reply goes to the
 * activity's dataCallback. Checks run in order: commission, deal date, then evidence photo, and
 * the first missing one gets a toast. If a photo is chosen but its uploaded path is not yet known,
 * the commission is parked in dealDraft behind a progress dialog and nothing is sent here. submit
 * is static and takes the commission, so it can be called without this listener.
 */
package com.oblalor.android.broker.activity;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.login.LoginManager;

import java.text.SimpleDateFormat;

/**
 * 提交成交信息：佣金、成交时间、凭证都要有；凭证还在上传时先记下佣金，上传完再提交
 */
final class SubmitDealClickListener implements View.OnClickListener {
    final SubmitDealActivity activity;

    SubmitDealClickListener(SubmitDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String commission = activity.commissionEdit.getText().toString().trim();
        if (TextUtils.isEmpty(commission)) {
            activity.toast("请填写佣金");
        } else if (activity.dealCalendar == null) {
            activity.toast("请选择成交时间");
        } else if (!activity.photoSelected) {
            activity.toast("请上传成交凭证");
        } else if (activity.imagePath == null) {
            activity.dealDraft = commission;
            activity.showProgressDialog("正在上传成交凭证...", false);
        } else {
            submit(activity, commission);
        }
    }

    static void submit(SubmitDealActivity activity, String commission) {
        activity.showProgressDialog("正在提交...", false);
        ApiRequest request = new ApiRequest();
        request.interfaceName = "SubmitBrokerDeal";
        request.addParam("userId", LoginManager.getUserId());
        request.addParam("commission", commission);
        // Only the day is sent, in yyyy-MM-dd form; the time of day held in dealCalendar is
        // dropped.
        request.addParam("dealTime", new SimpleDateFormat("yyyy-MM-dd").format(activity.dealCalendar.getTime()));
        request.addParam("evidenceUrl", activity.imagePath);
        request.setListener(activity.dataCallback);
        NetworkQueue.getInstance().enqueue(request);
    }
}
