package com.oblalor.android.garield.net;

/**
 * What is sent for a published request: its condition, carrying the request's description.
 */
public class PublishParams {
    public SubscribeCondition condition;
}
