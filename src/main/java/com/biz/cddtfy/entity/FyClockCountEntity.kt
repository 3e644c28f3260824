/*
 * Clock and report counts, with per-key breakdowns kept as LinkedHashMaps so iteration follows
 * insertion order.
 */
package com.biz.cddtfy.entity

/**
 * Every field defaults to null, so an empty instance needs no arguments; only the two maps can be
 * reassigned.
 */
data class FyClockCountEntity(val allCount: Int? = null,
                              val todayReportCount: Int? = null,
                              var todayReportDetail: LinkedHashMap<String, Int>? = null,
                              var todayReportExeDetail: LinkedHashMap<String, Int>? = null,
                              val todaySusCount: Int? = null)
