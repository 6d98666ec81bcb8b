/*
 * Applies one page of main-list results on the UI thread. Results from a loader other than the
 * current listRequest, or arriving while the activity finishes, are ignored. The bundle's status
 * and page then choose between an error state, a no-more-data toast and showing the items. A first
 * page rebinds the adapter and may toast about distance sorting; any page with items may show a
 * one-time toast for flagged listings. Last, the page is reported to the postSimpleFetcher
 * callback if one is set.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.datamodel.SearchFilter;
import com.oblalor.android.data.loader.PostListLoader;
import com.oblalor.android.data.post.CacheManager;
import com.oblalor.android.data.post.DataBundle;
import com.oblalor.android.data.post.HouseDataResult;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.util.CityHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * 主列表数据结果运行
 */
final class PostListResultRunnable implements Runnable {

    PostListResultRunnable(PostListResultListener listener, Object obj) {
        this.listener = listener;
        result = obj;
    }

    @Override
    public final void run() {
        boolean flag = false;
        // result must be a DataBundle whose loader is a PostListLoader; otherwise the casts throw
        // ClassCastException.
        DataBundle dataBundle = (DataBundle) result;
        PostListLoader postlistloader = (PostListLoader) dataBundle.loader;
        // The identity comparison drops results from any loader object other than the current
        // listRequest, so a replaced request cannot overwrite the list.
        if (postlistloader == listener.activity.listRequest && !listener.activity.isFinishing()) {
            // Both the pull-to-refresh header and the loading views are reset before branching,
            // whatever the status.
            listener.activity.refreshListView.onRefreshComplete();
            listener.activity.hideContentViews();
            // For statuses 4 and 5, page 0 shows error state 1, and any other page shows the list
            // in state 2.
            if (dataBundle.status == 4 || dataBundle.status == 5) {
                if (dataBundle.page == 0) {
                    listener.activity.showEmptyState(1);
                } else {
                    listener.activity.listView.setVisibility(View.VISIBLE);
                    listener.activity.listView.setFooterState(2);
                }
            } else {
                // In status 1, page 0 shows error state 2 for search results and 3 otherwise.
                // Other pages end loading with a no-more-data toast.
                if (dataBundle.status == 1) {
                    if (dataBundle.page == 0) {
                        listener.activity.showEmptyState(listener.activity.subscribed ? 2 : 3);
                    } else {
                        listener.activity.listView.setVisibility(View.VISIBLE);
                        listener.activity.listView.onRefreshComplete();
                        listener.activity.toast("没有更多数据了");
                    }
                } else {
                    // Any status other than 1, 4 or 5 makes the list visible; with null items
                    // nothing else changes.
                    listener.activity.listView.setVisibility(View.VISIBLE);
                    if (dataBundle.items != null) {
                        listener.activity.listView.onRefreshComplete();
                        if (dataBundle.status == 3) {
                            listener.activity.listView.onRefreshComplete();
                        }
                        listener.activity.addFooterSpacer();
                        boolean matched;
                        if (dataBundle.page == 0) {
                            // Page 0 rebinds the adapter and scrolls to position 0. Later pages
                            // keep the current scroll position and only refresh the adapter below.
                            listener.activity.listView.setAdapter(listener.activity.listAdapter);
                            listener.activity.listView.setSelection(0);
                            // The label is a fixed prefix followed by the current time formatted
                            // by CityHelper as month-day hour:minute.
                            listener.activity.refreshListView.setLastUpdatedLabel
                                    ("上次更新："+CityHelper.formatDate("MM-dd HH:mm"));
                            // Only status 3 checks the current search filter for a latlng condition.
                            // Any null in the chain makes matched false.
                            if (dataBundle.status == 3) {
                                matched = listener.activity.listRequest != null &&
                                        listener.activity.listRequest.filter != null &&
                                        SearchFilter.findConditionByName("latlng",
                                                listener.activity.listRequest.filter.getConditions()) != null;
                            } else {
                                matched = false;
                            }
                            // The distance-sorting toast is suppressed for fromType 3, 12 and 13
                            // even when a latlng condition is present.
                            if (listener.activity.fromType != 3 &&
                                    listener.activity.fromType != 12 &&
                                    listener.activity.fromType != 13 && matched) {
                                listener.activity.toast("以下是按距离排序的附近信息");
                            }
                        }
                        listener.activity.listAdapter.refresh();
                        // Footer state 0 marks the list idle, so the next load-more in
                        // ListScrollListener schedules its analytics task again.
                        listener.activity.listView.setFooterState(0);
                        Vector vector = dataBundle.items;
                        // The flag lives in the private "life-generic" preferences and defaults to
                        // true, so the check runs until the toast has been shown.
                        SharedPreferences sharedpreferences = listener.activity.mContext.getSharedPreferences("life-generic", Context.MODE_PRIVATE);
                        // 列表中有放心房时只提示一次
                        if (sharedpreferences.getBoolean("list_is_show_protected_toast", true)) {
                            matched = false;
                            // The scan stops at the first item whose "premier_status" field equals
                            // "102". getField must return non-null for every item scanned, or
                            // equals throws.
                            for (Iterator iterator = vector.iterator(); iterator.hasNext(); ) {
                                PostData2 postdata2 = (PostData2) iterator.next();
                                if (!postdata2.getField("premier_status").equals("102")) {
                                    continue;
                                }
                                matched = true;
                                break;
                            }

                            if (matched) {
                                Toast toast = new Toast(listener.activity.mContext);
                                LinearLayout linearlayout = (LinearLayout) LayoutInflater.from(listener.activity.mContext)
                                        .inflate(R.layout.custom_toast_view, null);
                                ImageView imageview = (ImageView) linearlayout.findViewById(R.id.toast_imageview);
                                imageview.setVisibility(View.VISIBLE);
                                TextView textview = (TextView) linearlayout.findViewById(R.id.toast_textview);
                                Bitmap bitmap = BitmapFactory.decodeResource(listener.activity.getResources(),
                                        R.drawable.ic_protected);
                                Matrix matrix = new Matrix();
                                // The icon is scaled by 1.5 on each axis with filtering, for
                                // example from 48x48 to 72x72, before it is set as the image
                                // background.
                                matrix.postScale(1.5F, 1.5F);
                                Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                        bitmap.getHeight(), matrix, true);
                                imageview.setBackgroundDrawable(new BitmapDrawable(listener.activity.getResources(), scaledBitmap));
                                textview.setText("\u653E\u5FC3\u623F\uFF0C\u7ECF\u7EAA\u4EBA\u627F\u8BFA\u623F\u6E90\u771F\u5B9E\u6709\u6548");
                                toast.setView(linearlayout);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.show();
                                // Written false right after the toast is shown, so the toast
                                // appears at most once while this preference stays false. commit
                                // writes synchronously on the UI thread.
                                sharedpreferences.edit().putBoolean("list_is_show_protected_toast", false).commit();
                            }
                        }
                    }
                }
            }
            // The paging listener, if set, gets the page and a copy of the items; null items
            // become an empty list.
            if (listener.activity.postSimpleFetcher.getCallback() != null) {
                HouseDataResult housedataresult = new HouseDataResult();
                // resultCode carries the page number, not a status code.
                housedataresult.resultCode = dataBundle.page;
                housedataresult.items = new ArrayList();
                if (dataBundle.items != null) {
                    housedataresult.items.addAll(dataBundle.items);
                }
                // hasMore is false for statuses 4 and 5, and for status 1 on a later page.
                if (dataBundle.status != 4 && dataBundle.status != 5
                        && !(dataBundle.status == 1 && dataBundle.page != 0))
                    flag = true;
                housedataresult.hasMore = flag;
                listener.activity.postSimpleFetcher.getCallback().onLoaded(housedataresult);
            }
        }
    }

    private final PostListResultListener listener;
    private final Object result;
}
