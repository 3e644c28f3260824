/*
 * Generic page holder with a payload of type Q and a long total count.
 */
package com.biz.cddtfy.entity;

public class ComplaintsEntity<Q> {

    public Q dataList;
    public long totalCount;

}
