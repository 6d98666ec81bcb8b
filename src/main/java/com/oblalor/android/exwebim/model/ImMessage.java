/*
 * Serializable chat message record that writes its content and update time as a small JSON object
 * and compares by message id.
 */
package com.oblalor.android.exwebim.model;

import java.io.Serializable;

public class ImMessage implements Serializable {
    private static final long serialVersionUID = 2105269720790260838L;

    public int status;

    public int msgType;

    public long msgId = 0;

    public String talkId = "";

    public String content = "";

    public long updateTime = 0;

    public String toUserId;

    public String fromUserId;

    public boolean isRead = false;

    public boolean isSent = false;


    public String toJson() {
        StringBuffer jsonBuffer = new StringBuffer();
        jsonBuffer.append("{");
        jsonBuffer.append("\"content\":\"" + escapeControlChars(this.content.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")) + "\"");

        // The default of 0 is still written; only -1 leaves the field out.
        if (this.updateTime != -1) {
            jsonBuffer.append(",");
            jsonBuffer.append("\"updateTime\":" + this.updateTime);
        }
        jsonBuffer.append("}");
        return jsonBuffer.toString();
    }

    public static String escapeControlChars(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20) {
                builder.append(String.format("\\u%04x", (int) c));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
    
    @Override
    public boolean equals(Object object) {
        boolean equals = false;
        if (object != null && object instanceof ImMessage) {
            final ImMessage msg = (ImMessage) object;
            // Identity is the message id alone, so two messages that both keep the default id 0
            // are equal.
            equals = this.msgId == msg.msgId;
        }
        return equals;
    }

    @Override
    public int hashCode() {
        return (int) (msgId ^ (msgId >>> 32));
    }
}
