/*
 * Turns the reply to a batch refresh or popularize request into one of three outcomes: a failed
 * request, errorCode 0, or any other error code. On errorCode 0 it leaves batch mode, resets
 * paging and reloads the house list. It then fetches the member info, and only after that arrives
 * does it reload the port info and the summary.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.broker.fragment.BrokerInfoLoadListener;
import com.oblalor.android.data.datamodel.VipUserInfo;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.lib.b.JsonResponse;

/**
 * 房源操作的结果：成功时（批量只做了一部分也算，提示服务端的说明）退出批量模式并重新取列表和端口统计，否则提示服务端的说明
 */
final class BatchOperationCallback extends HttpResponseHandler {
    final HouseItemListActivity activity;

    BatchOperationCallback(HouseItemListActivity activity) {
        // The reply is parsed as JsonResponse, which is what lets onResult cast the result without
        // a check.
        super(JsonResponse.class);
        this.activity = activity;
    }

    @Override
    public void onResult(HttpResult result) {
        // A finishing screen is left alone: no dialog dismiss, toast or reload happens.
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissProgressDialog();
        JsonResponse response = (JsonResponse) result;
        // A failed request shows the network hint. A reply without errorCode reads as -1 and so
        // falls through to the error branch.
        if (!response.isSuccess()) {
            activity.toast("网络异常，请稍后重试");
        } else if (response.json.optInt("errorCode", -1) == 0) {
            // a batch done in part says how much and why the rest wasn't
            activity.toast(response.json.optString("errorMsg").isEmpty() ? "操作成功" : response.json.optString("errorMsg"));
            if (activity.batchMode) {
                activity.batchMode = false;
                HouseItemListActivity.exitBatchMode(activity);
            }
            // pageNo goes back to 0 before reloadHouses runs.
            activity.pageNo = 0;
            HouseItemListActivity.reloadHouses(activity);
            VipUserInfo.fetchUserInfo(null, new BrokerInfoLoadListener(new Runnable() {
                @Override
                public void run() {
                    // This runnable fires only once the member info has arrived, and the screen
                    // may have closed by then, so finishing is checked again.
                    if (!activity.isFinishing()) {
                        activity.loadPortInfo();
                        activity.initSummaryPresenter();
                        activity.refreshSummary();
                    }
                }
            }));
        } else {
            // The server message is shown when present, otherwise 操作失败.
            activity.toast(response.json.optString("errorMsg", "操作失败"));
        }
    }
}
