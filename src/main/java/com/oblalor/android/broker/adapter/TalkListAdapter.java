package com.oblalor.android.broker.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.exwebim.WebimHelper;
import com.oblalor.android.exwebim.model.ImTalk;
import com.oblalor.android.lib.ui.GJBaseAdapter;
import com.oblalor.im.message.ChatContent;
import com.oblalor.im.message.ChatItem;
import com.oblalor.im.message.NoticeContent;
import com.oblalor.im.message.PicContent;
import com.oblalor.im.message.RoomLinkContent;
import com.oblalor.im.message.TextChatItem;
import com.oblalor.im.message.VoiceChatItem;

import java.util.ArrayList;

/**
 * Lists chat sessions. Each item is expected to be a ChatItem with a session, and getView casts to
 * ChatItem without checking.
 */
public final class TalkListAdapter extends GJBaseAdapter {
    Activity activity;
    private ArrayList items;

    public TalkListAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * The list is kept by reference, not copied, so later changes the caller makes show after the
     * next notifyDataSetChanged.
     */
    public final void setItems(ArrayList newItems) {
        this.items = newItems;
        notifyDataSetChanged();
    }

    /**
     * Removes only the first item whose session key matches, then stops. Nothing is notified when
     * the list is null or empty.
     */
    public final void removeTalk(String sessionKey) {
        if (this.items != null && this.items.size() > 0) {
            int i = 0;
            while (true) {
                if (i >= this.items.size()) {
                    break;
                }
                Object item = this.items.get(i);
                if (item instanceof ChatItem) {
                    ChatItem chatItem = (ChatItem) item;
                    if (chatItem.session != null) {
                        String sessionKey1 = chatItem.session.getSessionKey(this.mContext);
                        if (sessionKey1 != null && sessionKey1.equals(sessionKey)) {
                            this.items.remove(item);
                            break;
                        }
                    }
                }
                i++;
            }
            notifyDataSetChanged();
        }
    }

    public final int getCount() {
        return (this.items == null || this.items.isEmpty()) ? 0 : this.items.size();
    }

    /**
     * Clamps an index past the end to the last item. With 5 items, getItem(7) returns the item at
     * index 4.
     */
    public final Object getItem(int i) {
        if (this.items == null || this.items.isEmpty()) {
            return null;
        }
        return this.items.get(i > this.items.size() + -1 ? this.items.size() - 1 : i);
    }

    public final long getItemId(int i) {
        return (long) i;
    }

    public final View getView(int i, View convertView, ViewGroup viewGroup) {
        // A recycled view is reused only if its root id marks it as a talk row. Any other view is
        // replaced by a freshly inflated row.
        if (convertView == null || convertView.getId() != R.id.item_webim_talk) {
            convertView = this.mInflater.inflate(R.layout.house_b_item_webim_talk, viewGroup, false);
            ViewHolder holder = new ViewHolder(this);
            holder.callIcon = (ImageView) convertView.findViewById(R.id.webim_icon_call);
            holder.userNameView = (TextView) convertView.findViewById(R.id.webim_talk_user_name);
            holder.remarkIcon = (ImageView) convertView.findViewById(R.id.webim_icon_remark);
            holder.timeView = (TextView) convertView.findViewById(R.id.webim_talk_msg_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.webim_talk_msg_content);
            holder.newNumView = (TextView) convertView.findViewById(R.id.webim_talk_new_num);
            convertView.setTag(holder);
        }
        // The holder always exists here because every inflated row has one set as its tag.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (!(this.items == null || this.items.size() <= 0 || this.items.get(i) == null || ((ChatItem) this.items.get(i)).session == null)) {
            ImTalk talk = ((ChatItem) this.items.get(i)).session;
            if (talk.lastMsg.status == 2) {
                holder.callIcon.setVisibility(View.VISIBLE);
            } else {
                holder.callIcon.setVisibility(View.GONE);
            }
            holder.remarkIcon.setOnClickListener(new RemarkClickListener(this, talk));
            String channelID = talk.getPeerId(this.mContext);
            // A non-empty remark wins. Otherwise peer id "0" gets a fixed site name and every
            // other peer uses displayName.
            String displayName = (talk.remark == null || talk.remark.length() <= 0) ? "0".equals(channelID) ? "示例站点" : talk.displayName : talk.remark;
            // The name is cut with an ellipsis at half the shorter screen side. A 1080-pixel
            // shorter side gives a 540-pixel width.
            holder.userNameView.setText((String) TextUtils.ellipsize(displayName, holder.userNameView.getPaint(), (float) (GJApplication.getShorterSidePixels() / 2), TextUtils.TruncateAt.END));
            if (talk.lastMsg != null) {
                holder.timeView.setText(WebimHelper.formatRelativeTime(talk.lastMsg.updateTime));
            } else {
                holder.timeView.setText("");
            }
            // When contents is null, the plain lastMsg.content is shown instead.
            if (talk.lastMsg != null) {
                if (talk.lastMsg.contents != null) {
                    ArrayList arrayList = (ArrayList) talk.lastMsg.contents;
                    if (arrayList != null && arrayList.size() > 0) {
                        // Every content entry rewrites the text, so the last recognised entry
                        // decides what the row shows.
                        for (int i2 = 0; i2 < arrayList.size(); i2++) {
                            ChatContent content = (ChatContent) arrayList.get(i2);
                            if (arrayList != null) {
                                String message;
                                if (content instanceof TextChatItem) {
                                    message = ((TextChatItem) content).text;
                                    holder.contentView.setText(message);
                                } else if (content instanceof PicContent) {
                                    message = "<font color='#485B6C'>" + "[图片]" + "</font>";
                                    holder.contentView.setText(Html.fromHtml(message));
                                } else if (content instanceof VoiceChatItem) {
                                    message = "<font color='#485B6C'>" + "[语音]" + "</font>";
                                    holder.contentView.setText(Html.fromHtml(message));
                                } else if (content instanceof RoomLinkContent) {
                                    RoomLinkContent roomLinkContent = (RoomLinkContent) content;
                                    message = "<font color='#485B6C'>" + "[房源]" + "</font>";
                                    holder.contentView.setText(Html.fromHtml(message));
                                    holder.contentView.append(roomLinkContent.title);
                                } else if (content instanceof NoticeContent) {
                                    message = "<font color='#485B6C'>" + "[系统通知]" + "</font>";
                                    holder.contentView.setText(Html.fromHtml(message));
                                }
                            }
                        }
                    }
                } else {
                    holder.contentView.setText(talk.lastMsg.content);
                }
            }
            // Counts above 99 are capped. A count of 150 shows "99+".
            String valueOf = talk.newMsgCount > 99 ? "99+" : talk.newMsgCount + "";
            // INVISIBLE hides the badge but keeps its space, so the row layout does not shift.
            if (talk.talk == null || talk.newMsgCount <= 0) {
                holder.newNumView.setVisibility(View.INVISIBLE);
            } else {
                holder.newNumView.setText(valueOf);
                holder.newNumView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }
}
