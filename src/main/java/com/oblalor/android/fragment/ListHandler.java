/*
 * Turns the shop list's messages into work on the fragment. Row actions show a progress dialog and
 * start a request through the fragment. Page replies from StoreListCallback are parsed here and
 * pushed into the adapter and the list view. The handler shares the fragment's list state
 * (listData, pageNo, totalCount, loadingMore) with the code that requests pages, so loadingMore is
 * cleared on both the failure path and the success path.
 */
package com.oblalor.android.fragment;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.oblalor.android.data.post.DataBundle;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Messages of the shop list: 257 a row's button bar opened (arg1 1) or closed (0), 258 打卡, 259
 * edit and 260 delete of the row in arg1, 261 the list failed to load, 262 a page loaded (obj the
 * reply stream, arg2 the requested page; page 0 and 1 replace the list, later pages add to it).
 */
final class ListHandler extends Handler {
    final ServiceShopManageFragment fragment;

    ListHandler(ServiceShopManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages can arrive after the screen has gone, and without this check the dialogs and
        // list calls below would act on a closing activity.
        if (fragment.activity == null || fragment.activity.isFinishing()) {
            return;
        }
        final int position = msg.arg1;
        switch (msg.what) {
            case 257:
                // Only the open or closed flag from arg1 is stored as listType; nothing else
                // happens for this message.
                fragment.listType = msg.arg1;
                break;
            case 258:
                fragment.activity.showProgressDialog("正在打卡...");
                fragment.requestCard(position);
                break;
            case 259:
                fragment.activity.showProgressDialog("正在获取信息...");
                fragment.requestByPuid(position);
                break;
            case 260:
                // Deletion starts only after the user confirms, and the negative button gets no
                // listener. position is final, so the click callback deletes the row that was
                // tapped.
                fragment.activity.showConfirmDialog("提示", "确定删除这条信息吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fragment.activity.showProgressDialog("正在删除...");
                        fragment.loadPostDetail(position);
                    }
                }, null);
                break;
            case 261:
                fragment.loadingMore = false;
                // Footer state 2 is set after a failed load and 0 after a successful one, as in
                // showPage.
                fragment.listView.setFooterState(2);
                fragment.updateListVisibility();
                break;
            case 262:
                showPage((InputStream) msg.obj, msg.arg2);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a DataBundle from the reply. A stream that cannot be read or parsed is turned into
     * message 261, so the failure goes through the same path as a failed request.
     */
    private void showPage(InputStream stream, int pageNo) {
        DataBundle page;
        try {
            page = new DataBundle(new JSONObject(StreamUtils.readString(stream)));
        } catch (Exception e) {
            sendEmptyMessage(261);
            return;
        }
        // Page 0 and page 1 both replace the list. For example, pageNo 1 sets listData and resets
        // the page counter to 1, while pageNo 3 only appends its items.
        if (pageNo <= 1) {
            fragment.listData = page;
            fragment.resetPageNo(pageNo);
            fragment.adapter.setData(page.items);
            // An empty or missing item list also clears the adapter explicitly.
            if (page.items == null || page.items.isEmpty()) {
                fragment.adapter.removeAll();
            }
        } else {
            fragment.adapter.appendData(page.items);
        }
        fragment.totalCount = page.totalCount;
        fragment.loadingMore = false;
        fragment.listView.setFooterState(0);
        // Once pageNo reaches the page count computed from totalCount and pageSize, the list is
        // marked as being on its last page; otherwise loading more is enabled.
        if (fragment.pageNo >= fragment.getPageCount(fragment.totalCount, fragment.pageSize)) {
            fragment.listView.setLastPage();
        } else {
            fragment.listView.enableLoadMore();
        }
        fragment.updateListVisibility();
    }
}
