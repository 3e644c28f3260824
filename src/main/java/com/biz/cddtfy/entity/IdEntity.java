/*
 * Parcelable holder for a name, an ID card number and a local-staff flag. The values are written
 * as two strings followed by one byte and read back in that same order.
 */
package com.biz.cddtfy.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class IdEntity implements Parcelable {
    public boolean isThisLocalStaff;
    public String name;
    public String idCard;

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(idCard);
        // The parcel order is name, idCard, then the flag, which differs from the declaration
        // order. The flag is a single byte, and the reader treats any nonzero byte as true.
        parcel.writeByte((byte) (isThisLocalStaff ? 1 : 0));
    }

    public IdEntity() {}

    protected IdEntity(Parcel in) {
        name = in.readString();
        idCard = in.readString();
        isThisLocalStaff = in.readByte() != 0;
    }

    public static final Creator<IdEntity> CREATOR = new Creator<IdEntity>() {
        @Override
        public IdEntity createFromParcel(Parcel in) {
            return new IdEntity(in);
        }

        @Override
        public IdEntity[] newArray(int size) {
            return new IdEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
