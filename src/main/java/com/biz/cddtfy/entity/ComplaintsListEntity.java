/*
 * Parcelable complaint record with location names, date, type, content, resolution state and a
 * list of reply records. getLine builds a display location from the name fields unless a
 * preformatted linePoint is set. Parceling writes and reads the eleven scalar fields in one fixed
 * order and then the typed reply list. A new field must therefore go in at the same position on
 * both sides, or every later value shifts.
 */
package com.biz.cddtfy.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class ComplaintsListEntity implements Parcelable {

    /**
     * The four location strings start empty rather than null, but JSON mapping or direct
     * assignment can still set them to null. getLine guards against that case.
     */
    public String userName = "";
    public String lineName = "";
    public String pointName = "";
    public String dbstName = "";
    public String linePoint = "";//特殊格式

    public String complaintDate;
    public String complaintType;
    public String content;
    public long id;
    public String complaintSolveType;
    public String complaintSolveTypeDes;
    public List<ComplaintCallbackEntity> complaintRecordCallBackDTOList;

    public String getUserName() {
        return userName;
    }

    /**
     * A non-empty linePoint is returned unchanged. Otherwise the three names are joined with
     * single spaces, with null names treated as empty. For example, lineName "A", pointName null
     * and dbstName "C" gives "A  C", with two spaces.
     */
    public String getLine() {
        if (!TextUtils.isEmpty(linePoint)){
            return linePoint;
        }
        return String.format("%s %s %s",
                lineName == null ? "" : lineName,
                pointName == null ? "" : pointName,
                dbstName == null ? "" : dbstName);
    }

    protected ComplaintsListEntity(Parcel in) {
        complaintDate = in.readString();
        complaintType = in.readString();
        content = in.readString();
        id = in.readLong();
        complaintSolveType = in.readString();
        complaintSolveTypeDes = in.readString();
        userName = in.readString();
        lineName = in.readString();
        pointName = in.readString();
        dbstName = in.readString();
        linePoint = in.readString();
        // Rebuilds the reply list with the reply class's CREATOR, pairing with writeTypedList in
        // writeToParcel. A list written as null comes back as null, not as an empty list.
        complaintRecordCallBackDTOList = in.createTypedArrayList(ComplaintCallbackEntity.CREATOR);
    }

    public static final Creator<ComplaintsListEntity> CREATOR = new Creator<ComplaintsListEntity>() {
        @Override
        public ComplaintsListEntity createFromParcel(Parcel in) {
            return new ComplaintsListEntity(in);
        }

        @Override
        public ComplaintsListEntity[] newArray(int size) {
            return new ComplaintsListEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(complaintDate);
        parcel.writeString(complaintType);
        parcel.writeString(content);
        parcel.writeLong(id);
        parcel.writeString(complaintSolveType);
        parcel.writeString(complaintSolveTypeDes);
        parcel.writeString(userName);
        parcel.writeString(lineName);
        parcel.writeString(pointName);
        parcel.writeString(dbstName);
        parcel.writeString(linePoint);
        parcel.writeTypedList(complaintRecordCallBackDTOList);
    }

    public ComplaintsListEntity() {

    }
}
