/*
 * Handles the reply to a company-status request for TemplateActivity and turns its JSON "Code"
 * into stored flags and the next step. With isUpdate false it drives the visible flow. On failure
 * it closes the progress bar and shows an error dialog; on -3 it starts company creation, and on 0
 * it moves on to doGetPostResumePosition. With isUpdate true it runs silently: it only updates
 * DataCore's company and phone flags and ignores every failure.
 */
package com.oblalor.android.template.control;

import com.oblalor.android.broker.R;
import com.oblalor.android.DataCore;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

class CompanyStatusCallback extends HttpResponseHandler {
    final TemplateActivity activity;
    /**
     * Chooses the silent mode and is fixed at construction, so one instance serves one mode only.
     */
    final boolean isUpdate;

    CompanyStatusCallback(TemplateActivity activity, boolean update) {
        this.activity = activity;
        this.isUpdate = update;
    }

    @Override
    public void onComplete(HttpRequestEntry entry) {
        InputStream inputStream;
        if (!this.isUpdate) {
            // A closing activity only gets its progress bar closed; the reply is not read and no
            // dialog is shown over it.
            if (this.activity.isFinishing()) {
                this.activity.closeProgressBar();
            } else if (entry == null || entry.state != 0) {
                // State 0 is the only state read as a reply. States 3 and 1 get a confirm dialog
                // with code 10004, which ErrorDialogClickListener maps to
                // doIfCreateCompany(false). Every other state, and a null entry, gets the plain
                // alert with 10003.
                if (entry != null && (entry.state == 3 || entry.state == 1)) {
                    this.activity.closeProgressBar();
                    this.activity.showConfirmErrorDialog(10004, this.activity.getResources().getString(R.string.networknoresponse));
                    return;
                }
                this.activity.closeProgressBar();
                this.activity.showAlertErrorDialog(10003, this.activity.getResources().getString(R.string.networkerror));
            } else {
                InputStream inputStream2 = (InputStream) entry.extra;
                if (inputStream2 == null) {
                    this.activity.closeProgressBar();
                    this.activity.showAlertErrorDialog(10003, this.activity.getResources().getString(R.string.networkerror));
                    return;
                }
                String result = StreamUtils.readString(inputStream2);
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.optString("Code");
                    String detail = json.optString("Detail");
                    // -100 is the fallback passed for the code and matches no case, so an
                    // unreadable code ends in the default network-error alert.
                    switch (ImageUrlUtils.parseInt(code, -100)) {
                        case -10:
                        case -1:
                            // For -10 and -1 the server's Detail text is shown in place of the
                            // generic resource string.
                            this.activity.closeProgressBar();
                            this.activity.showAlertErrorDialog(10003, detail);
                            return;
                        case -3:
                            // Both -3 and 0 leave the progress bar open, because the flow goes on
                            // in initBuildCompany or doGetPostResumePosition.
                            DataCore.setHasCompany(this.activity.mContext, false);
                            this.activity.initBuildCompany();
                            return;
                        case -2:
                            this.activity.closeProgressBar();
                            // Stores "0" as the phone flag before showing the Detail alert.
                            DataCore.setHasPhone(this.activity.mContext, "0");
                            this.activity.showAlertErrorDialog(10003, detail);
                            return;
                        case 0:
                            DataCore.setHasCompany(this.activity.mContext, true);
                            this.activity.doGetPostResumePosition();
                            return;
                        default:
                            this.activity.closeProgressBar();
                            this.activity.showAlertErrorDialog(10003, this.activity.getResources().getString(R.string.networkerror));
                            return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.activity.closeProgressBar();
                    this.activity.showAlertErrorDialog(10003, this.activity.getResources().getString(R.string.networkerror));
                    return;
                }
            }
        } else if (!this.activity.isFinishing() && entry != null && entry.state == 0 && (inputStream = (InputStream) entry.extra) != null) {
            String result = StreamUtils.readString(inputStream);
            try {
                JSONObject json = new JSONObject(result);
                String code = json.optString("Code");
                json.optString("Detail");
                switch (ImageUrlUtils.parseInt(code, -100)) {
                    case -3:
                        DataCore.setHasCompany(this.activity.mContext, false);
                        return;
                    case -2:
                        DataCore.setHasPhone(this.activity.mContext, "0");
                        return;
                    case 0:
                        DataCore.setHasCompany(this.activity.mContext, true);
                        return;
                    default:
                        return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
