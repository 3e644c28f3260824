/*
 * Holds one job position of the user (id, code, name, main flag) plus a UI selection flag. It
 * travels between components as a Parcelable, and UserInfoEntity carries a list of these through
 * the same mechanism.
 */
package com.biz.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PosEntity implements Parcelable {
    public String id;
    public String positionCode;
    public String positionName;
    /**
     * Kept as a String; nothing here turns it into a boolean.
     */
    public String isMain;
    public boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getIsMain() {
        return isMain;
    }

    public void setIsMain(String isMain) {
        this.isMain = isMain;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.positionCode);
        dest.writeString(this.positionName);
        dest.writeString(this.isMain);
        // A boolean goes into the parcel as one byte (1 or 0), and the reading constructor treats
        // any nonzero byte as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    public PosEntity() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: id, code, name, isMain,
     * selected. Swapping any two would put values into the wrong fields without any error.
     */
    protected PosEntity(Parcel in) {
        this.id = in.readString();
        this.positionCode = in.readString();
        this.positionName = in.readString();
        this.isMain = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Also used by UserInfoEntity, through createTypedArrayList, to rebuild its postList.
     */
    public static final Parcelable.Creator<PosEntity> CREATOR = new Parcelable.Creator<PosEntity>() {
        @Override
        public PosEntity createFromParcel(Parcel source) {
            return new PosEntity(source);
        }

        @Override
        public PosEntity[] newArray(int size) {
            return new PosEntity[size];
        }
    };
}
