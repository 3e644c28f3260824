/*
 * Holds one recorded point on a path, with its address, creation date, source type and
 * coordinates, and gives it to the map library as a LatLng. Coordinates are stored as strings, so
 * getLatLng parses them on demand. Parceling writes and reads the six strings in one shared order.
 */
package com.biz.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;

public class PathMapEntity implements Parcelable {

    private String address;
    private String createDate;
    private String sourceType;
    private String sourceTypeStr;
    private String latitude;
    private String longitude;


    /**
     * Needs both strings to be non-empty. TextUtils.isEmpty treats null and an empty string alike,
     * and if either is missing the fixed pair is returned. LatLng takes latitude first, so the
     * stored longitude goes second. Text that is not a number makes parseDouble throw
     * NumberFormatException to the caller.
     */
    public LatLng getLatLng() {
        // Fall back to a fixed default position when coordinates are missing
        if (TextUtils.isEmpty(getLongitude()) || TextUtils.isEmpty(getLatitude())) {
            return new LatLng(30.486894, 104.109996);
        }
        double lon = Double.parseDouble(getLongitude());
        double lat = Double.parseDouble(getLatitude());
        return new LatLng(lat, lon);
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getSourceTypeStr() {
        return sourceTypeStr;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public PathMapEntity() {
    }


    /**
     * Prints only the coordinates. Address, date and source are left out.
     */
    @Override
    public String toString() {
        return "EfficacyMapBean{" +
                "longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                '}';
    }

    /**
     * Latitude is written before longitude, and the Parcel constructor reads them in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        dest.writeString(this.createDate);
        dest.writeString(this.sourceType);
        dest.writeString(this.sourceTypeStr);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
    }

    protected PathMapEntity(Parcel in) {
        this.address = in.readString();
        this.createDate = in.readString();
        this.sourceType = in.readString();
        this.sourceTypeStr = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PathMapEntity> CREATOR = new Creator<PathMapEntity>() {
        @Override
        public PathMapEntity createFromParcel(Parcel source) {
            return new PathMapEntity(source);
        }

        @Override
        public PathMapEntity[] newArray(int size) {
            return new PathMapEntity[size];
        }
    };
}
