/*
 * Generic page result holding a list of Q items and a long total count.
 */
package com.biz.cddtfy.entity;

import java.util.List;

public class PageEntity<Q> {

    public List<Q> dataList;
    public long totalCount;
}
