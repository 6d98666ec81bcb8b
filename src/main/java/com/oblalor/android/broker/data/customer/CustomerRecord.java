/*
 * Plain holder for one row of the customer table, mirroring its columns, including the row id.
 */
package com.oblalor.android.broker.data.customer;

/**
 * 一条已存的客户：姓名、电话、需求说明与存入时间
 */
public class CustomerRecord {
    public long id;

    /** 聊天对方的用户 id，同一客户只存一条 */
    public String peerId;

    public String name;

    public String phone;

    public String demand;

    public long time;
}
