/*
 * Handles messages for a DeliverFragment and turns them into list and view updates, doing nothing
 * once the fragment is destroyed. Message 33 carries a page reply: obj is the response stream,
 * arg1 the result code and arg2 the page number. The stream is parsed twice, once into a
 * DataBundle and, after a reset, for a status code, and the page is then set into the adapter or
 * appended to it. Message 51 reports a delete result and may offer a retry through
 * DeleteConfirmListener.
 */
package com.oblalor.android.jobs.detail;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.data.loader.ShopFilter;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.MyWantedJob;
import com.oblalor.android.jobs.category.CategoryParser;
import com.oblalor.android.api2.ResponseParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

final class ResumeMessageHandler extends Handler {
    final DeliverFragment fragment;

    ResumeMessageHandler(DeliverFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        // Messages are handled only until the fragment is destroyed; after that they are dropped.
        if (!fragment.destroyed) {
            switch (what) {
                // Any unlisted code, like 32 below, only updates the views and hides the progress.
                default:
                    DeliverFragment.updateDeliverViews(fragment);
                    fragment.hideProgress();
                    break;
                case 33:
                    // pageNo is taken from arg2 before the null check, so even an empty reply
                    // moves the fragment to the requested page.
                    fragment.pageNo = message.arg2;
                    Object obj = message.obj;
                    if (obj == null) {
                        DeliverFragment.updateDeliverViews(fragment);
                        fragment.hideProgress();
                    } else {
                        // readDataBundle consumes the stream, so it is rewound before
                        // readStatusCode reads it again. A failed reset is only printed, and
                        // readStatusCode then reads from wherever the stream was left.
                        fragment.deliverInfo = ResponseParser.readDataBundle((InputStream) message.obj);
                        InputStream inputstream = (InputStream) message.obj;
                        try {
                            inputstream.reset();
                        } catch (IOException ioexception) {
                            ioexception.printStackTrace();
                        }
                        fragment.deliverStatus = CategoryParser.readStatusCode(inputstream);
                        fragment.hideProgress();
                        if (fragment.deliverInfo != null && fragment.deliverInfo.items != null && !fragment.deliverInfo.items.isEmpty()) {
                            int hasItems = 0;
                            Vector vector = null;
                            if (fragment.deliverInfo != null && fragment.deliverInfo.items != null) {
                                // Status 1 sets deliveredCount to zero and disables editing; any
                                // other status takes the bundle's total and enables editing. The
                                // edit visibility is refreshed in both cases.
                                if (fragment.deliverStatus == 1) {
                                    fragment.deliveredCount = 0;
                                    fragment.wantedJob.setEditEnabled(false);
                                    fragment.wantedJob.updateEditVisibility();
                                } else {
                                    fragment.deliveredCount = fragment.deliverInfo.totalCount;
                                    fragment.wantedJob.setEditEnabled(true);
                                    fragment.wantedJob.updateEditVisibility();
                                }
                                // loadedCount holds what DeliverFragment.pageCount returns for the
                                // total and pageSize, and it is compared with pageNo below to
                                // detect the last page.
                                fragment.loadedCount = DeliverFragment.pageCount(fragment.deliverInfo.totalCount, fragment.pageSize);
                                int size = fragment.deliverInfo.items.size();
                                if (size > 0) {
                                    int limit = fragment.pageSize;
                                    vector = new Vector(fragment.pageSize);
                                    int k = 0;
                                    // At most pageSize items are copied, so with pageSize 10 a
                                    // 15-item reply keeps the first 10.
                                    while (k < size && k < fragment.pageSize) {
                                        vector.addElement(fragment.deliverInfo.items.get(k));
                                        k++;
                                    }
                                    vector.trimToSize();
                                    hasItems = 1;
                                }
                            }
                            fragment.deliverList = new ShopFilter();
                            fragment.deliverList.resultCode = message.arg1;
                            // An arg2 above 1 marks a later page that is appended; 1 or less
                            // replaces the list.
                            if (message.arg2 > 1)
                                fragment.deliverList.firstPage = false;
                            else
                                fragment.deliverList.firstPage = true;
                            // Status 0 (more to load) needs both pageNo below loadedCount and a
                            // deliverStatus other than 1. For example, pageNo 2 of 3 gives 0,
                            // pageNo 3 gives 3, and a deliverStatus of 1 gives 3 on any page.
                            if (fragment.pageNo < fragment.loadedCount && fragment.deliverStatus != 1)
                                fragment.deliverList.status = 0;
                            else
                                fragment.deliverList.status = 3;
                            fragment.deliverList.items = vector;
                            if (hasItems != 0)
                                fragment.deliverList.listState = 0;
                            else
                                fragment.deliverList.listState = 2;
                            // -1 replaces the content with a single fixed message item and sets
                            // listStatus 4; -2 and -3 show the network alert. These cases end the
                            // refresh and update the views.
                            if (fragment.deliverList.resultCode == -1 || fragment.deliverList.resultCode == -2 || fragment.deliverList.resultCode == -3) {
                                if (fragment.deliverList.resultCode == -1) {
                                    Vector emptyItems = new Vector(0);
                                    if (!emptyItems.contains("\u62B1\u6B49\uFF0C\u6CA1\u6709\u76F8\u5173\u4FE1\u606F"))
                                        emptyItems.add("\u62B1\u6B49\uFF0C\u6CA1\u6709\u76F8\u5173\u4FE1\u606F");
                                    fragment.listStatus = 4;
                                    fragment.adapter.setContent(emptyItems);
                                } else
                                if (fragment.deliverList.resultCode == -3 || fragment.deliverList.resultCode == -2)
                                    fragment.wantedJob.showAlertDialog("\u62B1\u6B49\uFF0C\u60A8\u7684\u7F51\u7EDC\u65E0\u6CD5\u8FDE\u901A\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E\u540E\u91CD\u8BD5\uFF01");
                                else
                                    fragment.wantedJob.showAlertDialog("\u62B1\u6B49\uFF0C\u670D\u52A1\u5668\u6B63\u5728\u7EF4\u62A4\uFF0C\u8BF7\u60A8\u7A0D\u540E\u91CD\u8BD5\u3002");
                                fragment.listView.onRefreshComplete();
                                DeliverFragment.updateDeliverViews(fragment);
                            } else
                            if (fragment.deliverList.resultCode == 2) {
                                if (fragment.loadingMore)
                                    fragment.listView.setFooterState(fragment.deliverList.listState);
                                DeliverFragment.updateDeliverViews(fragment);
                            } else
                            if (fragment.deliverList.resultCode == 1 && !fragment.loadingMore) {
                                DeliverFragment.updateDeliverViews(fragment);
                            } else {
                                // Copying status into listStatus decides whether further pages can
                                // be requested.
                                fragment.listStatus = fragment.deliverList.status;
                                if (fragment.deliverList.firstPage) {
                                    if (fragment.listStatus == 0) {
                                        fragment.listView.onRefreshComplete();
                                        fragment.listView.enableLoadMore();
                                        fragment.listView.setAdapter(fragment.adapter);
                                    } else {
                                        fragment.listView.onRefreshComplete();
                                    }
                                    fragment.adapter.setContent(fragment.deliverList.items);
                                    fragment.listView.setSelection(0);
                                } else {
                                    // Later pages are appended, and the refresh ends here only
                                    // when no more pages remain.
                                    fragment.adapter.appendContent(fragment.deliverList.items);
                                    if (fragment.listStatus != 0)
                                        fragment.listView.onRefreshComplete();
                                }
                                fragment.listView.setFooterState(0);
                                fragment.hideProgress();
                                DeliverFragment.updateDeliverViews(fragment);
                            }
                        } else {
                            DeliverFragment.updateDeliverViews(fragment);
                        }
                    }
                    break;

                case 32:
                    DeliverFragment.updateDeliverViews(fragment);
                    fragment.hideProgress();
                    break;

                case 51:
                    // arg1 0 is a successful delete, so a message is shown and refresh reloads the
                    // list. arg1 1 is a failure: when obj holds the post, a confirm dialog offers
                    // to retry with that post. Other arg1 values do nothing.
                    switch (message.arg1) {
                        case 0:
                            fragment.showMessage("\u5220\u9664\u6570\u636E\u6210\u529F");
                            fragment.refresh();
                            break;
                        case 1:
                            PostData2 postdata = (PostData2) message.obj;
                            if (postdata != null)
                                ((MyWantedJob) fragment.getActivity())
                                        .showConfirmDialog("\u5220\u9664\u8BB0\u5F55\u5931\u8D25\uFF01\u8BF7\u91CD\u8BD5\u3002",
                                                new DeleteConfirmListener(this, postdata));
                            break;
                    }
                    break;
            }
        }
    }
}
