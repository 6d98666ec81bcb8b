package com.oblalor.android.garield.searchroom.model;

import com.oblalor.android.garield.net.SubscribeCondition;

/**
 * A row of the request history: the stored request and what it brought.
 */
public class SubscribeItem {
    public String id;
    public String area;
    public String houseType;
    public String price;
    public String voiceLocalSrc;
    public long time;
    public SubscribeCondition params;
    public int category;
    public int subscribeId;
    public int subscribeNew;
    public int matchedBrokerCount;
    public int talkCount;
    public int receivedRoomCount;
}
