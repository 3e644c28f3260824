/*
 * Holds one clock-in or clock-out record, all fields nullable.
 */
package com.biz.cddtfy.entity

data class CalendarWorkItemEntity(var clockAddress: String?,
                                  var clockHour: String?,
                                  var clockTime: String?,
                                  var clockTypeEnum: String?) {
    /**
     * Returns an empty string when clockHour is null.
     */
    fun getHour() = clockHour ?: ""

    /**
     * Returns an empty string when clockAddress is null, as getHour does.
     */
    fun getAddress() = clockAddress ?: ""
}
