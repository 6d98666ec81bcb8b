/*
 * Holds the current broker account's data in one static slot shared by all callers: setInstance
 * stores an object and getInstance returns that same object, or null until one is set. Every field
 * is public and filled from outside.
 */
package com.oblalor.android.data.datamodel;

import java.util.ArrayList;

/**
 * 经纪人（新版）当前账号的信息：端口列表、经纪人资料（邀请码、店铺）、所在城市与最新俱乐部活动号。
 * 尚未取得时 getInstance 返回 null，各界面按无数据处理。
 */
public final class BrokerPostInfo {

    /**
     * Only setInstance writes this, and passing null clears it.
     */
    private static BrokerPostInfo instance;

    /** PortInfo 列表 */
    public ArrayList ports;

    public Broker broker;

    public City city;

    /** 最新一条俱乐部活动的 id */
    public int latestId;

    public static BrokerPostInfo getInstance() {
        return instance;
    }

    public static void setInstance(BrokerPostInfo info) {
        instance = info;
    }

    public static final class Broker {
        public String id;
        public String inviteCode;
        public boolean canInputInviteCode;
        public String shopName;
        public String shopAddress;
        /** "纬度,经度" */
        public String shopLocation;
    }

    public static final class City {
        public int scriptIndex;
    }
}
