/*
 * Handler that runs the template activity's staged work from numbered messages. Message 10, posted
 * by the response handlers once a key is stored, forwards to 1. Message 1 runs initData and
 * attaches the cached preset data to the request data, then posts 2. Message 2 copies fields of a
 * post being edited into AppDataHelper, requests the template and, when editing, schedules 11 to
 * fill the form. The other codes handle publish results, publish buttons, dialogs, view
 * visibility, info updates and the job status check. All of them read and write fields on the
 * shared activity.
 */
package com.oblalor.android.template.control;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.DataCore;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.jobs.category.JobResult;
import com.oblalor.android.template.data.PersetData;
import com.oblalor.android.template.data.RequestData;

import java.util.Arrays;
import java.util.HashMap;

class TemplateActivityHandler extends Handler {

    final TemplateActivity activity;

    TemplateActivityHandler(final TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        // if the activity is destroyed,we should ignore all message
        if (activity.mIsDestory) return;

        super.handleMessage(msg);
        switch (msg.what) {
            // Preset data comes from the "two_tab_persetdata" entry for the category in tab mode,
            // and otherwise from the cache entry under activity.key. A null key in non-tab mode
            // leaves the preset data unset.
            case 1:
                activity.initData();
                if (null != activity.mRequestData)
                {
                    if (!activity.isShowTab) {
                        if (null != activity.key) {
                            final PersetData persetData = (PersetData) DataCore
                                    .getCache(activity.key, true);
                            ((RequestData) activity.mRequestData).setPersetData(persetData);
                        }
                    } else {
                        final PersetData persetData = (PersetData) DataCore
                                .getCache("two_tab_persetdata"
                                        + activity.categoryid, false);
                        ((RequestData) activity.mRequestData).setPersetData(persetData);
                    }
                }
                // Message 2 is posted even when mRequestData is null; in that case it does
                // nothing.
                activity.mHandler.sendEmptyMessage(2);
                break;

            case 2:
                if (null != activity.mRequestData) {
                    // 如果设置了这个puid，则把它设置到通用数据加载器中
                    if (activity.fromType == 1 && activity.mEditingPost != null) {
                        final HashMap<String, Object> itemExt = activity.mEditingPost.getFields();

                        if (null != itemExt) {
                            if (itemExt.containsKey("street_name")) {
                                final String street_Name = (String) itemExt.get("street_name");
                                if (!TextUtils.isEmpty(street_Name)) {
                                    AppDataHelper.putCache("streetName_modifty",
                                            street_Name);
                                }
                            }
                            if (itemExt.containsKey("TargetPositions")) {
                                final Object o = itemExt.get("TargetPositions");
                                final String categoryName = o.toString();
                                if (!TextUtils.isEmpty(categoryName) && categoryName.contains("|")) {
                                    // Example: "Sales|Clerk" splits into two parts and "Clerk" is
                                    // cached. "A|B|C" has three parts and is skipped. "A|" loses
                                    // its trailing empty part, has length 1 and is skipped.
                                    final String[] categoryNames = categoryName.split("\\|");
                                    if (null != categoryNames && categoryNames.length == 2
                                            && !TextUtils.isEmpty(categoryNames[1])) {
                                        AppDataHelper.putCache("categoryName_modifty",
                                                categoryNames[1]);
                                    }
                                }
                            }
                            if (itemExt.containsKey("puid")) {
                                final String puid = itemExt.get("puid").toString();
                                if (!TextUtils.isEmpty(puid)) {
                                    AppDataHelper.putCache("puid", puid);
                                }
                            }
                        }
                    }

                    // The template request is made for every non-null request data, in edit mode
                    // or not.
                    activity.requestTemplate(activity.mRequestData);
                    if (activity.fromType == 1 && activity.mEditingPost != null) {
                        // Case 2 sends message 11 only when mEditingPost is set, and case 11
                        // depends on that because it reads the post without a null check.
                        activity.mHandler.sendEmptyMessageDelayed(11, 500);
                    }
                }
                break;

            // Message 3 handles a publish success: user data is saved first, then a toast is shown
            // if notifications are on.
            case 3:
                if (null != activity.mTemplateManager)
                    activity.mTemplateManager.onSaveUserData(true);
                if (TemplateActivity.mNotify) {
                    // alwaysShowPublishSuccess forces the plain success toast. Otherwise edit mode
                    // (fromType 1) uses a different text, and agent publishing suppresses the
                    // toast.
                    if (GJApplication.alwaysShowPublishSuccess) {
                        activity.toast("发布成功");
                    } else {
                        String prompString = "发布成功";
                        if (1 == activity.fromType)
                            prompString = "修改成功";
                        if (!TemplateActivity.isAgentPublish)
                            activity.toast(prompString);
                    }
                }
                try {
                    activity.dismissProgressDialog();
                } catch (final Exception e) {

                }
                break;

            // Message 4 handles a publish failure: a null message or detail becomes an empty
            // string so the text never shows "null", and a retry confirm is offered.
            case 4:
                if (TemplateActivity.mNotify) {
                    if (null == activity.message) {
                        activity.message = "";
                    }
                    if (null == activity.detail) {
                        activity.detail = "";
                    }
                    activity.showConfirmDialog(activity
                            .getResources().getString(
                                    R.string.if_retry),
                            "发帖失败    " + activity.message
                                    + " " + activity.detail,
                            activity.mRetryPostListener, null);
                }
                // The progress dialog is dismissed only when notifications are off; with
                // notifications on, it is left open behind the retry confirm.
                try {
                    if (!TemplateActivity.mNotify)
                        activity.dismissProgressDialog();
                } catch (final Exception e) {

                }
                break;

            // publish_type 1 clicks the non-free button. Type 0 clicks the free and one-step
            // buttons, each only if shown, so both can fire. Any other value does nothing.
            case 5:
                if (1 == activity.publish_type) {
                    activity.findViewById(R.id.ui_component_nofree_button).performClick();
                } else if (0 == activity.publish_type) {
                    if (activity.free_Publish.isShown()) {
                        activity.free_Publish.performClick();
                    }
                    if (activity.one_Publish.isShown()) {
                        activity.one_Publish.performClick();
                    }
                }
                break;
            case 6:
                activity.getCustomerDialog(1012);
                break;
            case 7:
                activity.showDialog(2);
                break;
            // Message 8 uses the same button choice as message 5 but disables the buttons instead
            // of clicking them.
            case 8:
                if (1 == activity.publish_type) {
                    activity.findViewById(R.id.ui_component_nofree_button).setEnabled(false);
                } else if (0 == activity.publish_type) {
                    if (activity.free_Publish.isShown()) {
                        activity.free_Publish.setEnabled(false);
                    }
                    if (activity.one_Publish.isShown()) {
                        activity.one_Publish.setEnabled(false);
                    }
                }
                break;
            // The view in msg.obj becomes visible if either arg1 or arg2 is 1, and otherwise gone.
            // For example, arg1 0 and arg2 1 make it visible. A null view is ignored.
            case 9:
                int visibleType = View.GONE;
                final View view = (View) msg.obj;
                if (msg.arg1 == 1 || msg.arg2 == 1) {
                    visibleType = View.VISIBLE;
                }
                if (null != view) {
                    view.setVisibility(visibleType);
                }
                break;
            // Message 10 adds a hop through the queue before message 1 runs.
            case 10:
                activity.mHandler.sendEmptyMessage(1);
                break;
            case 11:
                AppDataHelper.putCache("postid", activity.mEditingPost.getId());
                AppDataHelper.putCache("userid", activity.mEditingPost.getUserId());
                activity.mTemplateManager.setFromType(activity.fromType);
                activity.fillWithPost(activity.mEditingPost);
                // Arrays.asList never returns null, so the size check decides the next step: any
                // thumbnails notify the current template's onActivityResult with an empty Intent.
                activity.imageUrlsFromEditingPost = Arrays.asList(activity.mEditingPost.getThumbImageUrls());
                if (activity.imageUrlsFromEditingPost != null && activity.imageUrlsFromEditingPost.size() > 0) {
                    activity.mTemplateManager.getCurrentTemplate().onActivityResult(0,
                            -1, new Intent());
                }
                break;

            case 12:
                activity.updateInfos();
                break;

            case 13:
                final JobResult jr = (JobResult) msg.obj;
                // A null result or empty data changes nothing.
                if (jr == null || jr.data == null || jr.data.isEmpty()) {

                } else if (jr.status != null && "1".equals(jr.status)) {
                    // Status "1" marks the entry as new. Any other status marks it as not new and
                    // shows dialog 1013 unless the activity is editing (fromType 1).
                    activity.isNew = true;
                } else {
                    activity.isNew = false;
                    if (activity.fromType != 1
                            ) {
                        activity.getCustomerDialog(1013);
                    }
                }
                break;
            default:
                break;
        }
    }

}
