package com.oblalor.android.broker.data.customer;

/**
 * 一条已存的客户：姓名、电话、需求说明与存入时间
 */
public class CustomerRecord {
    public long id;

    public String name;

    public String phone;

    public String demand;

    public long time;
}
