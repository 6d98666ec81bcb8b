/*
 * Dispatches messages for the post content screen and ignores every one once the activity is
 * finishing. Message 8 starts an RSS detail request only once; its RssDetailCallback replies with
 * 7 (post found, marked read and shown), 8 again (nothing found) or 4 (network error). Message 3
 * shows or dismisses a cancelable posting dialog. Message 12 reports a collect result, 11 offers a
 * retry, and 536870911 opens the called comments.
 */
package com.oblalor.android.control;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.oblalor.android.broker.R;
import com.oblalor.android.DataCore;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.util.ClientParams;
import com.oblalor.android.rss.store.SubscriptionManager;

final class PostContentHandler extends Handler {
    final PostContentActivity activity;

    PostContentHandler(PostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!activity.isFinishing()) {
            switch (msg.what) {
                // Post from the RSS detail request: the subscription item is marked read and
                // saved, and the post is written to the rss file only if that save returned
                // non-null.
                case 7:
                    if (msg.obj instanceof PostData2) {
                        activity.postData = (PostData2) msg.obj;
                        activity.rssCategory.isRead = true;
                        boolean sucess = SubscriptionManager.saveItem(activity.mContext, activity.rssCategory) != null;
                        if (sucess) {
                            activity.postData.saveToFile(activity.mContext, "rss", activity.rssCategory.subscriber, activity.rssCategory.puid);
                        }
                        activity.loadPostContent();
                    }
                    break;
                case 8:
                    // callInitiated lets the request happen only once. A second 8, such as the
                    // failure reply from RssDetailCallback, switches the view to state 1 instead.
                    if (!activity.callInitiated) {
                        activity.callInitiated = true;
                        ApiRequests.getInstance();
                        final HttpCompleteListener callback = new RssDetailCallback(this);
                        final String agent = ClientParams.getParams();
                        // A non-negative type from rssPost is sent as is; otherwise the post's
                        // major category takes its place. interval * 100 + level combines two
                        // values, so interval 3 and level 2 give 302.
                        if (activity.rssPost != null && activity.rssPost.type >= 0) {
                            ApiRequests.sendCityScopedRequest(activity.mContext, callback, activity.rssPost.interval * 100 + activity.rssPost.level,
                                    activity.rssPost.priority, activity.rssPost.type, activity.rssCategory.puid, null, agent);
                        } else if (activity.rssPost != null) {
                            int majorCateg = activity.postData.getMajorCategory();
                            ApiRequests.sendCityScopedRequest(activity.mContext, callback, activity.rssPost.interval * 100 + activity.rssPost.level,
                                    activity.rssPost.priority, majorCateg, activity.rssCategory.puid, null, agent);
                        } else {
                            activity.switchViewState(1);
                        }
                    } else {
                        activity.switchViewState(1);
                    }
                    break;
                case 536870911:
                    activity.openCalledComments();
                    break;
                case 3:
                    // arg1 0 shows the dialog, creating it only when the field is null and reusing
                    // it otherwise. Any other value dismisses it and clears the field, so the next
                    // show builds a new dialog.
                    if (msg.arg1 == 0) {
                        if (activity.progressDialog == null) {
                            activity.progressDialog = ProgressDialog.show(activity, "",
                                    activity.getString(R.string.posting), true);
                            activity.progressDialog.setCancelable(true);
                            // Cancelling sets voteSubmitting through PostCancelListener.
                            activity.progressDialog.setOnCancelListener(new PostCancelListener(this));
                        }
                        activity.progressDialog.show();
                    } else {
                        if (activity.progressDialog != null) {
                            activity.progressDialog.dismiss();
                            activity.progressDialog = null;
                        }
                    }
                    break;
                case 4:
                    // arg1 carries the failed request's state for the error dialog.
                    activity.networkState = msg.arg1;
                    activity.showNetworkErrorDialog();
                    break;
                case 12: {
                    int statusCode = msg.arg1;
                    String message = (String) msg.obj;
                    // Status 0 is success. The favourite count grows by one only the first time
                    // this puid is seen and only when fromType is not 21, for example from 4 to 5.
                    // Success is toasted in every case.
                    if (statusCode == 0) {

                        if ((activity.fromType == 21) || DataCore.hasCreditAlertKey(activity.postData.getPuid())) {
                        } else {
                            int count = LoginManager.getFavoriteNum(activity.mContext);
                            count++;
                            DataCore.addCreditAlertKey(activity.postData.getPuid());
                            LoginManager.setFavoriteNum(activity.mContext, count);
                        }
                        activity.toast(activity.getString(R.string.collect_success));
                    } else {
                        // Any other status shows the failure text followed by the message carried
                        // in obj.
                        activity.toast("收藏失败，" + message);
                    }
                    break;
                }
                case 11:
                    // Confirming the dialog calls collectPost again through ConfirmClickListener.
                    activity.showConfirmDialog("收藏失败！请重试。", new ConfirmClickListener(this));
                    break;
            }
        }

    }
}
