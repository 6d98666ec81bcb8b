/*
 * Turns a tap on a list row into a selection on the member center activity. The tapped PostItem's
 * city, puid and status, and a PostData2 built from it, are stored on the activity, and message 6
 * is sent to the activity's handler.
 */
package com.oblalor.android.myinfo.control;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.myinfo.adapter.PostItem;

final class AuditPostItemClickListener implements AdapterView.OnItemClickListener {
    final AuditPostFragment fragment;

    AuditPostItemClickListener(AuditPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last row is the "load more" footer when more items exist.
        if (position == this.fragment.adapter.getCount() - 1 && this.fragment.adapter.hasMoreItems()) {
            return;
        }
        // Rows that are null or not a PostItem are ignored and send no message.
        Object data = this.fragment.adapter.getItem(position);
        if (data != null && (data instanceof PostItem)) {
            PostItem post = (PostItem) data;
            this.fragment.memberCenter.cityId = post.getCityId();
            this.fragment.memberCenter.puid = post.puid;
            this.fragment.memberCenter.status = post.status;
            // Copies the row's ids, time, title, state, deletion reason and refresh flag; the city
            // composite value is boxed as an Integer for the constructor.
            this.fragment.memberCenter.postData = new PostData2(Integer.valueOf(post.getCityCompositeSi()), post.getCategorySi(), post.getMajorCategorySi(), post.getPostId(), post.getUserId(), post.postTime, post.title, post.getPostState(), post.deletedReason, post.refresh, post.getPuid());
            Message msg = new Message();
            msg.what = 6;
            this.fragment.memberCenter.handler.sendMessage(msg);
        }
    }
}
