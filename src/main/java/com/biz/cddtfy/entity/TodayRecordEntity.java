/*
 * Holds three long counts: clockTotalCount, chengduCount and notChengduCount.
 */
package com.biz.cddtfy.entity;

public class TodayRecordEntity {

    public long chengduCount;
    public long clockTotalCount;
    public long notChengduCount;
}
