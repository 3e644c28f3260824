/*
 * Parcelable record of a person's details, nickname, organization and phone number. writeToParcel
 * and the parcel constructor move the four strings in the same order. Parcel keeps no field names,
 * so this order is the only link between the two methods.
 */
package com.biz.cddtfy.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FocusOnPersonEntity implements Parcelable {

    public String details;
    public String nickName;
    public String organization;
    public String staffMobile;

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(details);
        parcel.writeString(nickName);
        parcel.writeString(organization);
        parcel.writeString(staffMobile);
    }

    public FocusOnPersonEntity() {}

    public static final Creator<FocusOnPersonEntity> CREATOR = new Creator<FocusOnPersonEntity>() {
        @Override
        public FocusOnPersonEntity createFromParcel(Parcel parcel) {
            return new FocusOnPersonEntity(parcel);
        }

        @Override
        public FocusOnPersonEntity[] newArray(int i) {
            return new FocusOnPersonEntity[i];
        }
    };

    /**
     * Reads details, nickName, organization and staffMobile in exactly that order. Swapping any
     * two reads would silently move values into the wrong fields.
     */
    protected FocusOnPersonEntity(Parcel parcel) {
        details = parcel.readString();
        nickName = parcel.readString();
        organization = parcel.readString();
        staffMobile = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
