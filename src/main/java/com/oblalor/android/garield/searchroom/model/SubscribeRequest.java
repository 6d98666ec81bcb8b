package com.oblalor.android.garield.searchroom.model;

import com.oblalor.android.garield.net.SubscribeCondition;

import java.io.Serializable;

/**
 * One saved housing request as the response screen shows it.
 */
public class SubscribeRequest implements Serializable {
    private static final long serialVersionUID = -1863417380128375519L;

    public String requestId;
    public int houseType;
    public int pushStatus;
    public int agentCount;
    public SubscribeCondition condition;
}
