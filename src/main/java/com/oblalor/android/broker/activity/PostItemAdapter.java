/*
 * Builds and fills ToppingPostActivity's post rows through AdapterViewFactory. newView inflates
 * layoutRes and wires the shared click listener once per view, and bindView writes the post's
 * fields each time a view is reused.
 */
package com.oblalor.android.broker.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.ui.AdapterViewFactory;

/**
 * 我的帖子一行：标题、价格，右侧“置顶”按钮
 */
final class PostItemAdapter implements AdapterViewFactory {
    final ToppingPostActivity activity;

    final Context context;

    final int layoutRes;

    final View.OnClickListener itemCallback;

    PostItemAdapter(ToppingPostActivity activity, Context context, int layoutRes, View.OnClickListener itemCallback) {
        this.activity = activity;
        this.context = context;
        this.layoutRes = layoutRes;
        this.itemCallback = itemCallback;
    }

    @Override
    public View newView(int viewType, ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(layoutRes, parent, false);
        // The listener is set once here; bindView only swaps the tag, so the listener finds the
        // current post through getTag.
        view.findViewById(R.id.btn_house_op1).setOnClickListener(itemCallback);
        // Rows have one action, so the second button stays hidden for every reuse.
        view.findViewById(R.id.btn_house_op2).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void bindView(int viewType, Object data, View view) {
        PostData2 post = (PostData2) data;
        ((TextView) view.findViewById(R.id.txt_house_title)).setText(post.getFieldOrEmpty("title"));
        ((TextView) view.findViewById(R.id.txt_house_info)).setText(post.getFieldOrEmpty("price"));
        ((TextView) view.findViewById(R.id.txt_house_count)).setText("");
        TextView top = (TextView) view.findViewById(R.id.btn_house_op1);
        top.setText("置顶");
        top.setTag(post);
    }
}
