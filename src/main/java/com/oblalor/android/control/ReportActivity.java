/*
 * Lets the user report a post that is looked up in the DataCore cache by the "key" extra.
 * submitReport reads the report text and the contact from two edit fields and checks their length
 * and format. It shows a toast for the first failed check; when every check passes, it posts
 * message 3 to uiHandler and sends the report with a ReportHttpCallback. The static helpers take
 * the activity as an argument, so the listener and handler classes can reach its fields.
 * showNetworkErrorDialog reads errorCode to choose its text and buttons.
 */
package com.oblalor.android.control;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.util.ClientInfo;

import java.util.regex.Pattern;

public class ReportActivity extends GJLifeActivity {
    String categoryId;
    int errorCode;
    /**
     * submitReport clears this flag before sending, and setSubmitting sets it.
     */
    boolean isSubmitting = false;
    PostData2 postData;
    String postId;
    ProgressDialog progressDialog;
    TextView titleText;
    Context appContext;
    /**
     * Receives message 3 with arg1 0 from submitReport, queued before the request starts.
     */
    protected Handler uiHandler = new ReportMessageHandler(this);

    // Validates the report text (5-200 chars) and the contact (phone, QQ number or e-mail), then submits.
    static void submitReport(ReportActivity activity) {
        String content = ((EditText) activity.findViewById(R.id.votepostedittextissue)).getText().toString();
        String contact = ((EditText) activity.findViewById(R.id.votepostedittextnumber)).getText().toString();
        // Length counts UTF-16 chars, so 4 chars or 201 chars both bring up the prompt toast.
        if (content != null && content.length() >= 5 && content.length() <= 200) {
            if (contact != null && contact.length() != 0) {
                Pattern phonePattern = Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)");
                // Accepts at least five digits with a nonzero first digit: 12345 passes, 01234
                // fails.
                Pattern qqPattern = Pattern.compile("^[1-9][0-9]{4,}$");
                Pattern emailPattern = Pattern.compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
                boolean invalid;
                // Any "@" sends the contact to the e-mail check with a 100-char cap. Otherwise it
                // must match the phone pattern or the QQ pattern; 01234 matches neither and is
                // rejected.
                if (contact.indexOf("@") >= 0) {
                    invalid = contact.length() > 100 || !emailPattern.matcher(contact).matches();
                } else {
                    invalid = !phonePattern.matcher(contact).matches() && !qqPattern.matcher(contact).matches();
                }
                if (invalid) {
                    DataCore.showToast(activity.appContext,
                            activity.getString(R.string.postContent_phone_or_mail_or_QQ_not_format));
                } else {
                    String clientId = ClientInfo.getClientId();
                    ApiRequests.getInstance();
                    ReportHttpCallback listener = new ReportHttpCallback(activity);
                    activity.isSubmitting = false;
                    Message message = activity.uiHandler.obtainMessage(3);
                    message.arg1 = 0;
                    activity.uiHandler.sendMessage(message);
                    // Uses the cached post's unique id, so postData must be non-null by now.
                    ApiRequests.submitReport(activity.appContext, listener, activity.postData.getUniqueId(), contact,
                            content, clientId);
                }
            } else {
                DataCore.showToast(activity.appContext,
                        activity.getString(R.string.postContent_phone_or_mail_or_QQ_cannot_null));
            }
        } else {
            DataCore.showToast(activity.appContext, activity.getString(R.string.postContent_vote_prompt));
        }
    }

    static boolean setSubmitting(ReportActivity activity, boolean value) {
        // Sets isSubmitting to true and returns true.
        activity.isSubmitting = true;
        return true;
    }

    // Error codes 1 and 3 offer a retry; everything else only shows an alert.
    static void showNetworkErrorDialog(ReportActivity activity) {
        String message;
        // The message follows the same split: codes 1 and 3 get networknoresponse, and any other
        // code gets networkerror.
        if (activity.errorCode != 3 && activity.errorCode != 1) {
            message = activity.getString(R.string.networkerror);
        } else {
            message = activity.getString(R.string.networknoresponse);
        }
        if (activity.errorCode != 3 && activity.errorCode != 1) {
            activity.showAlertDialog(activity.getString(R.string.dialog_title_prompt), message,
                    new ReportCancelDialogListener(activity));
        } else {
            activity.showConfirmDialog(activity.getString(R.string.dialog_title_prompt), message,
                    new ReportRetryClickListener(activity), new ReportCancelDialogListener(activity));
            // The button labels are set after showConfirmDialog, on the dialog it has just shown.
            activity.setDialogRightButtonText("重试");
            activity.setDialogLeftButtonText("取消");
        }
    }

    static void hideSoftInput(ReportActivity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Uses the title view's window token, so titleText must already be bound by onCreate.
            inputMethodManager.hideSoftInputFromWindow(activity.titleText.getWindowToken(), 0);
        }
    }

    static void logFeedback(ReportActivity activity) {
        Analytics.logEvent(activity, "feedback");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.votepost_view);
        titleText = ((TextView) findViewById(R.id.center_text));
        titleText.setText("用户举报");
        // submitReport passes this application context to its toasts and to the request.
        appContext = getApplicationContext();
        Intent intent = getIntent();
        String key = intent.getStringExtra("key");
        postData = (PostData2) DataCore.getCache(key, true);
        // finish only schedules closing, so the click listener below is still attached in this
        // call.
        if (postData == null) {
            finish();
        }
        ((Button) findViewById(R.id.votepostbutton)).setOnClickListener(new ReportSubmitClickListener(this));
    }
}
