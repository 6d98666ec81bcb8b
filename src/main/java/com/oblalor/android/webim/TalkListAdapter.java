package com.oblalor.android.webim;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.ListAdapterBase;
import com.oblalor.android.webim.data.Message;
import com.oblalor.android.webim.model.Talk;
import com.oblalor.android.webim.storage.TalkStore;

import java.util.Vector;

/**
 * Rows of the old talk list: peer name, time and text of the last message stored for the talk (the
 * stored talk keeps the message it was first saved with), unread count. In edit
 * mode each row shows a delete button whose tag is the row's talk.
 */
final class TalkListAdapter extends ListAdapterBase {
    private final View.OnClickListener deleteListener;

    TalkListAdapter(Context context, View.OnClickListener deleteListener) {
        super(context);
        this.deleteListener = deleteListener;
    }

    final void setTalks(Vector talks) {
        setContents(talks);
    }

    final void setEditMode(boolean editMode) {
        setEditable(editMode);
    }

    /**
     * Removes the talk with this key ("peerId-postKey").
     */
    final void removeTalk(String talkId) {
        if (mContent != null) {
            for (int i = 0; i < mContent.size(); i++) {
                Talk talk = (Talk) mContent.get(i);
                if (talk.getUserId(mContext).equals(talkId)) {
                    mContent.remove(i);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.house_b_item_webim_talk, parent, false);
        }
        Talk talk = (Talk) mContent.get(position);
        ((TextView) convertView.findViewById(R.id.webim_talk_user_name)).setText(talk.getDisplayName(mContext));
        TextView timeView = (TextView) convertView.findViewById(R.id.webim_talk_msg_time);
        TextView contentView = (TextView) convertView.findViewById(R.id.webim_talk_msg_content);
        Message last = TalkStore.getLatestMessage(mContext, LoginIdProvider.getUserKey(mContext), talk.getTalkId(mContext));
        if (last == null) {
            last = talk.lastMessage;
        }
        if (last != null) {
            timeView.setText(LoginIdProvider.formatRelativeTime(last.updateTime));
            contentView.setText(last.content);
        } else {
            timeView.setText("");
            contentView.setText("");
        }
        TextView newNum = (TextView) convertView.findViewById(R.id.webim_talk_new_num);
        newNum.setText(String.valueOf(talk.unreadCount));
        newNum.setVisibility(talk.unreadCount > 0 ? View.VISIBLE : View.GONE);
        ImageView deleteButton = (ImageView) convertView.findViewById(R.id.webim_icon_call);
        deleteButton.setTag(talk);
        deleteButton.setOnClickListener(deleteListener);
        deleteButton.setVisibility(isEditable() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
