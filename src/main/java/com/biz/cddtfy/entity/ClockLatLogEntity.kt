/*
 * Parcelable coordinate pair that can be passed between Android components.
 */
package com.biz.cddtfy.entity

import android.os.Parcelable
import com.baidu.mapapi.model.LatLng
import kotlinx.android.parcel.Parcelize

/**
 * The Parcelize plugin generates the parcel writing and reading code for both doubles.
 */
@Parcelize
data class ClockLatLogEntity(val latitude: Double, val longitude: Double) : Parcelable {
    /**
     * Builds a new Baidu LatLng from the stored values on each call.
     */
    fun getPoint() = LatLng(latitude, longitude)
}
