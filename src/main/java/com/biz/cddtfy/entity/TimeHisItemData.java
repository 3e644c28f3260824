/*
 * Month and count pair. The two-argument constructor takes month first, then count, which is the
 * reverse of the field declaration order.
 */
package com.biz.cddtfy.entity;

public class TimeHisItemData {
    public int count,month;
    public TimeHisItemData(int month, int count) {
        this.count = count;
        this.month = month;
    }

    public TimeHisItemData() {}
}
