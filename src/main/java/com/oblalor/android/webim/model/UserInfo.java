package com.oblalor.android.webim.model;

/**
 * The peer of a talk as kept for the online-status list: user id and the login id it was seen by.
 */
public final class UserInfo {
    public String userId;

    public String loginId;
}
