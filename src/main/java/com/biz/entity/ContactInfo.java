/*
 * Parcelable contact entry with a selection flag and a local status, plus a grouping key for an
 * indexed list. `getKey` returns `headString` only when it is letters alone, and "#" otherwise.
 */
package com.biz.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * <p/>
 * Description : 联系人数据Model
 */
public class ContactInfo implements Parcelable {

    //不完整
    public static final int STATUS_NOT_COMPLETED = 4;

    public String id;
    public String userName;
    public String realName;
    public String posId;
    public String headString;
    public boolean isChecked;
    public String departName;
    public String mobilePhone;

    /**
     * Local status value; `STATUS_NOT_COMPLETED` (4) is one of its values.
     */
    public int status; //本地状态值

    public String getHeadString() {
        return headString;
    }

    /**
     * 获取key值：字母开头返回headString，否则返回"#"
     *
     * @return
     */
    public String getKey() {
        // Null or empty input goes to "#".
        if (TextUtils.isEmpty(headString)) {
            return "#";
        } else if (headString.matches("[a-zA-Z]+")) {
            return headString;
        }
        return "#";
    }

    public ContactInfo() {
    }

    /**
     * Reads in the same order `writeToParcel` writes.
     */
    protected ContactInfo(Parcel in) {
        this.id = in.readString();
        this.userName = in.readString();
        this.realName = in.readString();
        this.posId = in.readString();
        this.headString = in.readString();
        // The boolean travels as a byte, so any nonzero byte reads as true.
        this.isChecked = in.readByte() != 0;
        this.departName = in.readString();
        this.mobilePhone = in.readString();
        this.status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userName);
        dest.writeString(this.realName);
        dest.writeString(this.posId);
        dest.writeString(this.headString);
        // Stores `isChecked` as 1 or 0 to match the byte read in the `Parcel` constructor.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.departName);
        dest.writeString(this.mobilePhone);
        dest.writeInt(this.status);
    }

    /**
     * Lets Android rebuild contacts and arrays of them; `ContactWrapEntity` uses it for its
     * contact list.
     */
    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel source) {
            return new ContactInfo(source);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };
}
