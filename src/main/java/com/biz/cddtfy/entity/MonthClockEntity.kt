/*
 * Read-only holder of nullable monthly values; as a plain class, instances compare by reference,
 * not by content.
 */
package com.biz.cddtfy.entity

class MonthClockEntity(
    val avgTime: String?,
    val late: Int?,
    val leave: Int?,
    val clockHistoryRespDTOS: List<ClockHistoryEntity>?
)
