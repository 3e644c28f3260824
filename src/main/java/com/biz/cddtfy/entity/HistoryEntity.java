/*
 * Pairs a month number with a long count.
 */
package com.biz.cddtfy.entity;

public class HistoryEntity {

    public long count;
    public int month;
}
