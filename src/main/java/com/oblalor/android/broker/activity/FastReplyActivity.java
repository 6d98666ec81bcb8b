/*
 * Lists the quick replies stored for the user, with taps going to a ReplyItemClickListener. The
 * list is reloaded from ReplyUtils on every onResume, so a reply edited on another screen shows up
 * on return.
 */
package com.oblalor.android.broker.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.oblalor.android.broker.R;
import com.oblalor.android.broker.adapter.ReplyAdapter;
import com.oblalor.android.broker.utils.ReplyUtils;
import com.oblalor.im.activity.BaseActivity;

import java.util.Vector;

public class FastReplyActivity extends BaseActivity {

    private ReplyAdapter replyAdapter;

    private ListView replyListView;

    /**
     * Reused across resumes and cleared before each refill, so entries never pile up; the adapter
     * receives the same Vector each time.
     */
    Vector replyItems = new Vector();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fast_reply_view);
        setTitleText(R.string.fast_repley);
        replyListView = (ListView) findViewById(R.id.fast_reply_view_lv);
        replyAdapter = new ReplyAdapter(this);
        replyListView.setAdapter(replyAdapter);
        replyListView.setOnItemClickListener(new ReplyItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        replyItems.clear();

        String[] quickreplys = ReplyUtils.getReplyItems(this);

        for (int i = 0; i < quickreplys.length; i++) {

            replyItems.add(quickreplys[i]);
        }

        replyAdapter.setItems(replyItems);

    }

}
