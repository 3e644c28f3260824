/*
 * Parcelable set of nine home-page figures, all kept as strings so values are carried exactly as
 * received, without numeric parsing. writeToParcel and the parcel constructor handle the fields in
 * the same declared order, and that order is what keeps the two compatible.
 */
package com.biz.cddtfy.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MainPageData implements Parcelable {

    /**
     * Count-like figures and rateOfReturnWork are plain strings. Any arithmetic or sorting needs
     * explicit parsing and a plan for null or non-numeric text.
     */
    public String focusOn;
    public String id;
    public String inPlaceManagementToday;
    public String inPlaceManagementTotal;
    public String inPlaceWorkToday;
    public String inPlaceWorkTotal;
    public String pointNumber;
    public String rateOfReturnWork;
    public String totalNumber;

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(focusOn);
        parcel.writeString(id);
        parcel.writeString(inPlaceManagementToday);
        parcel.writeString(inPlaceManagementTotal);
        parcel.writeString(inPlaceWorkToday);
        parcel.writeString(inPlaceWorkTotal);
        parcel.writeString(pointNumber);
        parcel.writeString(rateOfReturnWork);
        parcel.writeString(totalNumber);
    }

    public MainPageData() {}

    public static final Creator<MainPageData> CREATOR = new Creator<MainPageData>() {
        @Override
        public MainPageData createFromParcel(Parcel parcel) {
            return new MainPageData(parcel);
        }

        @Override
        public MainPageData[] newArray(int i) {
            return new MainPageData[i];
        }
    };

    /**
     * Reads the nine strings in the exact order written above. A new field must be inserted at the
     * same position in both methods, or every later field shifts.
     */
    protected MainPageData(Parcel parcel) {
        focusOn = parcel.readString();
        id = parcel.readString();
        inPlaceManagementToday = parcel.readString();
        inPlaceManagementTotal = parcel.readString();
        inPlaceWorkToday = parcel.readString();
        inPlaceWorkTotal = parcel.readString();
        pointNumber = parcel.readString();
        rateOfReturnWork = parcel.readString();
        totalNumber = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
