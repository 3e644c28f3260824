/*
 * Generic wrapper whose one public field, dataList, holds a payload of type D.
 */
package com.biz.cddtfy.entity;

public class WorkBaseEntity<D> {
    public D dataList;
}
