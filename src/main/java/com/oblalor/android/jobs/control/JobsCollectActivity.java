/*
 * Lists the posts saved in the app's private collect directory and lets the user delete one or
 * clear all. refreshList rebuilds both the adapter's content and collectFiles from the directory,
 * so the two stay index-aligned. removeItem and the clear button each ask for confirmation first;
 * a single deletion keeps its index in pendingRemoveIndex until the confirm listener calls
 * onDialogConfirmed. A return from request code 1 re-reads the directory too.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.ui.JobsCollectAdapter;
import com.oblalor.android.lib.util.Analytics;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/**
 * 职位收藏页面：列出收藏目录（"collect"）中的职位，最新的在前；可编辑删除单条，或清空全部。
 */
public class JobsCollectActivity extends GJLifeActivity implements View.OnClickListener {
    JobsCollectAdapter listAdapter;

    private TextView editBtn;

    private TextView clearBtn;

    private TextView noDataView;

    /**
     * 等待确认删除的条目位置。
     */
    private int pendingRemoveIndex = -1;

    /**
     * 收藏文件，与列表中的条目一一对应。
     */
    private Vector collectFiles = new Vector();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jobs_activity_collect);
        ((TextView) findViewById(R.id.center_text)).setText("职位收藏");
        editBtn = (TextView) findViewById(R.id.right_text_btn);
        editBtn.setText("编辑");
        editBtn.setOnClickListener(this);
        clearBtn = (TextView) findViewById(R.id.jobs_collect_clear);
        clearBtn.setOnClickListener(this);
        noDataView = (TextView) findViewById(R.id.item_collect_no_data);
        ListView listView = (ListView) findViewById(R.id.listView);
        listAdapter = new JobsCollectAdapter(this);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new CollectItemClickListener(this));
        // The list is read at creation; a confirmed single delete or a return from request code 1
        // reads it again.
        refreshList();
    }

    @Override
    public void onClick(View v) {
        if (v == editBtn) {
            // Toggling flips the adapter's edit flag and then sets the button text from the new
            // state, 编辑 to 完成 and back.
            listAdapter.setEditable(!listAdapter.isEditable());
            editBtn.setText(listAdapter.isEditable() ? "完成" : "编辑");
        } else if (v == clearBtn) {
            showConfirmDialog("确定清空全部职位收藏吗？", new CollectClearConfirmListener(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 详情页里可能取消了收藏。
        if (requestCode == 1) {
            refreshList();
        }
    }

    /**
     * 重新读取收藏目录并刷新列表。
     */
    final void refreshList() {
        // listFiles gives null if the directory can't be listed; that case ends with an empty
        // list.
        File[] files = getDir("collect", Context.MODE_PRIVATE).listFiles();
        Vector posts = new Vector();
        // Rebuilt together with posts so position i in the list and in collectFiles refers to the
        // same file.
        collectFiles = new Vector();
        if (files != null) {
            // 文件名为"<毫秒>_<puid>"，倒序即最新的在前。
            Arrays.sort(files);
            // Arrays.sort orders File objects by their path names as text, so the order follows
            // the name strings, not file dates.
            for (int i = files.length - 1; i >= 0; i--) {
                Object post = Analytics.readObject(files[i].getAbsolutePath());
                // Files that don't read back as a PostData2 are skipped and get no entry in
                // collectFiles either, which keeps the indexes aligned.
                if (post instanceof PostData2) {
                    posts.add(post);
                    collectFiles.add(files[i]);
                }
            }
        }
        // The adapter's content is replaced directly, then the notify call makes the list redraw.
        listAdapter.mContent = posts;
        listAdapter.notifyDataSetChanged();
        boolean empty = posts.isEmpty();
        noDataView.setVisibility(empty ? View.VISIBLE : View.GONE);
        clearBtn.setVisibility(empty ? View.GONE : View.VISIBLE);
        editBtn.setVisibility(empty ? View.GONE : View.VISIBLE);
        // An empty list also leaves edit mode, so when posts appear again the list starts in plain
        // view.
        if (empty) {
            listAdapter.setEditable(false);
            editBtn.setText("编辑");
        }
    }

    /**
     * 删除收藏文件。
     *
     * @param download true为本地收藏（collect），false为网络收藏缓存（collect_network）
     * @return 是否删除成功
     */
    final boolean clearCollections(boolean download) {
        // getDir creates the directory if it does not exist; download picks which one is cleared.
        File dir = getDir(download ? "collect" : "collect_network", Context.MODE_PRIVATE);
        File[] files = dir.listFiles();
        // null from listFiles reports failure; an empty directory still returns true.
        if (files == null) {
            return false;
        }
        // The result of each delete is not checked, so true means the directory was listed, not
        // that every file was removed.
        for (File file : files) {
            file.delete();
        }
        return true;
    }

    /**
     * 编辑状态下点删除：确认后删除该条收藏。
     */
    public final void removeItem(int index) {
        // Only the index is stored; a second call before confirming overwrites it.
        pendingRemoveIndex = index;
        showConfirmDialog("确定删除这条收藏吗？", new CollectDialogClickListener(this));
    }

    /**
     * 删除确认后从收藏目录和列表中移除该条。
     */
    final void onDialogConfirmed() {
        // The field is reset before use, so a repeated confirmation sees -1 and fails the range
        // check.
        int index = pendingRemoveIndex;
        pendingRemoveIndex = -1;
        // The range check covers a list that changed since removeItem; the toast appears only when
        // the file was really deleted.
        if (index >= 0 && index < collectFiles.size() && ((File) collectFiles.get(index)).delete()) {
            toast(getString(R.string.cancel_collect_success));
        }
        // Re-reads the directory even when deletion failed, so the list matches what is on disk.
        refreshList();
    }
}
