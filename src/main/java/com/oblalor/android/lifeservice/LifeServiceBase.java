/*
 * Abstract contract for records that expose a field map, an int edit flag, a category name and an
 * address.
 */
package com.oblalor.android.lifeservice;

import java.util.HashMap;

/**
 * 带字段表的信息（帖子、生活服务商家）：字段、编辑标记、名称和地址。
 */
public abstract class LifeServiceBase {

    public abstract HashMap getFields();

    public abstract void markEdited(int flag);

    public abstract String getCategoryName();

    public abstract String getAddress();
}
