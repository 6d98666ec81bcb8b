/*
 * Mutable holder for one page of a list: page number, whether more pages follow, title, total
 * count, query message and the items.
 */
package com.oblalor.android.data.datamodel;

import java.util.Vector;

public final class PagedListResult {

    // 分页信息
    public int pageNo;
    public boolean hasMore;

    public String title;
    public int totalCount;
    public String message; // 查询提示信息
    public Vector items;
}
