/*
 * Collects a feedback message and a contact number, with a feedback type chosen from a list
 * fetched from the server. onCreate binds the views and attaches watcher, spinner-listener and
 * click-listener helper objects that each hold this activity. It then sends request "2", whose
 * response goes to typeListCallback. submitFeedback validates the input and sends request "1" to
 * submitCallback. parseTypeList turns the server's JSON into SpinnerItem entries.
 */
package com.oblalor.android.broker.activity;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.ui.CustomSpinner;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackActivity extends GJLifeActivity {
    EditText contentEdit;
    TextView contentHint;
    /**
     * When this is null, submitFeedback sends the type value "1".
     */
    SpinnerItem selectedType;
    FeedbackTypeSpinnerAdapter typeAdapter;
    LinearLayout progressLayout;
    EditText numberEdit;
    TextView numberHint;
    LinearLayout opinionLayout;
    private Button submitButton;
    private CustomSpinner typeSpinner;
    Vector typeList;
    /**
     * Created on the first submit and reused with show() on later submits.
     */
    Dialog progressDialog;
    private TextView titleView;
    HttpResponseHandler submitCallback = new FeedbackCallback(this);

    HttpResponseHandler typeListCallback = new FeedbackHttpCallback(this);

    int requestCount;

    /**
     * 校验输入并提交反馈
     */
    static void submitFeedback(FeedbackActivity activity) {
        String content = activity.contentEdit.getText().toString().trim();
        // Content is trimmed before the check, so a whitespace-only message such as "   " counts
        // as empty: only the content hint is shown and nothing is sent.
        if (content.length() == 0) {
            activity.contentHint.setVisibility(View.VISIBLE);
        } else {
            String number = activity.numberEdit.getText().toString().trim();
            // The number is checked only after the content passes; an empty number shows
            // numberHint and stops without sending.
            if (!StringUtils.isNotEmpty(number)) {
                activity.numberHint.setVisibility(View.VISIBLE);
            } else {
                if (activity.progressDialog == null) {
                    activity.progressDialog = activity.showProgressDialog("内容提交中...", true);
                } else {
                    activity.progressDialog.show();
                }
                String type = activity.selectedType != null ? activity.selectedType.value : "1";
                Logger.d("Feedback", "loginid: " + LoginManager.getLoginId());
                // The first argument "1" selects the submit request, and the result arrives on
                // submitCallback; nothing in this method dismisses the progress dialog.
                ApiRequests.getInstance().requestWithUri(activity, "1", type, content, number, activity.submitCallback);
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView when the base class reports an unexpected stop, so no view
        // fields are set and no type list is requested.
        if(mApplicationStopedUnexpectedly){
            return;
        }
        GJApplication.getAnalyticsTracker().track(522);
        setContentView(R.layout.house_b_activity_feedback);

        titleView = (TextView) findViewById(R.id.center_text);
        titleView.setText("反馈");

        progressLayout = (LinearLayout) findViewById(R.id.item_progress_large);
        opinionLayout = (LinearLayout) findViewById(R.id.opinion_all_layout);

        typeSpinner = (CustomSpinner) findViewById(R.id.ui_component_spinner);
        typeSpinner.setBackgroundResource(R.drawable.spinner2_bg);
        typeSpinner.setPrompt("反馈类型");
        Resources res = getResources();
        typeSpinner.setPadding(res.getDimensionPixelSize(R.dimen.filterSpinnerPaddingLeft), 0,
                res.getDimensionPixelSize(R.dimen.filterSpinnerPaddingRight), 0);
        typeAdapter = new FeedbackTypeSpinnerAdapter(this, this);
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setOnItemSelectedListener(new FeedbackSpinnerListener(this));

        contentEdit = (EditText) findViewById(R.id.feedback_edittext_content);
        contentHint = (TextView) findViewById(R.id.feedback_not_null_hint);
        contentEdit.addTextChangedListener(new FeedbackContentWatcher(this));

        numberEdit = (EditText) findViewById(R.id.feedback_edittext_number);
        numberHint = (TextView) findViewById(R.id.number_not_null_hint);
        numberEdit.addTextChangedListener(new FeedbackTextWatcher(this));

        submitButton = (Button) findViewById(R.id.feedback_button);
        submitButton.setOnClickListener(new FeedbackSubmitClickListener(this));

        // Request "2", with null type, content and number, fetches the feedback type list, which
        // is handled by typeListCallback.
        ApiRequests.getInstance().requestWithUri(this, "2", null, null, null, typeListCallback);
    }

    /**
     * 解析反馈类型数据
     *
     * @param jsonString 接口返回的JSON
     * @return 反馈类型列表，无数据时为null
     */
    final Vector parseTypeList(String jsonString) {
        if (jsonString == null || jsonString.length() == 0) {
            return null;
        }
        Vector tempTypeList = null;
        try {
            JSONObject cl = new JSONObject(jsonString);
            JSONArray language = cl.optJSONArray("typeList");
            // A missing or empty "typeList" array also yields null.
            if (language == null || language.length() <= 0) {
                return null;
            }
            tempTypeList = new Vector(language.length());
            for (int idx = 0; idx < language.length(); idx += 1) {
                JSONObject lang = language.optJSONObject(idx);
                // Entries that are not JSON objects are skipped, so the result can be shorter than
                // the array; optString gives "" for a missing "v" or "n".
                if (lang == null) {
                    continue;
                }
                SpinnerItem iView = new SpinnerItem(this);
                iView.value = lang.optString("v");
                iView.label = lang.optString("n");
                tempTypeList.add(iView);
            }
            return tempTypeList;
        } catch (Exception ex) {
            return tempTypeList;
        }
    }
}
