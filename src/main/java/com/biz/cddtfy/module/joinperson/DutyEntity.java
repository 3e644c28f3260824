/*
 * Holds two attendance counts, this month's and last month's, as nullable Longs.
 */
package com.biz.cddtfy.module.joinperson;

public class DutyEntity  {
    /**
     * 本月出勤
     */
    public Long theseNum;

    /**
     * 上月出勤
     */
    public Long thoseNum;
}
