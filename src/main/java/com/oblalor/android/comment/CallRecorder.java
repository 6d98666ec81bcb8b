/*
 * Holds the state of one outgoing call: the number, the post, the start time and whether it is
 * completed. prepare restarts the clock and clears completed. Each pair of differently named
 * methods does the same thing: bindHandler and setHandler, prepare and recordCallStart, setPhone
 * and setPhoneNumber, and isCallOver and isCompleted.
 */
package com.oblalor.android.comment;

import android.os.Handler;

/**
 * 记下用户从详情页拨出的电话：号码、帖子和拨出时间。回到页面时按通话时长决定是否请用户点评。
 */
public class CallRecorder {

    private Handler handler;

    private String phone;

    private Object post;

    private long callStartTime;

    private boolean completed;

    public void bindHandler(Handler handler) {
        this.handler = handler;
    }

    public void setHandler(Handler handler) {
        bindHandler(handler);
    }

    /**
     * 准备一次新的拨号：从现在起计时，尚未点评。
     */
    public void prepare() {
        // Wall-clock milliseconds; the call's length is a later currentTimeMillis minus this
        // value.
        callStartTime = System.currentTimeMillis();
        completed = false;
    }

    public void recordCallStart() {
        prepare();
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneNumber(String phone) {
        setPhone(phone);
    }

    public void setPost(Object post) {
        this.post = post;
    }

    public long getCallStartTime() {
        return callStartTime;
    }

    /**
     * 这次通话的点评已经处理过。
     */
    public boolean isCallOver() {
        return completed;
    }

    public boolean isCompleted() {
        return completed;
    }
}
