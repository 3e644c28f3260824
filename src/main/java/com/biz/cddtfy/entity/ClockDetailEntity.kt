/*
 * Read-only clock record with a nullable integer status; not a data class, so equality compares
 * references.
 */
package com.biz.cddtfy.entity

class ClockDetailEntity(val clockAddress: String?,
                        val clockHour: String?,
                        val clockStatus: Int?,
                        val clockTime: String?,
                        val clockTypeEnum: String?
)
