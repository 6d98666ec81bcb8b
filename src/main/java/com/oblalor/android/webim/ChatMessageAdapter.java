/*
 * Binds a Vector of Message objects to chat list rows and picks one of three layouts for each row:
 * a repost row whose container forwards clicks to the listener given at construction, an outgoing
 * row when isMine is true, or an incoming row. Messages arrive through addMessage or addMessages,
 * which append and call notifyDataSetChanged. getView reuses a recycled row only when its root id
 * matches the wanted layout, and then reuses the MessageViewHolder kept in its tag. Non-repost
 * rows show a time only when they start a new five-minute group, found by rescanning all earlier
 * messages.
 */
package com.oblalor.android.webim;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.ListAdapterBase;
import com.oblalor.android.webim.data.Message;

import java.util.Iterator;
import java.util.Vector;

public final class ChatMessageAdapter extends ListAdapterBase {

    
    /**
     * Attached only to the container of repost rows. That container's tag holds the message, so
     * the listener can tell which one was tapped.
     */
    private View.OnClickListener clickListener;

    public ChatMessageAdapter(Context context, View.OnClickListener listener) {
        super(context);
        clickListener = listener;
    }

    public final void addMessage(Message message) {
        if (message != null) {
            // The Vector is created on first use, so a new adapter may hold a null mContent until
            // something is added.
            if (mContent == null) {
                mContent = new Vector();
            }
            mContent.add(message);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends every element and notifies once. Each element must be a Message. Any other type
     * throws after the earlier ones were already added, and no notify happens.
     */
    public final void addMessages(Vector messages) {
        // A null or empty vector adds nothing and fires no notify.
        if (messages != null && !messages.isEmpty()) {
            if (mContent == null) {
                mContent = new Vector();
            }
            Iterator iterator = messages.iterator();
            while (iterator.hasNext()) {
                Message message = (Message) iterator.next();
                mContent.add(message);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Object rawItem = mContent.elementAt(position);
        Message message = null;
        if (rawItem != null && (rawItem instanceof Message)) {
            message = (Message) mContent.get(position);
        }
        if (message.isRepost) {
            // Recycling keys on the root view id, so each layout's root must carry the matching
            // id. A convertView of another layout is replaced rather than rebound, and a holder is
            // created only for a fresh inflate.
            if (convertView == null || convertView.getId() != R.id.item_repost_msg) {
                MessageViewHolder holder = new MessageViewHolder(this);
                convertView = mInflater.inflate(R.layout.item_repost_msg, parent, false);
                holder.timeView = (TextView) convertView.findViewById(R.id.msg_time_textview);
                holder.contentView = (TextView) convertView.findViewById(R.id.textview_postcontent);
                holder.containerLayout = (RelativeLayout) convertView.findViewById(R.id.containLayout);
                holder.containerLayout.setOnClickListener(clickListener);
                convertView.setTag(holder);
            }
        } else if (message.isMine(mContext)) {
            if (convertView == null || convertView.getId() != R.id.item_post_msg) {
                MessageViewHolder holder = new MessageViewHolder(this);
                convertView = mInflater.inflate(R.layout.item_post_msg, parent, false);
                holder.timeView = (TextView) convertView.findViewById(R.id.msg_time_textview);
                holder.contentView = (TextView) convertView.findViewById(R.id.textview_postcontent);
                convertView.setTag(holder);
            }
        } else {
            if (convertView == null || convertView.getId() != R.id.item_receivemsg) {
                MessageViewHolder holder = new MessageViewHolder(this);
                convertView = mInflater.inflate(R.layout.item_receivemsg, parent, false);
                holder.timeView = (TextView) convertView.findViewById(R.id.msg_time_textview);
                holder.contentView = (TextView) convertView.findViewById(R.id.textview_reveivecontent);
                convertView.setTag(holder);
            }
        }

        MessageViewHolder holder = (MessageViewHolder) convertView.getTag();
        String html = message.content;
        if (message.isRepost) {
            holder.timeView.setVisibility(View.GONE);
            holder.contentView.setText(Html.fromHtml(html).toString());
            // The message is set as the tag on every bind, because a recycled container may still
            // hold an earlier row's message. Once the click listener marks it clicked, the row is
            // bound disabled.
            if (message.clicked) {
                holder.containerLayout.setTag(message);
                holder.containerLayout.setEnabled(false);
            } else {
                holder.containerLayout.setTag(message);
                holder.containerLayout.setEnabled(true);
            }
        } else {
            boolean show = false;
            if (mContent != null && mContent.size() > 0 && position < mContent.size()) {
                long base = 0L;
                // base marks the start of the current time group. An earlier message whose
                // updateTime is positive and more than 300 away from base starts a new group.
                // updateTime is in seconds, since formatDateTime multiplies it by 1000, so 300 is
                // five minutes. For times 1000, 1100, 1400, 1401, base is 1400 before position 3,
                // so 1401 shows no time; position 2 (1400 against base 1000) does. Position 0
                // compares with base 0. Repost rows count in this scan.
                for (int i = 0; i < position; i++) {
                    Object prev = mContent.get(i);
                    if (prev instanceof Message && prev != null) {
                        long time = ((Message) prev).updateTime;
                        if (time > 0L && Math.abs(time - base) > 300L) {
                            base = time;
                        }
                    }
                }
                Object current = mContent.get(position);
                if (current instanceof Message && Math.abs(((Message) current).updateTime - base) > 300L) {
                    show = true;
                }
            }

            if (show) {
                String time = LoginIdProvider.formatDateTime(message.updateTime);
                holder.timeView.setText(time);
                holder.timeView.setVisibility(View.VISIBLE);
            } else {
                holder.timeView.setVisibility(View.GONE);
            }
            // fromHtml(...).toString() drops the markup and shows plain text.
            holder.contentView.setText(Html.fromHtml(html).toString());
        }
        return convertView;
    }
}
