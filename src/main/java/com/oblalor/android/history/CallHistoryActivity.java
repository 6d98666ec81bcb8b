/*
 * Lists stored call records, lets the user delete them one at a time or all at once, and places
 * calls to a record's numbers. onResume shows a progress view and starts LoadRecordsThread;
 * showRecords then binds the records to CallHistoryAdapter or shows the no-data layout.
 * selectedIndex and selectedRecord identify the current record for showCallOptions,
 * deleteCurrentRecord and dialNumber. Records are files in the private call_history directory, and
 * loadCallHistory caps them at fifty.
 */
package com.oblalor.android.history;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.status.DataStatusListener;

import java.io.File;
import java.util.Collections;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * 拨打历史Activity
 */
public class CallHistoryActivity extends GJLifeActivity {

    /** 选择电话号码的Dialog */
    static final int DIALOG_PICK_PHONE_NUMBER = 4664;

    /** 应用的上下文 */
    Context context;
    /** 拨打历史记录Adapter */
    CallHistoryAdapter adapter;
    Vector cachedRecords;
    /** 拨打历史记录 */
    Vector records;
    /** 当前选中记录对应的帖子，用于“拨打电话”的选项 */
    PostData2 selectedRecord;
    /**
     * Position in records of the current record; showCallOptions and deleteCurrentRecord index
     * both records and the adapter with it, so it must be in range for the current list.
     */
    int selectedIndex;

    /* 以下：View相关 */
    private LinearLayout noDataLayout;
    private LinearLayout listLayout;
    private ListView listView;
    private TextView titleView;
    private TextView leftButton;
    private TextView rightButton;
    private LinearLayout progressLayout;
    private LinearLayout bodyLayout;

    DataStatusListener statusListener = new CallStatusListener(this);
    Handler handler = new RefreshHandler(this);
    private View.OnClickListener clickListener = new RecordSelectClickListener(this);

    /**
     * Saves selectedRecord to history first, so the call is recorded even if validation then
     * rejects the number. Numbers containing the transfer marker skip validation. Other numbers
     * must be 11-digit mobiles starting 13, 14, 15 or 18; seven or eight digits starting 2 to 9,
     * with an optional 0-led prefix and extension; or 400 or 800 numbers. For example, 13812345678
     * passes, and 12345 shows the phone_not_fix toast and returns.
     */
    static void dialNumber(CallHistoryActivity activity, String number) {
        CallRecord.saveRecord(activity.context, activity.selectedRecord);
        String transfer = activity.getString(R.string.zhuan);
        boolean hasTransfer = number.contains(transfer);
        String target;
        if (hasTransfer) {
            // 号码中含“转”时替换为两秒停顿
            target = number.replace(transfer, activity.getString(R.string.twosecondspause));
        } else {
            target = number;
        }
        try {
            // Unlike HistoryActivity.isValidPhone, the hyphen after the 0-led prefix is optional
            // here, so 01062345678 also passes.
            if (!hasTransfer
                    && !Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-?)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)")
                    .matcher(target).matches()) {
                activity.toast(activity.getString(R.string.phone_not_fix));
                return;
            }
            Uri uri = Uri.parse("tel:" + target);
            // ACTION_CALL places the call without further confirmation and needs the CALL_PHONE
            // permission; an exception here is logged and told with a toast.
            activity.startActivityForResult(new Intent("android.intent.action.CALL", uri), 0);
        } catch (Exception e) {
            e.printStackTrace();
            activity.toast("拨打电话失败");
        }
    }

    /**
     * Chooses by the phone count of the record at selectedIndex: more than one opens the pick
     * dialog, exactly one asks for confirmation showing the number with spaces removed, and none
     * shows a toast.
     */
    static void showCallOptions(CallHistoryActivity activity) {
        CallRecord record = (CallRecord) activity.records.elementAt(activity.selectedIndex);
        if (record != null && record.record != null) {
            if (record.record.getPhones().length > 1) {
                // removeDialog drops the cached dialog so onCreateDialog rebuilds the list from
                // the current record instead of reusing earlier numbers.
                activity.removeDialog(DIALOG_PICK_PHONE_NUMBER);
                activity.showDialog(DIALOG_PICK_PHONE_NUMBER);
            } else if (record.record.getPhones().length == 1) {
                // Reads selectedRecord, not the record at selectedIndex, so the two must refer to
                // the same post.
                String phone = activity.selectedRecord.getPhones()[0].replaceAll(" ", "");
                activity.showConfirmDialog(activity.getString(R.string.postContent_is_call), phone,
                        new DeleteRecordClickListener(activity, phone), new NoOpDialogClickListener(activity));
            } else if (record.record.getPhones().length == 0) {
                activity.toast("没有留电话号码");
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly)
            return;
        
        GJApplication.getTracker().track(520);

        this.context = this.getApplicationContext();
        setContentView(R.layout.activity_call_history);

        titleView = (TextView) findViewById(R.id.center_text);
        titleView.setText("拨打记录");

        leftButton = (TextView) findViewById(R.id.left_text_btn);
        leftButton.setText("清空");
        // Clear starts hidden; only the edit toggle is visible at first.
        leftButton.setVisibility(View.GONE);

        rightButton = (TextView) findViewById(R.id.right_text_btn);
        rightButton.setText("编辑");
        rightButton.setVisibility(View.VISIBLE);

        progressLayout = (LinearLayout) findViewById(R.id.item_progress_large);
        // Clickable so taps on the progress overlay do not reach the views underneath while
        // records load.
        progressLayout.setClickable(true);

        bodyLayout = (LinearLayout) findViewById(R.id.call_history_body);
        bodyLayout.setVisibility(View.GONE);

        noDataLayout = (LinearLayout) findViewById(R.id.item_call_history_no_data);
        listLayout = (LinearLayout) findViewById(R.id.item_listview);
        listView = (ListView) findViewById(R.id.listView);

        // Created once; showRecords only hands it new records.
        adapter = new CallHistoryAdapter(context, clickListener);

        leftButton.setOnClickListener(new CallHistoryClearListener(this));
        rightButton.setOnClickListener(new EditToggleClickListener(this));
        listView.setOnItemClickListener(new RecordItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records reload on every resume through LoadRecordsThread; the progress view stays up
        // until showRecords hides it.
        progressLayout.setVisibility(View.VISIBLE);
        LoadRecordsThread loadRecords = new LoadRecordsThread(this);
        loadRecords.start();
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = null;

        switch (id) {// 动态显示Dialog的内容
            case DIALOG_PICK_PHONE_NUMBER:
                String[] phones = selectedRecord.getPhones();

                // Spaces are removed before the numbers are listed and handed to the click
                // listener, so the number dialed matches the one shown.
                for (int i = 0; i < phones.length; i++) {
                    phones[i] = phones[i].replaceAll(" ", "");
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.pick_number);
                builder.setItems(phones, new PhoneNumberDialogClickListener(this, phones, 0));
                dialog = builder.create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Collects the post of each non-null record for UploadStatusThread. Nothing starts when
     * records is null, but an empty list still starts the thread.
     */
    protected final void syncRecords() {
        Vector entries = records;
        Vector posts = new Vector(0);

        if (entries != null) {
            for (CallRecord entry : (Vector<CallRecord>) entries) {
                if (entry != null) {
                    posts.add(entry.record);
                }
            }

            UploadStatusThread syncThread = new UploadStatusThread(this, posts);
            syncThread.start();
        }
    }

    public final void showRecords() {
        bodyLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);

        // With no records the edit button is hidden, since there is nothing to edit.
        if (records == null || records.isEmpty()) {
            rightButton.setVisibility(View.GONE);

            listLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            adapter.setRecords(records);
            listView.setAdapter(adapter);
            listView.refreshDrawableState();

            listLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }

        updateEditButton();
    }

    /**
     * Loads every file in call_history through CallRecord.loadRecord, skips those that fail, and
     * sorts with CallRecord's ordering. Returns null when the directory is missing or holds no
     * files, and an empty list when no file loads.
     */
    public final Vector loadCallHistory() {
        File dir = getDir("call_history", Context.MODE_PRIVATE);
        Vector vector = null;

        if (dir.exists()) {
            String[] ids = dir.list();
            if (ids != null && ids.length > 0) {
                vector = new Vector(ids.length);

                for (int i = ids.length - 1; i >= 0; i--) {
                    CallRecord tmp = CallRecord.loadRecord(ids[i]);

                    if (tmp != null) {
                        vector.add(tmp);
                    }
                }

                // 对记录排序
                Collections.sort(vector);

                // 只保留50条拨打历史，超出的记录直接删除
                int length = vector.size();
                // Entries past the first fifty after sorting are removed and their files deleted;
                // with 53 records, indices 52, 51 and 50 go, leaving 50. Walking down from the end
                // keeps the lower indices valid during removal.
                if (length > 50) {
                    for (int i = length - 1; i >= 50; i--) {
                        CallRecord pun = (CallRecord) vector.elementAt(i);
                        vector.remove(i);

                        if (pun != null) {
                            CallRecord.deleteRecord(context, pun.record.getId());
                        }
                    }
                }
            }
        }

        return vector;
    }

    /**
     * Empties the adapter and the in-memory list before touching files. Returns true once the
     * delete loop finishes, even if a File.delete fails; any exception while listing or deleting
     * gives false.
     */
    public final boolean clearAllHistory() {
        adapter.removeAll();
        records.clear();
        listView.refreshDrawableState();
        boolean isClear = false;

        File dir = getDir("call_history", Context.MODE_PRIVATE);
        try {
            File[] files = dir.listFiles();
            for (File f : files) {
                if (f != null && f.exists()) {
                    f.delete();
                }
            }
            isClear = true;
        } catch (Exception e) {
            isClear = false;
        }

        updateEmptyView();
        return isClear;
    }

    public final void updateEditButton() {
        if (adapter.isEditable()) {
            rightButton.setText(R.string.call_history_complete);
        } else {
            rightButton.setText("编辑");
        }
    }

    /**
     * Once the list is empty this also leaves edit mode and hides the edit button, so the screen
     * cannot stay in editing with nothing to edit.
     */
    public final void updateEmptyView() {
        if (records == null || records.isEmpty() || records.size() == 0) {
            listLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);

            rightButton.setVisibility(View.GONE);

            adapter.setEditable(false);
            updateEditButton();
        } else {
            listLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void toast(final String string) {
        DataCore.showToast(context, string);
    }

    /**
     * Deletes the stored file for the record at selectedIndex, then removes that index from
     * records and from the adapter; a null entry or post changes nothing.
     */
    public final void deleteCurrentRecord() {
        CallRecord unit = (CallRecord) records.elementAt(selectedIndex);
        if (unit != null && unit.record != null) {
            CallRecord.deleteRecord(context, unit.record.getId());
            toast("删除成功");

            records.remove(selectedIndex);
            updateEmptyView();
            adapter.removeItem(selectedIndex);
        }
    }

    /**
     * Only asks for confirmation; the passed CallHistoryRefreshClickListener is what acts on it.
     */
    public final void confirmDeleteOne() {
        showConfirmDialog(getString(R.string.call_history_ask_2_del_one_record), new CallHistoryRefreshClickListener(this));
    }
}
