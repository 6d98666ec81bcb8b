/*
 * Plain mutable holder with public fields; nothing here checks the counts or the post.
 */
package com.oblalor.android.broker.model;

import com.oblalor.android.data.post.PostData2;

/**
 * 端口房源列表的一行：帖子、已刷新次数、推广中的订单数和批量模式下是否选中
 */
public class HouseItem {
    public PostData2 post;

    public int refreshedCount;

    public int orderingCount;

    public boolean selected;
}
