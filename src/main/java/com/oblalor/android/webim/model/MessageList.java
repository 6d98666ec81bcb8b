package com.oblalor.android.webim.model;

import java.util.Vector;

/**
 * The talks of a GetNotRecvMsgs reply.
 */
public final class MessageList {
    public Vector talks;

    public int errorNo;

    public String errorMessage = "";
}
