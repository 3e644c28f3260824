/*
 * Holds one travel record as twelve strings, including title, place, task, dates, name and state,
 * and passes it between Android components as a Parcel. writeToParcel and the Parcel constructor
 * handle the fields in declaration order, and CREATOR links that constructor to the framework.
 */
package com.biz.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TravelEntity implements Parcelable {

    public String id;
    public String title;
    public String createTimestamp;
    public String postName;
    public String userName;
    public String createPostName;
    public String place;
    public String travelTask;
    public String beginDate;
    public String endDate;
    public String name;
    /**
     * Kept as a string. No status mapping is done here, unlike the int bpmStatus in the leave and
     * report entities.
     */
    public String state;

    public TravelEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.createTimestamp);
        dest.writeString(this.postName);
        dest.writeString(this.userName);
        dest.writeString(this.createPostName);
        dest.writeString(this.place);
        dest.writeString(this.travelTask);
        dest.writeString(this.beginDate);
        dest.writeString(this.endDate);
        dest.writeString(this.name);
        dest.writeString(this.state);
    }

    /**
     * Each readString takes the next value written, so this sequence must match writeToParcel line
     * for line. Null strings round-trip as null.
     */
    protected TravelEntity(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.createTimestamp = in.readString();
        this.postName = in.readString();
        this.userName = in.readString();
        this.createPostName = in.readString();
        this.place = in.readString();
        this.travelTask = in.readString();
        this.beginDate = in.readString();
        this.endDate = in.readString();
        this.name = in.readString();
        this.state = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TravelEntity> CREATOR = new Creator<TravelEntity>() {
        @Override
        public TravelEntity createFromParcel(Parcel source) {
            return new TravelEntity(source);
        }

        @Override
        public TravelEntity[] newArray(int size) {
            return new TravelEntity[size];
        }
    };
}
