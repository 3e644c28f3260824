/*
 * Parcelable bundle of a contact list and an organisation list. Both lists are parcelled as typed
 * lists, contacts first, and each element is rebuilt by its own type's creator.
 */
package com.biz.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/*******************************************************************************
 * <p>
 通讯录
 ******************************************************************************/
public class ContactWrapEntity implements Parcelable {
    public List<ContactInfo> positionVos;
    public List<OrganizationEntity> orgVos;

    /**
     * Writes contacts before organisations; the `Parcel` constructor must read in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a -1 count and reads back as null; an empty list reads back
        // empty.
        dest.writeTypedList(positionVos);
        dest.writeTypedList(orgVos);
    }

    public ContactWrapEntity() {
    }

    /**
     * Each element is decoded by the given creator, so a change to either element class's parcel
     * layout affects this read as well.
     */
    protected ContactWrapEntity(Parcel in) {
        positionVos = in.createTypedArrayList(ContactInfo.CREATOR);
        orgVos = in.createTypedArrayList(OrganizationEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Lets Android rebuild bundles and arrays from a Parcel.
     */
    public static final Creator<ContactWrapEntity> CREATOR = new Creator<ContactWrapEntity>() {
        @Override
        public ContactWrapEntity createFromParcel(Parcel source) {
            return new ContactWrapEntity(source);
        }

        @Override
        public ContactWrapEntity[] newArray(int size) {
            return new ContactWrapEntity[size];
        }
    };
}
