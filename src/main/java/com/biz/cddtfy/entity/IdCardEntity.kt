/*
 * Mutable data class of nullable identity-card fields plus a score; equality, hashCode and copy
 * cover all eight properties.
 */
package com.biz.cddtfy.entity

data class IdCardEntity(
    var idCard: String?,
    var name: String?,
    var address: String?,
    var nation: String?,
    var birthday: String?,
    var sex: String?,
    var score: Double?,
    var id: String?
)
