package com.oblalor.android.request;

import java.util.HashMap;

/**
 * 分类帖子列表的查询条件，由 PostLoader 组成 SearchPosts 请求。filters and filterParams map a filter
 * key to its FilterOption; queryParams is extra JSON whose keys go into the request as given.
 */
public class PostListRequest {
    public String keyword;
    public int categoryId;
    public int subcategoryId;
    public HashMap filters;
    public HashMap filterParams;
    public String queryParams;
    // 0 列表, 1 瀑布流, 2 宫格
    public int listMode;
    public int sourceType;
    // 搜索范围
    public int scope;
}
