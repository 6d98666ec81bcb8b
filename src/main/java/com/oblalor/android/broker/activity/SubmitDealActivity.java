/*
 * Collects a closed deal's commission, deal date and evidence photo, then submits them. onCreate
 * only wires views to listener objects held in fields. The date row opens showDateDialog, which
 * builds year, month and day wheels around a Calendar. Picked photos return through
 * onActivityResult, which previews the first one and passes the whole list to a lazily created
 * PhotoHelper. Until markSubmitted sets submitted, back and home in onKeyDown and onBackPressed
 * show a give-up dialog instead of finishing.
 */
package com.oblalor.android.broker.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.broker.ui.UploadListener;
import com.oblalor.android.broker.utils.CalendarUtils;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.publish.control.PhotoHelper;
import com.oblalor.android.publish.control.PhotoHelperListener;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;
import com.oblalor.android.wheelview.NumericWheelAdapter;
import com.oblalor.android.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class SubmitDealActivity extends PubBaseTemplateActivity {
    /**
     * 佣金
     */
    EditText commissionEdit;
    /**
     * 成交凭证
     */
    private ImageView evidenceImage;
    /**
     * Request code matched in onActivityResult; a result with any other code, or one that is not
     * OK, is ignored.
     */
    int photoRequestCode = 1000;
    boolean photoSelected = false;

    /**
     * 选择图片辅助类
     */
    private PhotoHelper photoHelper;

    View.OnClickListener evidenceClickListener = new EvidenceClickListener(this);

    /**
     * 成交时间
     */
    private View dealTimeView;
    TextView dealTimeText;

    /**
     * 小屏手机
     */
    boolean narrowScreen;
    /**
     * 提交
     */
    private TextView submitButton;
    View.OnClickListener dealTimeClickListener = new DealTimeClickListener(this);
    View.OnClickListener submitClickListener = new SubmitDealClickListener(this);

    com.oblalor.android.lib.b.HttpCompleteListener dataCallback = new SubmitDealCallback(this,
            com.oblalor.android.lib.b.JsonResponse.class);

    Handler handler = new SubmitDealHandler(this);

    UploadListener uploadListener = new DealUploadListener(this);

    /**
     * 图片选择回调
     */
    PhotoHelperListener photoListener = new DealPhotoListener(this);

    Calendar dealCalendar;
    String dealDraft;

    String imagePath;
    boolean submitted;

    /**
     * Resets photoSelected to false; onActivityResult is the place that sets it to true.
     */
    static void clearPhotoSelected(SubmitDealActivity activity, boolean value) {
        activity.photoSelected = false;
    }

    /**
     * Sets submitted to true; after that, back and home finish directly instead of asking to give
     * up.
     */
    static void markSubmitted(SubmitDealActivity activity, boolean value) {
        activity.submitted = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_submit_deal);

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // Screens 320 pixels wide or less count as narrow, which makes the date dialog show
        // two-digit years.
        if (screenWidth <= 320) {
            narrowScreen = true;
        }

        ((TextView) findViewById(R.id.center_text)).setText(R.string.input_deal_info);
        commissionEdit = (EditText) findViewById(R.id.edt_commission_number);
        evidenceImage = (ImageView) findViewById(R.id.img_evidence);
        evidenceImage.setOnClickListener(evidenceClickListener);
        dealTimeView = findViewById(R.id.v_deal_time);
        dealTimeView.setOnClickListener(dealTimeClickListener);
        dealTimeText = (TextView) findViewById(R.id.txt_deal_time);
        submitButton = (TextView) findViewById(R.id.txt_submit);
        submitButton.setOnClickListener(submitClickListener);
    }

    /**
     * 弹出年月日选择对话框
     */
    static void showDateDialog(SubmitDealActivity activity, Calendar calendar, TextView targetView, String title,
            String dateFormat) {
        Dialog dialog = new Dialog(activity);
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_time_layout);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        int textSize = (int) activity.getResources().getDimension(R.dimen.text_size);
        TextView leftTextButton = (TextView) dialog.findViewById(R.id.left_text_btn);
        TextView yearTitleText = (TextView) dialog.findViewById(R.id.yearTitleTextView);
        LinearLayout yearLayout = (LinearLayout) dialog.findViewById(R.id.yearLayout);
        LinearLayout monthLayout = (LinearLayout) dialog.findViewById(R.id.monthLayout);
        LinearLayout dayLayout = (LinearLayout) dialog.findViewById(R.id.dayLayout);
        WheelView yearWheel = (WheelView) dialog.findViewById(R.id.year);
        // All three wheels wrap around, so scrolling past the last value continues at the first.
        yearWheel.setCyclic(true);
        WheelView monthWheel = (WheelView) dialog.findViewById(R.id.month);
        monthWheel.setCyclic(true);
        WheelView dayWheel = (WheelView) dialog.findViewById(R.id.day);
        dayWheel.setCyclic(true);
        monthWheel.textSize = textSize;
        yearWheel.textSize = textSize;
        dayWheel.textSize = textSize;
        leftTextButton.setVisibility(View.GONE);
        yearTitleText.setVisibility(View.VISIBLE);
        yearTitleText.setText(title);
        yearLayout.setVisibility(View.VISIBLE);
        monthLayout.setVisibility(View.VISIBLE);
        dayLayout.setVisibility(View.VISIBLE);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // The year wheel covers the current year and the ten before it, eleven items in total,
        // with item 0 being startYear.
        int startYear = currentYear - 10;
        int minYear;
        int maxYear;
        // 小屏只显示年份的后两位
        if (activity.narrowScreen && startYear / 100 == currentYear / 100) {
            minYear = startYear % 100;
            maxYear = currentYear % 100;
        } else {
            maxYear = currentYear;
            minYear = startYear;
        }
        yearWheel.setViewAdapter(new NumericWheelAdapter(minYear, maxYear, "%02d"));
        // The wheel index is an offset from startYear, not the year itself, so the same
        // subtraction works for two- and four-digit labels; a calendar set to the current year
        // selects index 10.
        yearWheel.setCurrentItem(calendar.get(Calendar.YEAR) - startYear);
        monthWheel.setViewAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        // Calendar.MONTH is zero-based, hence the +1. MONTH 1 asks for February, 28 or 29 days.
        // The day count takes the calendar's year.
        int maxDay = CalendarUtils.getDaysOfMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        dayWheel.setViewAdapter(new NumericWheelAdapter(1, maxDay, "%02d"));
        // The zero-based month already matches the wheel index of labels 1 to 12, while days need
        // minus one: day 15 is index 14.
        monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
        dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        Button sureButton = (Button) dialog.findViewById(R.id.btn_datetime_sure);
        Button cancelButton = (Button) dialog.findViewById(R.id.btn_datetime_cancel);
        sureButton.setOnClickListener(new DealDateSureListener(activity, calendar, dateFormat, targetView, dialog));
        cancelButton.setOnClickListener(new DealDateCancelListener(activity, dialog));
        // Each change listener receives all three wheels, startYear and the same calendar object
        // that is also given to the sure listener.
        yearWheel.addChangingListener(
                new DealYearChangedListener(activity, yearWheel, startYear, monthWheel, dayWheel, calendar));
        monthWheel.addChangingListener(
                new DealMonthChangedListener(activity, yearWheel, startYear, monthWheel, dayWheel, calendar));
        dayWheel.addChangingListener(
                new DealDayChangedListener(activity, yearWheel, startYear, monthWheel, dayWheel, calendar));
        dialog.show();
    }

    /**
     * 加载成交凭证图片
     */
    static void prepareEvidenceImage(SubmitDealActivity activity) {
        // Loads the file at imagePath asynchronously into the postImage folder;
        // EvidenceImageCallback receives the result.
        ImageLoadTask request = new ImageLoadTask();
        request.url = activity.imagePath;
        request.folderName = "postImage";
        request.callback = new EvidenceImageCallback(activity);
        ImageManager.getInstance().loadAsync(request);
        // A non-cancelable progress dialog blocks the screen while the load runs.
        activity.showProgressDialog(activity.getString(R.string.prepare_for_share)).setCancelable(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful result for photoRequestCode is handled; a missing intent, missing
        // extras or an empty photoUrisList leaves the current state unchanged.
        if (resultCode == RESULT_OK && requestCode == photoRequestCode) {
            if (intent != null) {
                ArrayList uris = null;
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    uris = (ArrayList) bundle.getSerializable("photoUrisList");
                }
                if (uris != null && uris.size() > 0) {
                    // Only the first picked photo is decoded and shown as the evidence preview,
                    // but the full list goes on to PhotoHelper.
                    Uri uri = (Uri) uris.get(0);
                    ImageLoadTask imRequest = new ImageLoadTask();
                    imRequest.setCachePath(uri.getPath());
                    Bitmap bitmap = ImageManager.getInstance().loadBitmap(imRequest);
                    evidenceImage.setImageBitmap(bitmap);
                    // The helper is created on the first pick and reused, with its listener set
                    // again each time.
                    if (photoHelper == null) {
                        photoHelper = new PhotoHelper(this);
                    }
                    photoHelper.setListener(photoListener);
                    photoHelper.handlePhotos(uris);

                    // Set only after a photo was actually received.
                    photoSelected = true;
                }

            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                // While the progress view is visible, the key only dismisses the progress dialog;
                // otherwise an unsubmitted deal asks for confirmation and a submitted one
                // finishes.
                if (!progressView.isShown()) {
                    if (!submitted) {
                        showConfirmDialog(getResources().getString(R.string.dialog_title_prompt),
                                getString(R.string.whether_give_up_submit_deal), new SubmitDealKeyGiveUpListener(this),
                                null);
                    } else {
                        finish();
                    }
                } else {
                    dismissProgressDialog();
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        // Returns true for back and home, so they do not reach the default handling.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Makes the same choice as the key handler, but without the progress check and with its
        // own give-up listener.
        if (!submitted) {
            // 提示是否放弃提交成交信息
            showConfirmDialog(getResources().getString(R.string.dialog_title_prompt), getString(R.string.whether_give_up_submit_deal),
                    new SubmitDealBackGiveUpListener(this), null);
        } else {
            finish();
        }
    }
}
