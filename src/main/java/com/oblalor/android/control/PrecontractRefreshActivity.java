/*
 * Lets the user schedule timed refreshes for the post named by the "postId" and "subcategoryId"
 * intent extras. onCreate binds the views and the interval and count spinners, then requests the
 * existing schedule with refreshListener as the reply handler. The static helpers take the
 * activity as an argument and work on its package-visible fields, which the listener classes
 * share: startHour, startMinute, intervalMinutes and intervalCount feed generateTimeSlots, which
 * fills generateList, and updateTimeViews redraws the main panel from noRefreshList, refreshedList
 * and repeatRefreshMode. showTimeDialog opens a wheel picker whose confirm listener is told which
 * slot or start time is being edited. restoreDefaultView returns from the generate panel, and the
 * back key calls it while the back image is visible.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.ui.FilterSpinnerAdapter;
import com.oblalor.android.lib.util.DisplayUtils;
import com.oblalor.android.lib.util.AnimUtils;
import com.oblalor.android.ui.CustomSpinner;
import com.oblalor.android.ui.TimeSlot;
import com.oblalor.android.ui.TimeSlotAdapter;
import com.oblalor.android.wheelview.NumericWheelAdapter;
import com.oblalor.android.wheelview.OnWheelScrollListener;
import com.oblalor.android.wheelview.WheelView;

import java.util.Vector;

public class PrecontractRefreshActivity extends GJLifeActivity implements OnWheelScrollListener {
    /**
     * These values match the literal mode numbers that showTimeDialog checks: 1 edits a
     * noRefreshList slot and 2 edits a generateList slot.
     */
    private final int MODE_DEFAULT = 0;
    private final int MODE_NO_REFRESH = 1;
    private final int MODE_GENERATE = 2;
    private Button deleteBtn;
    private Button generateBtn;
    GridView generateGridView;
    /**
     * Rebuilt from scratch by generateTimeSlots and edited in place through showTimeDialog mode 2.
     */
    Vector generateList;
    LinearLayout generatePrecontractLayout;
    int currentItemRefreshableCount;
    TextView centerText;
    WheelView yearWheel, monthWheel;
    TextView yearTitleText, monthTitleText;
    Dialog timeDialog;
    LinearLayout precontractRefreshLayout;
    TextView leftTextBtn;
    ImageView leftImageBtn;
    TextView rightTextBtn;
    private ScrollView scrollView;
    Handler handler = new Handler();
    LinearLayout repeatLayout;
    CheckBox repeatCheckBox;
    TimeSlotAdapter noRefreshAdapter;
    TimeSlotAdapter refreshedAdapter;
    TimeSlotAdapter generateAdapter;
    String postId;
    int totalRefreshableCount;
    CustomSpinner intervalSpinner;
    CustomSpinner numSpinner;
    /**
     * Hours run 0-23 and minutes 0-59, the ranges the picker wheels offer. The start time is the
     * first generated slot and the time shown by timeTextView.
     */
    int startHour;
    int endHour;
    int startMinute;
    int endMinute;
    /**
     * intervalMinutes is the step that generateTimeSlots adds for each further slot.
     */
    int intervalMinutes, selectedIntervalIndex;
    String subcategoryId;
    LinearLayout noRefreshLayout;
    LinearLayout refreshedLayout;
    TextView timeTextView;
    GridView noRefreshGridView;
    GridView refreshedGridView;
    LinearLayout progressBarLayout;
    /**
     * 1 checks the repeat checkbox in updateTimeViews; any other value unchecks it.
     */
    int repeatRefreshMode = 1;
    Vector refreshedList;
    /**
     * intervalCount is the number of slots generateTimeSlots tries to build. Fewer are built when
     * a slot would pass 23:59.
     */
    int intervalCount, selectedCountIndex;
    Vector noRefreshList;
    Vector pendingList = new Vector();
    private Button okGenerateBtn;
    /**
     * Passed to the schedule request that onCreate sends.
     */
    private final HttpCompleteListener refreshListener = new PrecontractTimesResponseHandler(this);
    HttpCompleteListener stateListener = new PrecontractSubmitResponseHandler(this);

    // Refreshes the start time label, both grids and the repeat checkbox from the current state.
    static void updateTimeViews(PrecontractRefreshActivity activity) {
        // Both fields are zero-padded to two digits, so startHour 8 and startMinute 5 show as
        // 08时-05分.
        activity.timeTextView.setText(String.format("%02d", Integer.valueOf(activity.startHour)) + "时-"
                + String.format("%02d", Integer.valueOf(activity.startMinute)) + "分");
        activity.refreshedAdapter.notifyDataSetChanged();
        activity.noRefreshAdapter.notifyDataSetChanged();
        // The grids are adjusted only after both adapters have been notified of the change.
        AnimUtils.adjustGridHeight(activity.refreshedGridView, 3, DisplayUtils.dipToPx(10.0F));
        AnimUtils.adjustGridHeight(activity.noRefreshGridView, 2, DisplayUtils.dipToPx(10.0F));
        // Each section is hidden while its list is empty, so an empty schedule shows neither the
        // pending header nor the refreshed header.
        if (activity.noRefreshList.size() > 0) {
            activity.noRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            activity.noRefreshLayout.setVisibility(View.GONE);
        }
        if (activity.refreshedList.size() > 0) {
            activity.refreshedLayout.setVisibility(View.VISIBLE);
        } else {
            activity.refreshedLayout.setVisibility(View.GONE);
        }
        if (activity.repeatRefreshMode == 1) {
            activity.repeatCheckBox.setChecked(true);
        } else {
            activity.repeatCheckBox.setChecked(false);
        }
    }

    // Shows the hour/minute picker; mode 1 edits a pending slot, mode 2 a generated slot, otherwise the start time.
    static void showTimeDialog(PrecontractRefreshActivity activity, int mode, int index) {
        activity.timeDialog = new Dialog(activity);
        Window window = activity.timeDialog.getWindow();
        // Android throws if a window feature is requested after content is set, so this call must
        // stay before setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        activity.timeDialog.setContentView(R.layout.dialog_time_layout);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        // Changes the attributes object in place so the dialog spans the screen width when it is
        // shown.
        window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        int textSize = (int) activity.getResources().getDimension(R.dimen.text_size);
        activity.yearTitleText = (TextView) activity.timeDialog.findViewById(R.id.yearTitleTextView);
        activity.monthTitleText = (TextView) activity.timeDialog.findViewById(R.id.monthTitleTextView);
        LinearLayout hourLayout = (LinearLayout) activity.timeDialog.findViewById(R.id.yearLayout);
        TextView hourUnitText = (TextView) hourLayout.findViewById(R.id.yeartext);
        LinearLayout minuteLayout = (LinearLayout) activity.timeDialog.findViewById(R.id.monthLayout);
        TextView minuteUnitText = (TextView) minuteLayout.findViewById(R.id.monthtext);
        // The wheels named year and month hold hours and minutes here. Being cyclic, they wrap
        // from 23 to 00 and from 59 to 00.
        activity.yearWheel = (WheelView) activity.timeDialog.findViewById(R.id.year);
        activity.yearWheel.setCyclic(true);
        // With the activity as the listener, onScrolling and onScrollingFinished keep the title
        // texts in step with the wheels.
        activity.yearWheel.addScrollingListener(activity);
        activity.monthWheel = (WheelView) activity.timeDialog.findViewById(R.id.month);
        activity.monthWheel.setCyclic(true);
        activity.monthWheel.addScrollingListener(activity);
        activity.monthWheel.textSize = textSize;
        activity.yearWheel.textSize = textSize;
        activity.yearTitleText.setVisibility(View.VISIBLE);
        activity.monthTitleText.setVisibility(View.VISIBLE);
        hourLayout.setVisibility(View.VISIBLE);
        minuteLayout.setVisibility(View.VISIBLE);
        hourUnitText.setText("时");
        minuteUnitText.setText("分");
        // Both ranges start at 0, so the item index equals the value: item 23 is hour 23. This
        // lets setCurrentItem take a slot's hour or minute directly.
        activity.yearWheel.setViewAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        activity.monthWheel.setViewAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        // For example, mode 2 with index 1 starts the wheels at the second generated slot. index
        // is read only in modes 1 and 2, and it must be in range for that list.
        if (mode == 1) {
            activity.yearWheel.setCurrentItem(((TimeSlot) activity.noRefreshList.get(index)).hour);
            activity.monthWheel.setCurrentItem(((TimeSlot) activity.noRefreshList.get(index)).minute);
        } else if (mode == 2) {
            activity.yearWheel.setCurrentItem(((TimeSlot) activity.generateList.get(index)).hour);
            activity.monthWheel.setCurrentItem(((TimeSlot) activity.generateList.get(index)).minute);
        } else {
            activity.yearWheel.setCurrentItem(activity.startHour);
            activity.monthWheel.setCurrentItem(activity.startMinute);
        }
        activity.yearTitleText.setText(String.format("%02d", Integer.valueOf(activity.yearWheel.getCurrentItem())) + "时");
        activity.monthTitleText.setText("- " + String.format("%02d", Integer.valueOf(activity.monthWheel.getCurrentItem())) + "分");
        Button confirmButton = (Button) activity.timeDialog.findViewById(R.id.btn_datetime_sure);
        Button cancelButton = (Button) activity.timeDialog.findViewById(R.id.btn_datetime_cancel);
        // The confirm listener gets the same mode and index, so it can write the picked time back
        // to the target that was opened.
        confirmButton.setOnClickListener(new PrecontractTimePickListener(activity, mode, index));
        cancelButton.setOnClickListener(new PrecontractDismissClickListener(activity));
        activity.timeDialog.show();
    }

    static int addFiveMinutes(PrecontractRefreshActivity activity, int value) {
        // Adds five to startMinute in place and returns the updated minute.
        return activity.startMinute += 5;
    }

    // Builds the generated slots from the start time, interval and count, stopping at the end of the day.
    static void generateTimeSlots(PrecontractRefreshActivity activity) {
        // Clearing first makes each call replace the previous batch instead of appending to it.
        activity.generateList.removeAllElements();
        // Slot i lies i * intervalMinutes after the start. For example, start 22:50 with interval
        // 30 gives offset 50 (22:50), 80 (80%60=20, hour 22+1 = 23:20) and 110 (23:50). Offset 140
        // gives hour 24, which ends the loop. An interval of 0 repeats the start time
        // intervalCount times.
        for (int i = 0; i < activity.intervalCount; i++) {
            int minute;
            int hour;
            if (activity.startMinute + activity.intervalMinutes * i < 60) {
                minute = activity.startMinute + activity.intervalMinutes * i;
                hour = activity.startHour;
            } else {
                minute = (activity.startMinute + activity.intervalMinutes * i) % 60;
                hour = activity.startHour + (activity.startMinute + activity.intervalMinutes * i) / 60;
            }
            // While intervalMinutes is not negative, later offsets only grow, so the first slot
            // past hour 23 ends generation.
            if (hour > 23) {
                break;
            }
            activity.generateList.add(new TimeSlot(hour, minute));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mDefaultOpenAnimationIn = R.anim.activity_push_up_in;
        super.onCreate(savedInstanceState);
        // When mApplicationStopedUnexpectedly is set, none of the setup below runs.
        if (!mApplicationStopedUnexpectedly) {
            postId = getIntent().getStringExtra("postId");
            // Both ids are required: the screen closes before any request when either extra is
            // null or empty.
            if (TextUtils.isEmpty(postId)) {
                finish();
                return;
            }
            subcategoryId = getIntent().getStringExtra("subcategoryId");
            if (TextUtils.isEmpty(subcategoryId)) {
                finish();
                return;
            }
            // Both counts default to 0 when the extras are absent.
            totalRefreshableCount = getIntent().getIntExtra("refreshableTotal", 0);
            currentItemRefreshableCount = getIntent().getIntExtra("currentItemRefreshableCount", 0);
            setContentView(R.layout.activity_precontract_refresh);
            centerText = (TextView) findViewById(R.id.center_text);
            centerText.setText("预约刷新");
            leftTextBtn = (TextView) findViewById(R.id.left_text_btn);
            leftTextBtn.setVisibility(View.VISIBLE);
            leftTextBtn.setText("取消");
            leftTextBtn.setOnClickListener(new PrecontractBackListener(this));
            leftImageBtn = (ImageView) findViewById(R.id.left_image_btn);
            leftImageBtn.setBackgroundResource(R.drawable.bg_back);
            leftImageBtn.setImageResource(R.drawable.ic_back);
            rightTextBtn = (TextView) findViewById(R.id.right_text_btn);
            rightTextBtn.setVisibility(View.VISIBLE);
            rightTextBtn.setText("提交");
            rightTextBtn.setOnClickListener(new PrecontractSubmitClickListener(this));
            scrollView = (ScrollView) findViewById(R.id.scrollView);
            progressBarLayout = (LinearLayout) findViewById(R.id.progressBarLinearLayout);
            noRefreshLayout = (LinearLayout) findViewById(R.id.no_refresh_layout);
            refreshedLayout = (LinearLayout) findViewById(R.id.refreshed_layout);
            precontractRefreshLayout = (LinearLayout) findViewById(R.id.precontract_refresh_layout);
            generatePrecontractLayout = (LinearLayout) findViewById(R.id.generate_precontract_layout);
            timeTextView = (TextView) findViewById(R.id.time_text_view);
            intervalSpinner = (CustomSpinner) findViewById(R.id.interval_spinner);
            numSpinner = (CustomSpinner) findViewById(R.id.num_spinner);
            // The selection listener gets this same label array together with the chosen position.
            String[] intervalOptions = new String[]{"0分钟", "5分钟", "10分钟", "20分钟", "30分钟", "60分钟"};
            FilterSpinnerAdapter intervalAdapter = new FilterSpinnerAdapter(this, intervalOptions);
            intervalSpinner.setAdapter(intervalAdapter);
            intervalSpinner.setPrompt("时间间隔");
            // 31 labels, 0次 through 30次, so a position equals the count it shows.
            String[] countOptions = new String[31];
            for (int i = 0; i < countOptions.length; ) {
                countOptions[i] = (i + "次");
                i++;
            }
            FilterSpinnerAdapter countAdapter = new FilterSpinnerAdapter(this, countOptions);
            numSpinner.setAdapter(countAdapter);
            numSpinner.setPrompt("预约次数");
            intervalSpinner.setOnItemSelectedListener(new PrecontractHourSelectedListener(this, intervalOptions));
            numSpinner.setOnItemSelectedListener(new PrecontractCountSelectedListener(this, countOptions));
            timeTextView.setOnClickListener(new PrecontractRefreshClickListener(this));
            noRefreshGridView = (GridView) findViewById(R.id.no_refresh_gridview);
            refreshedGridView = (GridView) findViewById(R.id.refreshed_gridview);
            generateGridView = (GridView) findViewById(R.id.generate_precontract_gridview);
            repeatLayout = (LinearLayout) findViewById(R.id.repeat_precontract_refresh_layout);
            repeatCheckBox = (CheckBox) findViewById(R.id.repeat_precontract_refresh_checkbox);
            repeatCheckBox.setOnCheckedChangeListener(new PrecontractRepeatCheckListener(this));
            generateBtn = (Button) findViewById(R.id.generate_precontract_btn);
            deleteBtn = (Button) findViewById(R.id.delete_btn);
            generateList = new Vector();
            generateAdapter = new TimeSlotAdapter(mContext, generateList, true);
            generateGridView.setAdapter(generateAdapter);
            generateBtn.setOnClickListener(new PrecontractNewBookingClickListener(this));
            deleteBtn.setOnClickListener(new PrecontractClearClickListener(this));
            okGenerateBtn = (Button) findViewById(R.id.ok_generate_btn);
            okGenerateBtn.setOnClickListener(new PrecontractConfirmClickListener(this));
            noRefreshGridView.setOnItemClickListener(new PrecontractFirstItemListener(this));
            generateGridView.setOnItemClickListener(new PrecontractSecondItemListener(this));
            // The lists and adapters exist before the request goes out, so the reply can never
            // find them null.
            noRefreshList = new Vector();
            refreshedList = new Vector();
            refreshedAdapter = new TimeSlotAdapter(mContext, refreshedList, false);
            refreshedGridView.setAdapter(refreshedAdapter);
            noRefreshAdapter = new TimeSlotAdapter(mContext, noRefreshList, true);
            noRefreshGridView.setAdapter(noRefreshAdapter);
            ApiRequests.getInstance();
            // The schedule is fetched with 1, the subcategory id and the post id, and the reply
            // goes to refreshListener.
            ApiRequests.requestHousingRefresh(refreshListener, 1, subcategoryId, postId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The back image starts hidden each time the screen resumes, so onKeyDown passes back
        // presses on to the base class until something shows the image again.
        leftImageBtn.setVisibility(View.GONE);
        leftImageBtn.setOnClickListener(new PrecontractSubmitListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the back image shows, back returns to the main panel and the key is consumed
        // instead of closing the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (leftImageBtn.getVisibility() == View.VISIBLE)) {
            restoreDefaultView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Puts the title, buttons and panels back in their main-schedule state. Because it hides
     * leftImageBtn, the next back press reaches the base class.
     */
    final void restoreDefaultView() {
        centerText.setText("预约刷新");
        leftImageBtn.setVisibility(View.GONE);
        leftTextBtn.setVisibility(View.VISIBLE);
        rightTextBtn.setVisibility(View.VISIBLE);
        generatePrecontractLayout.setVisibility(View.GONE);
        precontractRefreshLayout.setVisibility(View.VISIBLE);
        repeatLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Unlike showTimeDialog's labels, these are not zero-padded, so hour 5 shows as 5时.
        yearTitleText.setText(this.yearWheel.getCurrentItem() + "时");
        monthTitleText.setText("- " + this.monthWheel.getCurrentItem() + "分");
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrolling(WheelView wheel) {
        // Runs on every scroll step, so the titles follow the wheels live. onScrollingStarted
        // needs no update.
        yearTitleText.setText(this.yearWheel.getCurrentItem() + "时");
        monthTitleText.setText("- " + this.monthWheel.getCurrentItem() + "分");
    }
}
