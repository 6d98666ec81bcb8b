/*
 * Handles the reply to one page request from DownloadedResumeFragment and applies it to the
 * fragment's paging state, adapter and views. The body is read as JSON first; a reply with a
 * non-null Code is not parsed as a list, and only the views are updated. Otherwise the stream is
 * rewound and parsed into a DataBundle, and the first pageSize items become a ShopFilter page.
 * That page either replaces the adapter items (first page) or is appended to them (later pages).
 * Failed states show an alert instead, and nothing happens once the activity is finishing.
 */
package com.oblalor.android.jobs.detail;

import com.oblalor.android.data.loader.ShopFilter;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.api2.ResponseParser;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONObject;

final class ResumeListCallback extends HttpResponseHandler {

    final DownloadedResumeFragment fragment;

    /**
     * The one-based page number this callback was created for. It decides first-page versus append
     * handling, and it becomes currentPage on a parsed reply.
     */
    final int page;

    ResumeListCallback(DownloadedResumeFragment downloadedresumefragment, int pageNo) {
        fragment = downloadedresumefragment;
        page = pageNo;
    }

    @Override
    public final void onComplete(HttpRequestEntry request) {
        // Nothing runs once the host activity is finishing. The else branches below belong to the
        // inner state check, not to this one.
        if (!fragment.activity.isFinishing())
            if (request != null && request.state == 0) {
                // Only in the state-0 branch is extra cast to the response InputStream.
                InputStream inputstream = (InputStream) request.extra;
                String json = StreamUtils.readToString(inputstream);
                try {
                    JSONObject jsonobject = new JSONObject(json);
                    if (!jsonobject.isNull("Code")) {
                        // getString throws JSONException when Message is absent, which sends
                        // control to the catch below.
                        jsonobject.getString("Message");
                        DownloadedResumeFragment.updateEmptyState(fragment);
                        fragment.showResumeList();
                    } else {
                        // readToString has already consumed the stream, so reset rewinds it for
                        // readDataBundle. A stream without mark support throws, and the catch
                        // below shows the list with the server-maintenance alert.
                        inputstream.reset();
                        // A parsed reply sets currentPage to the page it was requested for.
                        fragment.currentPage = page;
                        fragment.pageData = ResponseParser.readDataBundle(inputstream);
                        fragment.showResumeList();
                        // A missing or empty item list only refreshes the empty state; totalCount,
                        // pageCount and the adapter keep their values from the previous page.
                        if (fragment.pageData != null && fragment.pageData.items != null && !fragment.pageData.items.isEmpty()) {
                            boolean flag;
                            Vector vector;
                            if (fragment.pageData != null && fragment.pageData.items != null) {
                                // Both counts come from the bundle's total, not from the items
                                // received; for example, a total of 23 at 10 a page gives
                                // pageCount 3.
                                fragment.totalCount = fragment.pageData.totalCount;
                                fragment.pageCount = DownloadedResumeFragment.countPages(fragment, fragment.totalCount, fragment.pageSize);
                                int size = fragment.pageData.items.size();
                                if (size > 0) {
                                    int i = fragment.pageSize;
                                    Vector pageItems = new Vector(fragment.pageSize);
                                    // At most pageSize items are kept, so a 15-item reply at
                                    // pageSize 10 shows only the first 10.
                                    for (int k = 0; k < size && k < fragment.pageSize; k++)
                                        pageItems.addElement(fragment.pageData.items.get(k));

                                    pageItems.trimToSize();
                                    vector = pageItems;
                                    flag = true;
                                } else {
                                    flag = false;
                                    vector = null;
                                }
                            } else {
                                flag = false;
                                vector = null;
                            }
                            fragment.pageResult = new ShopFilter();
                            fragment.pageResult.resultCode = request.state;
                            // A page of 1 or lower counts as the first page and replaces the list;
                            // any later page appends to it.
                            if (page > 1)
                                fragment.pageResult.firstPage = false;
                            else
                                fragment.pageResult.firstPage = true;
                            // Status 0 means more pages remain. With pageCount 3, pages 1 and 2
                            // give 0 and page 3 gives 3, which stops loadMore once it is copied
                            // into loadStatus.
                            if (fragment.currentPage < fragment.pageCount)
                                fragment.pageResult.status = 0;
                            else
                                fragment.pageResult.status = 3;
                            fragment.pageResult.items = vector;
                            // listState is 0 when items were copied and 2 when none were; it
                            // becomes the footer state in the resultCode 2 branch.
                            if (flag)
                                fragment.pageResult.listState = 0;
                            else
                                fragment.pageResult.listState = 2;
                            // -1 replaces the list with a single fixed message item and sets
                            // loadStatus 4, which stops further loads; -2 and -3 show the network
                            // alert. Each of these ends the refresh.
                            if (fragment.pageResult.resultCode == -1 || fragment.pageResult.resultCode == -2 || fragment.pageResult.resultCode == -3) {
                                if (fragment.pageResult.resultCode == -1) {
                                    Vector emptyItems = new Vector(0);
                                    if (!emptyItems.contains("\u62B1\u6B49\uFF0C\u6CA1\u6709\u76F8\u5173\u4FE1\u606F"))
                                        emptyItems.add("\u62B1\u6B49\uFF0C\u6CA1\u6709\u76F8\u5173\u4FE1\u606F");
                                    fragment.loadStatus = 4;
                                    fragment.adapter.setItems(emptyItems);
                                } else
                                if (fragment.pageResult.resultCode == -3 || fragment.pageResult.resultCode == -2)
                                    fragment.activity.showAlertDialog("\u62B1\u6B49\uFF0C\u60A8\u7684\u7F51\u7EDC\u65E0\u6CD5\u8FDE\u901A\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E\u540E\u91CD\u8BD5\uFF01");
                                else
                                    fragment.activity.showAlertDialog("\u62B1\u6B49\uFF0C\u670D\u52A1\u5668\u6B63\u5728\u7EF4\u62A4\uFF0C\u8BF7\u60A8\u7A0D\u540E\u91CD\u8BD5\u3002");
                                fragment.listView.onRefreshComplete();
                                DownloadedResumeFragment.updateEmptyState(fragment);
                            } else
                            if (fragment.pageResult.resultCode == 2) {
                                // The footer state changes only while a load-more is in progress.
                                if (fragment.loadingMore)
                                    fragment.listView.setFooterState(fragment.pageResult.listState);
                                DownloadedResumeFragment.updateEmptyState(fragment);
                            } else
                            if (fragment.pageResult.resultCode == 1 && !fragment.loadingMore) {
                                DownloadedResumeFragment.updateEmptyState(fragment);
                            } else {
                                // Copying status into loadStatus is what allows or stops further
                                // paging through loadMore.
                                fragment.loadStatus = fragment.pageResult.status;
                                if (fragment.pageResult.firstPage) {
                                    // On a first page with more to come, load-more is re-enabled
                                    // and the adapter is reattached before the new items are set;
                                    // the selection then returns to the top.
                                    if (fragment.loadStatus == 0) {
                                        fragment.listView.onRefreshComplete();
                                        fragment.listView.enableLoadMore();
                                        fragment.listView.setAdapter(fragment.adapter);
                                    } else {
                                        fragment.listView.onRefreshComplete();
                                    }
                                    fragment.adapter.setItems(fragment.pageResult.items);
                                    fragment.listView.setSelection(0);
                                } else {
                                    fragment.adapter.appendItems(fragment.pageResult.items);
                                    // An appended page ends the refresh only when no more pages
                                    // remain.
                                    if (fragment.loadStatus != 0)
                                        fragment.listView.onRefreshComplete();
                                }
                                // The footer returns to state 0, one of the idle states that
                                // loadMore accepts.
                                fragment.listView.setFooterState(0);
                                fragment.showResumeList();
                                DownloadedResumeFragment.updateEmptyState(fragment);
                            }
                        } else {
                            DownloadedResumeFragment.updateEmptyState(fragment);
                        }
                    }
                }
                catch (Exception exception) {
                    // A JSON or parsing error shows the list, refreshes the empty state and raises
                    // the maintenance alert.
                    DownloadedResumeFragment.updateEmptyState(fragment);
                    fragment.showResumeList();
                    fragment.activity.showAlertDialog("\u62B1\u6B49\uFF0C\u670D\u52A1\u5668\u6B63\u5728\u7EF4\u62A4\uFF0C\u8BF7\u60A8\u7A0D\u540E\u91CD\u8BD5\u3002");
                }
            } else
            if (request.state == -2 || request.state == -3) {
                if (!fragment.activity.isFinishing()) {
                    DownloadedResumeFragment.updateEmptyState(fragment);
                    fragment.showResumeList();
                    fragment.activity.showAlertDialog("\u62B1\u6B49\uFF0C\u60A8\u7684\u7F51\u7EDC\u65E0\u6CD5\u8FDE\u901A\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E\u540E\u91CD\u8BD5\uFF01");
                }
            } else
            if (!fragment.activity.isFinishing()) {
                DownloadedResumeFragment.updateEmptyState(fragment);
                fragment.showResumeList();
                fragment.activity.showAlertDialog("\u62B1\u6B49\uFF0C\u670D\u52A1\u5668\u6B63\u5728\u7EF4\u62A4\uFF0C\u8BF7\u60A8\u7A0D\u540E\u91CD\u8BD5\u3002");
            }
    }
}
