/*
 * Holds one list row: a reported person or company name, a type code, a description, a creation
 * date and three location name parts, all nullable.
 */
package com.biz.cddtfy.module.betray

data class BetrayCountItem(
    var id: String? = null,
    var betrayCompanyName: String? = null,
    var betrayDescription: String? = null,
    var betrayPersonName: String? = null,
    var betrayType: String? = null,
    var createDate: String? = null,
    var dbstName: String? = null,
    var lineName: String? = null,
    var pointName: String? = null
)
