/*
 * Holds one report row of the kind findReportList pages through. Every field is nullable and
 * defaults to null, so keys missing from the reply stay null.
 */
package com.biz.cddtfy.module.betray

data class BetrayReportEntity(var id: String? = null,
                              var betrayDescription: String? = null,
                              var betrayType: String? = null,
                              var createDate: String? = null,
                              var dbstName: String? = null,
                              var lineName: String? = null,
                              var pointName: String? = null,
                              var userName: String? = null)
