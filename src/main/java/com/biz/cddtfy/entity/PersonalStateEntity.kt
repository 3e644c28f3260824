package com.biz.cddtfy.entity

import com.biz.http.BasePaging

/**
 * Carries outbound and inbound post counts along with one page of person details.
 */
data class PersonalStateEntity(
        val outPostNum: Int?,
        val inPostNum: Int?,
        val todayOutPostNum: Int?,
        val pageResData: BasePaging<PersonDetailEntity>?
)
