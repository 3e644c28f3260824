/*
 * Groups a date with nullable clock-in and clock-out detail records.
 */
package com.biz.cddtfy.entity

class ClockHistoryEntity(
        val clockInDetail: ClockDetailEntity?,
        val clockOutDetail: ClockDetailEntity?,
        val date: String?
)
