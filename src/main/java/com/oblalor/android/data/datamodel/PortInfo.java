/*
 * Plain holder for one broker port. Every field is public and set from outside, and all counts
 * stay 0 until assigned.
 */
package com.oblalor.android.data.datamodel;

/**
 * 经纪人的一个端口（BrokerPostInfo.ports 的元素）：类型、业务范围和房源数
 */
public class PortInfo {
    public int id;

    public String name;

    /** 0 免费端口，1 推广端口，2 展示端口 */
    public int portType;

    public int bizScope;

    /** 推广中的房源数 */
    public int popularizingCount;

    /** 未推广的房源数 */
    public int unpopularizedCount;

    /** 剩余可推广数 */
    public int availableCount;

    public int orderedCount;

    public int refreshedCount;
}
