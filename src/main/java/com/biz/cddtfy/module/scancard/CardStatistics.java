/*
 * Holds the daily entry and exit counts the statistics screen displays.
 */
package com.biz.cddtfy.module.scancard;

public class CardStatistics {
    public int todayInNumNot;

    public int todayInNum;

    public int todayOutNum;

    public int todayOutNumNot;
}
