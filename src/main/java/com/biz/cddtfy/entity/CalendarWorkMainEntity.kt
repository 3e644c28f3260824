/*
 * Pairs one date with its optional clock-in and clock-out item records.
 */
package com.biz.cddtfy.entity

data class CalendarWorkMainEntity(var date: String?, var clockInDetail: CalendarWorkItemEntity?, var clockOutDetail: CalendarWorkItemEntity?)
