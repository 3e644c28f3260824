package com.biz.cddtfy.entity

/**
 * Records one clock-in event: its address, time, type and clocking user.
 */
data class TodayClockEntity(
        val clockAddress: String? = null,
        val clockTime: String? = null,
        val clockTypeEnum: String? = null,
        val clockUserId: Int? = null
)
