/*
 * Runs the contact-service form (FeedBackType 1, tied to a post's puid) or the general feedback
 * form (FeedBackType 2); any other value closes the screen. onCreate wires the views and sends a
 * request through PostDetailRequester that loads the problem types; TypeListCallback receives it.
 * parseTypeList turns that JSON into FeedbackType entries. submitFeedback checks the type, content
 * and contact in that order, stopping at the first failure, then sends the form with
 * SubmitFeedbackCallback as listener.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.lib.http.ResponseListener;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.ValidateUtils;
import com.oblalor.android.e.PostDetailRequester;
import com.oblalor.android.ui.CustomSpinner;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户反馈 / 联系客服界面
 *
 */
public class FeedbackNewActivity extends GJLifeActivity {

    private TextView titleView;

    LinearLayout typeLayout;

    TextView typeError;

    /**
     * 反馈类型容器
     */
    LinearLayout feedbackTypeLayout;

    /**
     * 反馈类型下拉框
     */
    CustomSpinner typeSpinner;

    /**
     * 反馈类型的Adapter
     */
    FeedbackTypeAdapter typeAdapter;

    /**
     * 未选择类型的提示
     */
    TextView typeErrorHint;

    /**
     * 反馈内容
     */
    EditText contentInput;

    /**
     * 内容错误提示
     */
    TextView contentCounter;

    /**
     * 联系方式
     */
    EditText contactInput;

    /**
     * 联系方式提示
     */
    TextView contactError;

    /**
     * 发送容器
     */
    LinearLayout submitLayout;

    /**
     * 发送按钮
     */
    private Button submitButton;

    /**
     * 由服务器返回的类型
     */
    Vector typeList;

    /**
     * 用户选择的类型
     */
    FeedbackType selectedType;

    /**
     * 用户选择的类型索引
     */
    int selectedIndex;

    /**
     * Created on the first submit and reused afterwards via show().
     */
    Dialog progressDialog;

    // 1 联系客服，2 用户反馈
    int feedbackType = 0;

    /**
     * Only mode 1 replaces this default with the "puid" extra, which may then be null.
     */
    String puid = "0";

    /**
     * Read only in mode 1; it stays false otherwise.
     */
    boolean fromDeleted = false;

    // ///////////////////////// 回调---逻辑处理 /////////////////

    ResponseListener loadListener = new TypeListCallback(this);

    /**
     * Both listeners are built at field initialization with this activity, so they exist before
     * onCreate issues the first request.
     */
    ResponseListener submitListener = new SubmitFeedbackCallback(this);

    /**
     * Returns early if the base class flagged an unexpected stop, before any view is set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        GJApplication.getInstance().logEvent(522);
        setContentView(R.layout.activity_feedback_new);

        // 获取页面类型
        feedbackType = getIntent().getIntExtra("FeedBackType", 0);
        // The title, the puid and fromDeleted all depend on this mode value.
        if (feedbackType == 1) {
            // 只有在联系客服页面，才有这个参数
            fromDeleted = getIntent().getBooleanExtra("isFromDeleted", false);
        }

        // 设置标题
        titleView = (TextView)findViewById(R.id.title_text);
        if (feedbackType == 1) {
            titleView.setText("联系客服");
            // 获取puid
            puid = getIntent().getStringExtra("puid");
        } else {
            titleView.setText("用户反馈");
        }

        // 反馈类型
        typeLayout = (LinearLayout)findViewById(R.id.type_layout);
        feedbackTypeLayout = (LinearLayout)findViewById(R.id.feedback_type_layout);

        // 设置下拉框
        typeSpinner = (CustomSpinner)findViewById(R.id.type_spinner);
        typeSpinner.setCustomMode(true);
        typeErrorHint = (TextView)findViewById(R.id.type_error_hint);
        typeSpinner.setBackgroundResource(R.drawable.spinner_bg);
        typeSpinner.setPrompt("反馈类型");
        typeSpinner.setPadding(getResources().getDimensionPixelSize(R.dimen.spinner_padding_left), 0,
                getResources()
                        .getDimensionPixelSize(R.dimen.spinner_padding_right), 0);

        typeAdapter = new FeedbackTypeAdapter(this, this);
        typeSpinner.setAdapter(typeAdapter);
        // 错误提示
        typeError = (TextView)findViewById(R.id.type_error);

        // 反馈内容
        contentInput = (EditText)findViewById(R.id.content_input);
        // 内容提示
        contentCounter = (TextView)findViewById(R.id.content_counter);

        // 联系方式
        contactInput = (EditText)findViewById(R.id.contact_input);

        // 联系方式提示
        contactError = (TextView)findViewById(R.id.contact_error);

        // 发送按钮容器
        submitLayout = (LinearLayout)findViewById(R.id.submit_layout);
        // 发送按钮
        submitButton = (Button)findViewById(R.id.submit_button);
        // add listeners begin
        typeSpinner.setOnItemSelectedListener(new TypeSelectedListener(this));

        contentInput.addTextChangedListener(new ContentTextWatcher(this));

        contactInput.addTextChangedListener(new ContactTextWatcher(this));

        // 发送
        submitButton.setOnClickListener(new SubmitClickListener(this));
        // add listeners end

        // 载入类型列表：1 联系客服，2 用户反馈，其他直接关闭
        if (feedbackType == 1) {
            // The first argument is "2" for loading types here and "1" for a submit in
            // submitFeedback. Mode 1 passes one extra argument that mode 2 leaves null.
            PostDetailRequester.getInstance().requestFeedback(this, "2", null, null, null, "=1", null,
                    loadListener);
        } else if (feedbackType == 2) {
            PostDetailRequester.getInstance().requestFeedback(this, "2", null, null, null, null, null,
                    loadListener);
        } else {
            // A mode other than 1 or 2 closes the screen without loading types.
            finish();
        }
    }

    /**
     * 显示选中类型的说明
     */
    static void showTypeDescription(FeedbackNewActivity activity) {
        // Uses the typeError view in black to show the chosen type's description. The view is
        // hidden when the description is empty or is the literal text "null".
        if (activity.selectedType != null) {
            activity.typeError.setVisibility(View.VISIBLE);
            activity.typeError.setTextColor(Color.BLACK);
            if (!TextUtils.isEmpty(activity.selectedType.description)
                    && !"null".equals(activity.selectedType.description)) {
                activity.typeError.setText(activity.selectedType.description);
            } else {
                activity.typeError.setVisibility(View.GONE);
            }
        }
    }

    // 服务器返回类型列表

    final Vector parseTypeList(String json) {
        // Returns null for null or empty input, or for a missing or empty "typeList" array.
        if (json == null || json.length() == 0) {
            return null;
        }
        Vector vec = null;
        try {
            JSONObject mainJson = new JSONObject(json);
            JSONArray typeArray = mainJson.optJSONArray("typeList");
            if (typeArray != null && typeArray.length() > 0) {
                vec = new Vector(typeArray.length());
                JSONObject item;
                FeedbackType type;
                for (int i = 0; i < typeArray.length(); i++) {
                    item = typeArray.optJSONObject(i);
                    // Array entries that are not objects are skipped, so the vector can be shorter
                    // than the array.
                    if (item != null) {
                        type = new FeedbackType(this);

                        type.value = item.optString("v");
                        type.name = item.optString("n");
                        // des缺失时，返回已解析的部分
                        type.description = item.getString("des");
                        vec.add(type);
                    }
                }

                return vec;
            }

            return null;

        } catch (Exception e) {
        }
        return vec;
    }

    /**
     * 校验输入并提交反馈
     */
    static void submitFeedback(FeedbackNewActivity activity) {
        // Checks run in order: type (mode 1 only), content length, then contact. Only the first
        // failing check shows its hint.
        String content = activity.contentInput.getText().toString();
        // Mode 1 is the only mode that reads the spinner's text; the placeholder text below means
        // no type was picked.
        String typeName = activity.feedbackType == 1 ? activity.typeSpinner.getSelectedItem().toString() : null;
        String trimmedContent = content.trim();
        if (activity.feedbackType == 1 && "请选择您的问题类型".equals(typeName)) {
            // 没有选择问题类型
            activity.typeErrorHint.setVisibility(View.VISIBLE);
            activity.typeError.setText("请选择问题类型");
            activity.typeError.setTextColor(Color.RED);
            activity.typeError.setVisibility(View.VISIBLE);
        } else {
            activity.typeError.setTextColor(Color.BLACK);
            activity.typeErrorHint.setVisibility(View.GONE);
            // Length is measured after trimming, so all-space input counts as empty. Empty content
            // shows the counter view with its current text; more than 200 characters replaces that
            // text with the limit message.
            if (trimmedContent.length() == 0) {
                activity.contentCounter.setVisibility(View.VISIBLE);
            } else if (trimmedContent.length() > 200) {
                activity.contentCounter.setText("最多允许输入200个汉字");
                activity.contentCounter.setVisibility(View.VISIBLE);
            } else {
                String contact = activity.contactInput.getText().toString().trim();
                if (ValidateUtils.isContactValid(contact)) {
                    if (activity.progressDialog == null) {
                        activity.progressDialog = activity.showProgressDialog("内容提交中...", true);
                    } else {
                        activity.progressDialog.show();
                    }
                    // Falls back to type value "1" when no FeedbackType has been selected.
                    String typeValue = "1";
                    if (activity.selectedType != null) {
                        typeValue = activity.selectedType.value;
                    }
                    Logger.debug("Feedback", "loginid: " + LoginManager.getLoginId());
                    if (activity.feedbackType == 1) {
                        // TextUtils.isEmpty also covers a null puid; in that case the dialog just
                        // shown is dismissed and an error toast is shown instead of sending.
                        if (!TextUtils.isEmpty(activity.puid)) {
                            PostDetailRequester.getInstance().requestFeedback(activity, "1", typeValue,
                                    trimmedContent, contact, null, activity.puid, activity.submitListener);
                        } else {
                            activity.progressDialog.dismiss();
                            activity.toast("帖子列表数据有误，请返回重试！");
                        }
                    } else if (activity.feedbackType == 2) {
                        PostDetailRequester.getInstance().requestFeedback(activity, "1", typeValue,
                                trimmedContent, contact, null, null, activity.submitListener);
                    }
                } else {
                    // An invalid contact shows only the contact hint; no dialog or request is
                    // started.
                    activity.contactError.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
