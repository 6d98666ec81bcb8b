/*
 * Base type for one displayable piece of a chat message. Subclasses build or reuse their row view
 * in createView, may start network loads in prepare, and serialize themselves in toJson. The
 * public fields hold direction, read and send state, ids and times, which the message parser fills
 * in. The bubble helpers choose the outgoing or incoming background from isRight, so isRight must
 * be set before a view is built.
 */
package com.oblalor.im.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.broker.R;
import com.oblalor.im.activity.IMChatRoomActivity;

import java.io.Serializable;

/**
 * 聊天内容的抽象类
 */
public abstract class ChatContent implements View.OnLongClickListener, Serializable {

    private static final long serialVersionUID = 2053062020326766429L;

    /**
     * 是否是发出的消息
     */
    public boolean isRight = true;

    /**
     * 是否被阅读
     */
    public boolean isRead = false;

    /**
     * 是否是上次没完成发送的消息
     */
    public boolean isFailed;

    /**
     * 布局的类型
     */
    public int layoutType;

    /**
     * 消息id
     */
    public long msgId = 0;

    /**
     * 所属消息的系统消息类型（sysMsgType），系统会话中点开消息时用到。
     */
    public int status;

    /**
     * 发送者ID
     */
    public String senderId;

    /**
     * 输入时间
     */
    public long updateTime;

    /**
     * 发送状态
     */
    public int sendStatus;

    /**
     * 本地发送的内容
     */
    public boolean isLocal;

    /**
     * 图片、语音上传中
     */
    public boolean uploading;

    /**
     * 长按监听器
     */
    public ContentClickListener longClickListener;

    /**
     * 获取一个view对象
     */
    public abstract View createView(LayoutInflater inflater, View convertView, ViewGroup parent, int pos,
            IMChatRoomActivity host);

    /**
     * 涉及网络资源获取的view在这里发起更新请求
     */
    public void prepare(Context context) {
    }

    /**
     * 转换到json String
     */
    public abstract String toJson();

    /**
     * bubble泡泡
     */
    protected final void applyBubble(View view) {
        // Outgoing content (isRight true) gets the right-side bubble and incoming content gets the
        // left-side one.
        if (isRight)
            view.setBackgroundResource(R.drawable.background_right_talk);
        else
            view.setBackgroundResource(R.drawable.background_left_talk);
    }

    /**
     * Picks the same bubble as applyBubble, then sets padding in pixels with the wider 25 on the
     * bubble's own side. An outgoing view gets left 18, top 18, right 25, bottom 18, and an
     * incoming one gets the mirror image. The padding is set after the background, so these values
     * are the ones the view keeps.
     */
    protected final void applyBubblePadded(View view) {
        if (isRight) {
            view.setBackgroundResource(R.drawable.background_right_talk);
            view.setPadding(18, 18, 25, 18);
        } else {
            view.setBackgroundResource(R.drawable.background_left_talk);
            view.setPadding(25, 18, 18, 18);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (longClickListener != null) {
            ContentClickListener listener = longClickListener;
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

}
