/*
 * Adapter for a chat conversation list. It keeps a flat list of ChatContent items, filled from
 * ChatMessage objects or prepended history, and draws each one as a notice, an outgoing right
 * bubble or an incoming left bubble. While loading, it updates the activity's messageLimit, which
 * ResendClickListener checks before resending. getView decides whether a row shows a timestamp
 * header and wires long-click and resend listeners that capture the row's position.
 */
package com.oblalor.im.chat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.exwebim.WebimHelper;
import com.oblalor.android.lib.ui.ListAdapterBase;
import com.oblalor.im.activity.IMChatRoomActivity;
import com.oblalor.im.message.ChatContent;
import com.oblalor.im.message.ChatMessage;
import com.oblalor.im.message.NoticeContent;
import com.oblalor.im.message.PicViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class ChatDetailAdapter extends ListAdapterBase {

    private View.OnClickListener clickListener;
    private String chatKey;
    /**
     * Shared with the listener classes, which read and remove entries by position. It stays null
     * until the first load.
     */
    ArrayList items;
    IMChatRoomActivity activity;

    public ChatDetailAdapter(Activity activity, View.OnClickListener l, String chatKey) {
        super(activity);
        this.activity = (IMChatRoomActivity) activity;
        this.clickListener = l;
        this.chatKey = chatKey;
    }

    /**
     * Each bucket entry is inserted at index 0 in turn, so the batch ends up reversed in front of
     * the existing items: [a, b, c] added to [x] gives [c, b, a, x].
     */
    public final void prependItems(List buckets) {
        if (buckets != null) {
            if (items == null) {
                items = new ArrayList();
            }
            int length = buckets.size();
            for (int i = 0; i < length; i++) {
                ChatContent chatContent = (ChatContent) buckets.get(i);
                if (chatContent != null) {
                    items.add(0, chatContent);
                }
            }
            notifyDataSetChanged();
        }
    }

    public final void addMessages(ChatMessage message) {
        if (message != null) {
            if (items == null) {
                items = new ArrayList();
            }
            int length = message.contentCount();
            for (int i = 0; i < length; i++) {
                ChatContent chatContent = message.getContent(i);
                if (chatContent != null) {
                    if (chatContent instanceof NoticeContent) {
                        NoticeContent noticeContent = (NoticeContent) chatContent;
                        if (noticeContent.type != null && noticeContent.type.equals("block")) {
                            // A "block" notice sets messageLimit to 1, which blocks resending.
                            activity.messageLimit = 1;
                        }
                    } else if (chatContent.isRight == false) {
                        // Incoming content (isRight false) sets it back to 0. Items are scanned in
                        // order, so the last relevant item decides the final value.
                        activity.messageLimit = 0;
                    }
                    items.add(chatContent);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces all items only when the vector is non-empty. A null or empty vector leaves the
     * current list untouched.
     */
    public final void setMessages(Vector messages) {
        if (messages != null) {
            int length = messages.size();
            if (length > 0) {
                items = new ArrayList();
                ChatMessage m;
                ChatContent chatContent;
                for (int i = 0; i < length; i++) {
                    m = (ChatMessage) messages.elementAt(i);
                    if (m != null) {
                        int len = m.contentCount();
                        for (int j = 0; j < len; j++) {
                            chatContent = m.getContent(j);
                            if (chatContent != null) {
                                if (chatContent instanceof NoticeContent) {
                                    NoticeContent noticeContent = (NoticeContent) chatContent;
                                    if (noticeContent.type != null && noticeContent.type.equals("block")) {
                                        activity.messageLimit = 1;
                                    }
                                } else if (chatContent.isRight == false) {
                                    activity.messageLimit = 0;
                                }
                                items.add(chatContent);
                            }
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    public final void appendMessages(Vector messages) {
        if (messages != null && !messages.isEmpty()) {
            // Each message goes through addMessages, so messageLimit is updated the same way, and
            // the list is refreshed once per message.
            for (ChatMessage message : (Vector<ChatMessage>) messages) {
                addMessages(message);
            }
        }
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // Returns null for an empty list. Otherwise position must be in range.
        return items != null && items.size() > 0 ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View convertView2;
        Object temp = items.get(position);
        if (temp != null && temp instanceof ChatContent) {
            ChatContent chatContent = (ChatContent) temp;
            // A holder is built only for newly inflated rows. Recycled rows already carry one as
            // their tag.
            if (convertView == null) {
                convertView2 = mInflater.inflate(R.layout.adapter_talk_detail_item, null);

                ChatViewHolder holder = new ChatViewHolder(this);
                holder.timeText = (TextView) convertView2.findViewById(R.id.time);
                holder.leftItem = (ViewGroup) convertView2.findViewById(R.id.left_item);
                holder.rightItem = (ViewGroup) convertView2.findViewById(R.id.right_item);
                holder.failedIcon = (ImageView) convertView2.findViewById(R.id.right_failed_send);
                convertView2.setTag(holder);
            } else {
                convertView2 = convertView;
            }
            ChatViewHolder holder = (ChatViewHolder) convertView2.getTag();
            // preTime becomes the last timestamp shown above this row. It is rebuilt on every call
            // by replaying all earlier items.
            long preTime = 0;

            boolean needTime = false;

            if (items != null && items.size() > 0 && position < items.size()) {
                // Replay rule: an earlier item with a positive updateTime becomes the new shown
                // time when it differs from the previous one by more than 300. Items at most 300
                // apart share the header above them.
                for (int i = 0; i < position; i++) {
                    Object o = items.get(i);
                    if (o instanceof ChatContent) {
                        if (o != null) {
                            long time = ((ChatContent) o).updateTime;
                            if (time > 0) {
                                long difference = Math.abs(time - preTime);
                                if (difference > 5 * 60) {
                                    preTime = time;
                                }
                            }
                        }
                    }
                }

                ChatContent message = (ChatContent) items.get(position);
                // Example: with times 1000, 1200 and 1400, rows 1 and 2 both get preTime 1000. Row
                // 0 shows its time (1000 away from 0), row 1 does not (200) and row 2 does (400).
                long interval = Math.abs(message.updateTime - preTime);
                if (interval > 5 * 60) {
                    needTime = true;
                } else {
                    needTime = false;
                }
            }

            // show TimeTextView
            boolean show = needTime;
            if (show) {
                String time = WebimHelper.formatTime(chatContent.updateTime);
                holder.timeText.setText(time);
                holder.timeText.setVisibility(View.VISIBLE);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
            // Notices hide both bubbles and the failed icon and reuse the time label for their own
            // text, replacing any timestamp set above.
            if (chatContent instanceof NoticeContent) {
                holder.leftItem.setVisibility(View.GONE);
                holder.rightItem.setVisibility(View.GONE);
                holder.failedIcon.setVisibility(View.GONE);
                NoticeContent noticeContent = (NoticeContent) chatContent;
                holder.timeText.setText(noticeContent.text);
                holder.timeText.setVisibility(View.VISIBLE);
            } else if (chatContent.isRight) { // Right

                holder.leftItem.setVisibility(View.GONE);
                holder.rightItem.setVisibility(View.VISIBLE);
                // createView is given the bubble's first child to reuse. The returned view is
                // attached only when it has no parent, so a reused child is not added twice.
                View itemView = chatContent.createView(mInflater,
                        holder.rightItem.getChildAt(0), holder.rightItem, position, activity);
                if (itemView != null) {
                    setItemListeners(chatContent.layoutType, itemView, position);
                    if (itemView.getParent() == null) {
                        holder.rightItem.addView(itemView);
                    }
                    // When isRead is true, the failed icon is shown and tapping it offers to
                    // resend this content.
                    if (chatContent.isRead) {
                        holder.failedIcon.setVisibility(View.VISIBLE);
                        holder.failedIcon.setOnClickListener(new ResendClickListener(this, chatContent));
                    } else {
                        holder.failedIcon.setVisibility(View.GONE);
                    }
                } else {
                    // If createView returns no view, the whole right side is hidden.
                    holder.rightItem.setVisibility(View.GONE);
                }
            } else {
                holder.leftItem.setVisibility(View.VISIBLE);
                holder.rightItem.setVisibility(View.GONE);
                holder.failedIcon.setVisibility(View.GONE);
                View itemView = chatContent.createView(mInflater,
                        holder.leftItem.getChildAt(0), holder.leftItem, position, activity);
                if (itemView != null) {
                    setItemListeners(chatContent.layoutType, itemView, position);
                    if (itemView.getParent() == null) {
                        holder.leftItem.addView(itemView);
                    }
                } else {
                    holder.leftItem.setVisibility(View.GONE);
                }
            }
        } else {
            // Items that are not ChatContent produce no row view.
            convertView2 = null;
        }
        return convertView2;
    }

    /**
     * Every item gets a long-click menu. Picture items (layoutType 4) also attach one to the
     * picture itself, whose holder must be the item view's tag.
     */
    private void setItemListeners(int layoutType, View itemView, int position) {
        // 图片消息的图片本身也响应长按
        if (layoutType == 4) {
            ((PicViewHolder) itemView.getTag()).pic
                    .setOnLongClickListener(new MenuLongClickListener(this, position));
        }

        // The layout type is passed on so the listener can choose between a delete-only menu and a
        // delete-and-copy menu.
        itemView.setOnLongClickListener(new ItemLongClickListener(this, layoutType, position));
    }
}
