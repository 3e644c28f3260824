/*
 * Parcelable record of one reply to a complaint, holding its text, time, author name and an expand
 * flag. The parcel constructor reads the four values in the same order that writeToParcel writes
 * them. Parcel stores values by position only, so the two methods must always change together.
 */
package com.biz.cddtfy.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ComplaintCallbackEntity implements Parcelable {
    public String content;
    public String time;
    public String userName;
    /**
     * Objects built with the no-arg constructor start as true. Unparceling replaces this with the
     * value that was written.
     */
    public boolean isExpand = true;

    protected ComplaintCallbackEntity(Parcel in) {
        content = in.readString();
        time = in.readString();
        userName = in.readString();
        isExpand = in.readByte() != 0;
    }

    public static final Creator<ComplaintCallbackEntity> CREATOR = new Creator<ComplaintCallbackEntity>() {
        @Override
        public ComplaintCallbackEntity createFromParcel(Parcel in) {
            return new ComplaintCallbackEntity(in);
        }

        @Override
        public ComplaintCallbackEntity[] newArray(int size) {
            return new ComplaintCallbackEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(content);
        parcel.writeString(time);
        parcel.writeString(userName);
        // The boolean goes out as one byte, 1 for true and 0 for false. The parcel constructor
        // maps any nonzero byte back to true.
        parcel.writeByte((byte) (isExpand ? 1 : 0));
    }

    public ComplaintCallbackEntity() {

    }
}
