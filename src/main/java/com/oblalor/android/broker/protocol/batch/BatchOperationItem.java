/*
 * Holds one house id and its operation type for BatchOperationRequest.
 */
package com.oblalor.android.broker.protocol.batch;

/**
 * 批量操作里的一套房源
 */
public class BatchOperationItem {
    public String houseId;

    public int type;
}
