/*
 * Holds one person's card numbers, name, age, phone and numeric id, and passes them between
 * Android components through a Parcel. The secondary constructor reads the fields in the same
 * order that writeToParcel writes them, and getCard chooses between the two card-number fields.
 */
package com.biz.cddtfy.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class PersonEntity(
        var idCard: String?,
        var idcard: String?,
        var name: String?,
        var age: Int?,
        var tel: String?,
        var id: Int?
        ): Parcelable {

    /**
     * The age and id fields go through readValue and writeValue rather than an int read, so a null
     * value survives the round trip.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?
    )

    /**
     * Returns idCard unless it is null or empty; in that case it falls back to idcard, or to an
     * empty string when that is also null.
     */
    fun getCard(): String {
        if (TextUtils.isEmpty(idCard)) {
            return idcard ?: ""
        }
        return idCard!!
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(this@PersonEntity.idCard)
        writeString(this@PersonEntity.idcard)
        writeString(this@PersonEntity.name)
        writeValue(this@PersonEntity.age)
        writeString(this@PersonEntity.tel)
        writeValue(this@PersonEntity.id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PersonEntity> = object : Parcelable.Creator<PersonEntity> {
            override fun createFromParcel(source: Parcel): PersonEntity = PersonEntity(source)
            override fun newArray(size: Int): Array<PersonEntity?> = arrayOfNulls(size)
        }
    }
}
