/*
 * A serializable name and price pair, both kept as strings.
 */
package com.oblalor.android.lifeservice;

import java.io.Serializable;

/**
 * 价目表的一项：服务名称与价格。
 */
public class LifeServiceItem implements Serializable {

    public String name;

    public String price;
}
