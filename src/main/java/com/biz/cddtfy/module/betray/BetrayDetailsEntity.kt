/*
 * Holds one betrayal record as a mutable data class. Every field is a nullable String defaulting
 * to null, so an instance can be built empty and then filled one field at a time.
 */
package com.biz.cddtfy.module.betray

/**
 * Because this is a data class, equals, hashCode, toString and copy cover all twenty fields,
 * including id.
 */
data class BetrayDetailsEntity(
    var id: String? = null,
    var betrayCompanyLegalName: String? = null,
    var betrayCompanyName: String? = null,
    var betrayDescription: String? = null,
    var betrayLegalIdCard: String? = null,
    var betrayPersonIdCard: String? = null,
    var betrayPersonName: String? = null,
    var betrayType: String? = null,
    var createDate: String? = null,
    var dbstCode: String? = null,
    var dbstId: String? = null,
    var dbstName: String? = null,
    var lineCode: String? = null,
    var lineId: String? = null,
    var lineName: String? = null,
    var pointId: String? = null,
    var pointName: String? = null,
    var pointCode: String? = null,
    var userId: String? = null,
    var userName: String? = null
)
