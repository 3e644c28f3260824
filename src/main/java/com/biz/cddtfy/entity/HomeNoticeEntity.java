/*
 * Parcelable notice with creation time, creator, id, status, title and content, all kept as
 * strings. Only the protected parcel constructor is declared, so the class has no public no-arg
 * constructor.
 */
package com.biz.cddtfy.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：首页通知实体
 */
public class HomeNoticeEntity implements Parcelable
{

    public String createTime;
    public String creator;
    public String id;
    public String status;
    public String title;
    public String content;

    /**
     * Reads the six strings in the order that writeToParcel writes them. Both methods must change
     * together.
     */
    protected HomeNoticeEntity(Parcel in) {
        createTime = in.readString();
        creator = in.readString();
        id = in.readString();
        status = in.readString();
        title = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(createTime);
        parcel.writeString(creator);
        parcel.writeString(id);
        parcel.writeString(status);
        parcel.writeString(title);
        parcel.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild single notices and arrays of them from
     * a Parcel.
     */
    public static final Creator<HomeNoticeEntity> CREATOR = new Creator<HomeNoticeEntity>() {
        @Override
        public HomeNoticeEntity createFromParcel(Parcel in) {
            return new HomeNoticeEntity(in);
        }

        @Override
        public HomeNoticeEntity[] newArray(int size) {
            return new HomeNoticeEntity[size];
        }
    };
}
