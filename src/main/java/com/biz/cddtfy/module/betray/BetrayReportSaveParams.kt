package com.biz.cddtfy.module.betray

/**
 *  路线id	lineId
线路名称	lineName
线路编码	lineCode

点段id	dbstId
点段名称	dbstName
点段编码	dbstCode

上报单位名称	pointName
上报单位id	pointId
上报单位code	pointCode

用户id	userId
用户名称	userName

法人身份证	betrayLegalIdCard
公司法人	betrayCompanyLegalName
涉事人身份证	betrayPersonIdCard
涉事人名字	betrayPersonName
涉事问题  betrayType
涉事公司  betrayCompanyName
涉及问题  betrayDescription

 */
data class BetrayReportSaveParams(
    var betrayCompanyLegalName: String? = null,
    var betrayCompanyName: String? = null,
    var betrayDescription: String? = null,
    var betrayLegalIdCard: String? = null,
    var betrayPersonIdCard: String? = null,
    var betrayPersonName: String? = null,
    var betrayType: String? = null,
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
