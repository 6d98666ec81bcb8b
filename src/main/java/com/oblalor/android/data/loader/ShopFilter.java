package com.oblalor.android.data.loader;

import java.util.Vector;

/**
 * 一页列表的结果：请求状态、是否第一页、有无下一页、本页的项和列表底部的状态。
 */
public final class ShopFilter {
    /** 请求状态，0 为成功 */
    public int resultCode;
    /** 第一页替换列表内容，其后各页追加 */
    public boolean firstPage;
    /** 0 还有下一页，3 已是最后一页 */
    public int status;
    public Vector items;
    /** 0 正常，2 本页为空 */
    public int listState;
}
