/*
 * Holds one person's entry-registration details as a Parcelable value that can be passed between
 * Android components, with every field nullable and defaulting to null. Helpers turn the
 * personPostStatus code into a display label and a color resource, and companyNameStr picks a
 * fallback name.
 */
package com.biz.cddtfy.entity

import android.os.Parcelable
import com.biz.cddtfy.R
import kotlinx.android.parcel.Parcelize

/**
 *@Description: 出入登记--人员信息
 */
@Parcelize
data class PersonDetailEntity(
    val age: Int? = null,
    val id: Int? = null,
    val idcard: String? = null,
    val name: String? = null,
    val personPostStatus: String? = null,
    val tel: String? = null,

    val address: String? = null,
    val birthday: String? = null,
    val companyName: String? = null,
    val companyType: String? = null,
    val enterTime: String? = null,
    val leaveTime: String? = null,
    val nation: String? = null,
    /**
     * 班组
     */
    val orgName: String? = null,
    val personType: String? = null,
    /**
     * 岗位
     */
    val position: String? = null,
    /**
     * 安全帮扶
     */
    val safetyAssistance: Boolean? = null,
    val workDetailType: String? = null,
    /**
     * 工龄
     */
    val workTime: String? = null,




    val homePlace:String?= null,
    val workType :String?= null,
    val points:List<String>?=null,
    val lines:List<String>?=null,
    val dbsts:List<String>?=null,
    val complaintRecordRespDtoList:List<ComplaintsListEntity>?=null
) : Parcelable {
    /**
     * IN_POST(在岗)
     *  OUT_POST(离岗)
     */
    fun getPersonPostStatusStr(): String {
        // A null or unrecognized status yields an empty string, so callers can show the label
        // without a null check.
        return when (personPostStatus) {
            "OUT_POST" -> {
                "离岗"
            }
            "IN_POST" -> {
                "在岗"
            }
            else -> ""
        }
    }

    fun getPersonPostStatusColor(): Int {
        // A null or unrecognized status gets the same color as IN_POST.
        return when (personPostStatus) {
            "OUT_POST" -> {
                R.color.color_307eeb
            }
            "IN_POST" -> {
                R.color.color_ff7600
            }
            else -> {
                R.color.color_ff7600
            }
        }
    }

    /**
     * Tries companyName, then orgName, then an empty string, so it never returns null; with
     * companyName null and orgName "A", it gives "A".
     */
    val companyNameStr: String?
        get() = companyName ?: orgName ?: ""
}
