/*
 * Holds three nullable Int counts and one paged list of BetrayCountItem, all defaulting to null.
 */
package com.biz.cddtfy.module.betray

import com.biz.http.BasePaging

data class BetrayCountEntity(
        var betrayCompanyNum: Int? = null,
        var betrayPersonNum: Int? = null,
        var todayReportNum: Int? = null,
        var pageResData: BasePaging<BetrayCountItem>? = null
)
