/*
 * Carries one organization record of four strings across Android components as a Parcel.
 * writeToParcel and the Parcel constructor handle id, orgCode, orgName and parentId in the same
 * order, and CREATOR ties the constructor to the framework.
 */
package com.biz.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrganizationEntity implements Parcelable {

    public String id;
    public String orgCode;
    public String orgName;
    public String parentId;

    public OrganizationEntity() {
    }

    /**
     * Any reordering here must be repeated in the Parcel constructor, because values are read back
     * by position only.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.orgCode);
        dest.writeString(this.orgName);
        dest.writeString(this.parentId);
    }

    protected OrganizationEntity(Parcel in) {
        this.id = in.readString();
        this.orgCode = in.readString();
        this.orgName = in.readString();
        this.parentId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrganizationEntity> CREATOR = new Creator<OrganizationEntity>() {
        @Override
        public OrganizationEntity createFromParcel(Parcel source) {
            return new OrganizationEntity(source);
        }

        @Override
        public OrganizationEntity[] newArray(int size) {
            return new OrganizationEntity[size];
        }
    };
}
