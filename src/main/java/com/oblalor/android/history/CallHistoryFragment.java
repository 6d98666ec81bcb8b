/*
 * Backs the call tab of HistoryActivity. Each resume reads the call_history directory, sorts the
 * records, trims them to fifty and binds them to CallHistoryAdapter, or shows an empty notice.
 * position and currentRecord mark the record that showCallOptions and dialNumber work on, and
 * numbers are checked by HistoryActivity.isValidPhone before the call intent starts. clearRecords
 * deletes every file and empties the adapter, and hasRecords tells HistoryActivity whether to show
 * its clear button.
 */
package com.oblalor.android.history;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.AppStateGuardFragment;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.status.DataStatusListener;
import com.oblalor.android.ui.SimpleTextAdapter;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

public final class CallHistoryFragment extends AppStateGuardFragment {

    /**
     * Set in onActivityCreated; onResume returns early while it is null or finishing.
     */
    GJLifeActivity activity;

    public PostData2 currentRecord;
    /**
     * Index into records read by showCallOptions; currentRecord must be the post at this index,
     * because the phone numbers are taken from it.
     */
    int position;

    /** 拨打历史记录Adapter */
    CallHistoryAdapter adapter;
    Vector cachedRecords;
    /** 拨打历史记录 */
    Vector records;

    private View rootView;
    private TextView emptyNotice;
    private ListView listView;

    DataStatusListener statusListener = new StatusChangeListener(this);
    private View.OnClickListener clickListener = new HistoryItemClickListener(this);

    /**
     * Saves currentRecord to call history before any check, then swaps the transfer marker;
     * without a marker, HistoryActivity.isValidPhone must pass. For example, 010-62345678 passes,
     * while 01062345678 without the hyphen shows the phone_not_fix toast.
     */
    static void dialNumber(CallHistoryFragment fragment, String number) {
        CallRecord.saveRecord(ClientApplication.getInstance(), fragment.currentRecord);
        String transfer = fragment.getString(R.string.zhuan);
        boolean hasTransfer = number.contains(transfer);
        String target;
        if (hasTransfer) {
            // 号码中含“转”时替换为两秒停顿
            target = number.replace(transfer, fragment.getString(R.string.twosecondspause));
        } else {
            target = number;
        }
        try {
            if (!hasTransfer && !HistoryActivity.isValidPhone(target)) {
                fragment.activity.toast(fragment.getString(R.string.phone_not_fix));
            } else {
                Uri uri = Uri.parse("tel:" + target);
                fragment.startActivityForResult(new Intent("android.intent.action.CALL", uri), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.activity.toast("拨打电话失败");
        }
    }

    /**
     * More than one phone opens a list dialog, shown only while currentRecord is set; exactly one
     * asks for confirmation; none shows a toast.
     */
    static void showCallOptions(CallHistoryFragment fragment) {
        CallRecord record = (CallRecord) fragment.records.elementAt(fragment.position);
        if (record != null && record.record != null) {
            if (record.record.getPhones().length > 1) {
                if (fragment.currentRecord != null) {
                    String[] phones = fragment.currentRecord.getPhones();
                    for (int i = 0; i < phones.length; i++) {
                        // Spaces are removed in place so the listed numbers are the ones dialed.
                        phones[i] = phones[i].replaceAll(" ", "");
                    }
                    Dialog customListDialog = GJLifeActivity.getCustomListDialog(fragment.activity);
                    ((TextView) customListDialog.findViewById(R.id.center_text))
                            .setText(fragment.getString(R.string.pick_number));
                    ListView phoneList = (ListView) customListDialog.findViewById(R.id.listView);
                    phoneList.setAdapter(new SimpleTextAdapter(fragment.activity, Arrays.asList(phones)));
                    phoneList.setOnItemClickListener(new DialogItemClickListener(fragment, phones, customListDialog));
                    customListDialog.show();
                }
            } else if (record.record.getPhones().length == 1) {
                String phone = fragment.currentRecord.getPhones()[0].replaceAll(" ", "");
                fragment.activity.showConfirmDialog(fragment.getString(R.string.postContent_is_call), phone,
                        new ConfirmDeleteListener(fragment, phone), new CancelDialogListener(fragment));
            } else if (record.record.getPhones().length == 0) {
                fragment.activity.toast("没有留电话号码");
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = LayoutInflater.from(ClientApplication.getInstance()).inflate(R.layout.myinfo_history_call_content, null);

        emptyNotice = (TextView) rootView.findViewById(R.id.noCallHistoryNotice);
        listView = (ListView) rootView.findViewById(R.id.listView);

        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = (GJLifeActivity) getActivity();
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Same loading as CallHistoryActivity.loadCallHistory but run inline: files are read in
        // reverse listing order, sorted by CallRecord's ordering, and entries past fifty are
        // deleted from storage. records becomes null when the directory is missing or has no
        // files.
        File dir = activity.getDir("call_history", Context.MODE_PRIVATE);
        String[] ids;
        Vector vector;
        if (dir.exists() && (ids = dir.list()) != null && ids.length > 0) {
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
            if (length > 50) {
                // Walking down from the end keeps the lower indices valid as entries are removed.
                for (int i = length - 1; i >= 50; i--) {
                    CallRecord pun = (CallRecord) vector.elementAt(i);
                    vector.remove(i);
                    if (pun != null) {
                        CallRecord.deleteRecord(ClientApplication.getInstance(), pun.record.getId());
                    }
                }
            }
        } else {
            vector = null;
        }
        records = vector;

        if (activity != null) {
            // A new adapter is built on every resume; with no records the method returns before
            // binding it or setting the item listener.
            adapter = new CallHistoryAdapter(activity, clickListener);
            if (records == null || records.size() == 0) {
                emptyNotice.setVisibility(View.VISIBLE);
                return;
            } else {
                emptyNotice.setVisibility(View.GONE);

                // The status sync starts only for a non-empty list, before the adapter is bound.
                syncRecords();

                adapter.setRecords(records);
                listView.setAdapter(adapter);
                listView.refreshDrawableState();
            }
        }

        listView.setOnItemClickListener(new PostItemClickListener(this));
    }

    /**
     * Read by HistoryActivity.selectTab to decide whether the call tab shows the clear button.
     */
    public final boolean hasRecords() {
        if (records == null || records.size() == 0) {
            return false;
        }

        return true;
    }

    /**
     * Deletes every stored call record and drops the list; if an adapter exists, it is emptied and
     * the empty notice shown. The delete result is not checked.
     */
    public final void clearRecords() {
        deleteAllFiles();
        records = null;

        if (adapter != null) {
            adapter.setContents(null);
            adapter.notifyDataSetChanged();
            listView.refreshDrawableState();

            if (records == null || records.size() == 0) {
                emptyNotice.setVisibility(View.VISIBLE);
            } else {
                emptyNotice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Collects the post of every non-null record for StatusUploadThread; nothing starts
     * when records is null.
     */
    private void syncRecords() {
        Vector entries = records;
        Vector posts = new Vector(0);

        if (entries != null) {
            for (CallRecord entry : (Vector<CallRecord>) entries) {
                if (entry != null) {
                    posts.add(entry.record);
                }
            }

            StatusUploadThread syncThread = new StatusUploadThread(this, posts);
            syncThread.start();
        }
    }

    /**
     * True once every listed file has been visited, even if a File.delete fails; an exception
     * while listing or deleting gives false.
     */
    private boolean deleteAllFiles() {
        boolean delete = false;

        File dir = activity.getDir("call_history", Context.MODE_PRIVATE);
        try {
            File[] files = dir.listFiles();
            for (File f : files) {
                if (f != null && f.exists()) {
                    f.delete();
                }
            }

            delete = true;
        } catch (Exception e) {
            delete = false;
        }

        return delete;
    }

}
