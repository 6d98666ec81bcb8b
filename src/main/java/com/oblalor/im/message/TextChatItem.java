/*
 * Chat content for a plain text message. createView supplies a row view holding the text and
 * reuses a recycled view when its tag is a TextViewHolder. toJson turns the text into a quoted
 * JSON string literal.
 */
package com.oblalor.im.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.exwebim.model.ImMessage;
import com.oblalor.im.activity.IMChatRoomActivity;

import java.io.Serializable;

/**
 * 文本对话项
 */
public final class TextChatItem extends ChatContent implements Serializable {

    private static final long serialVersionUID = 2053062025326766429L;

    /**
     * 文本内容
     */
    public String text;

    /**
     * layoutType 1 marks the text layout; VoiceChatItem uses 2.
     */
    public TextChatItem() {
        layoutType = 1;
    }

    /**
     * @see ChatContent#createView(LayoutInflater, View, ViewGroup, int, IMChatRoomActivity)
     */
    @Override
    public final View createView(final LayoutInflater inflater, final View convertView, ViewGroup parent, int position,
                           IMChatRoomActivity activity) {
        // When text is null or empty, no view is built and null is returned.
        View contentView = null;
        if (!TextUtils.isEmpty(text)) {
            if (convertView != null) {
                parent.removeView(convertView);
                Object tag = convertView.getTag();
                // Only a view built by inflateView carries a TextViewHolder tag. Any other
                // recycled view, such as a voice row, is dropped and a fresh one is inflated.
                if (tag != null && tag instanceof TextViewHolder) {
                    contentView = convertView;
                } else {
                    contentView = inflateView(inflater);
                }
            } else {
                contentView = inflateView(inflater);
            }
            // The holder is taken from the tag in both paths, so inflateView must always set it.
            TextViewHolder holder = (TextViewHolder) contentView.getTag();
            if (text != null) {
                holder.textView.setText(text);
            }
            applyBubble(contentView);
        }
        return contentView;
    }

    private View inflateView(final LayoutInflater inflater) {
        View contentView;
        contentView = inflater.inflate(R.layout.adapter_talk_item_content_text, null);
        TextViewHolder holder = new TextViewHolder();
        holder.textView = (TextView) contentView.findViewById(R.id.msg);
        contentView.setTag(holder);
        return contentView;
    }

    /**
     * @see ChatContent#toJson()
     */
    @Override
    public final String toJson() {
        // Null text yields null. Backslashes are escaped first so that those added for quotes and
        // newlines are not doubled: the text a"b becomes a\"b and then the literal "a\"b". Other
        // control characters are left to ImMessage.escapeControlChars.
        String json = null;
        if (text != null) {
            String escaped = text.replace("\\", "\\\\");
            escaped = escaped.replace("\"", "\\\"");
            escaped = escaped.replace("\n", "\\n");
            json = "\"" + ImMessage.escapeControlChars(escaped) + "\"";
        }
        return json;
    }
}
