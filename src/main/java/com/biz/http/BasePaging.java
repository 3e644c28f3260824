/*
 * Paging wrapper for list responses: counts, page number and size, with items in one of three
 * lists.
 */
package com.biz.http;

import java.util.List;

public final class BasePaging<T> {

    public int total = 0; // 总数
    public int totalCount = 0;
    public int pageNum = 1; // 当前页
    public int pages = 0; // 总页数
    public int pageSize = 20; // 每页个数

    public List<T> content;


    public List<T> dataList;

    public List<T> rows;
}
