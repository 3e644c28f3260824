/*
 * Parcelable info item with an id, name, text and creation timestamp, all stored as strings.
 * writeToParcel and the parcel constructor move the four values in declaration order. The no-arg
 * constructor is for callers that fill the fields directly.
 */
package com.biz.cddtfy.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：信息显示
 */
public class InfoEntity implements Parcelable {

    /**
     * The timestamp is a String, not a number, so no parsing or time-zone handling happens in this
     * class.
     */
    public String id, infoName, infoText, createTimestamp;

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(infoName);
        parcel.writeString(infoText);
        parcel.writeString(createTimestamp);
    }

    public InfoEntity() {}

    public static final Creator<InfoEntity> CREATOR = new Creator<InfoEntity>() {
        @Override
        public InfoEntity createFromParcel(Parcel parcel) {
            return new InfoEntity(parcel);
        }

        @Override
        public InfoEntity[] newArray(int i) {
            return new InfoEntity[i];
        }
    };

    /**
     * Must read in the same order writeToParcel writes: id, infoName, infoText, then
     * createTimestamp.
     */
    protected InfoEntity(Parcel parcel) {
        id = parcel.readString();
        infoName = parcel.readString();
        infoText = parcel.readString();
        createTimestamp = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
