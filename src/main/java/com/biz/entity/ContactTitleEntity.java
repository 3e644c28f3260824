/*
 * Parcelable id-and-name label. The name-only constructor leaves `id` null, and the empty
 * constructor leaves both fields null. The two strings are parcelled id first, then name.
 */
package com.biz.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p/>
 * Description : 通讯录标签实体
 */
public class ContactTitleEntity implements Parcelable {

    public String id;
    public String name;

    /**
     * Name-only label; `id` stays null and is parcelled as null.
     */
    public ContactTitleEntity(String name) {
        this.name = name;
    }

    public ContactTitleEntity() {
    }

    public ContactTitleEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    /**
     * Reads id then name, matching the write order.
     */
    protected ContactTitleEntity(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    /**
     * Lets Android rebuild labels and arrays from a Parcel.
     */
    public static final Creator<ContactTitleEntity> CREATOR = new Creator<ContactTitleEntity>() {
        @Override
        public ContactTitleEntity createFromParcel(Parcel source) {
            return new ContactTitleEntity(source);
        }

        @Override
        public ContactTitleEntity[] newArray(int size) {
            return new ContactTitleEntity[size];
        }
    };
}
