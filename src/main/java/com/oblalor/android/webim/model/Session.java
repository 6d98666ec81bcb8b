package com.oblalor.android.webim.model;

import java.io.Serializable;

/**
 * The talk record on the server side: its id, title, last content and unread count.
 */
public final class Session implements Serializable {
    private static final long serialVersionUID = 2204954378841047512L;

    public String id = "";

    public String title = "";

    public String content = "";

    public int unreadCount;
}
