/*
 * Holds one region out-report with its approval records and passes it between Android components
 * as a Parcel. The parcel order differs from the field declaration order, with regionId, formNo,
 * taskId and processInstanceId written last. So writeToParcel and the Parcel constructor are the
 * two places that define the order. Approval records travel as a typed list rebuilt through
 * RegionOutRepotApprovalEntity.CREATOR.
 */
package com.biz.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RegionOutReportEntity implements Parcelable {

    public String formNo;
    public String regionId;
    public String id;
    public String beginDate;
    public String endDate;
    public String taskId;
    public String processInstanceId;
    public String reportReason;
    public String userName;
    public int bpmStatus;
    public String bpmStatusName;
    public String createTimestamp;
    public List<RegionOutRepotApprovalEntity> wfBusinessVos;


    public RegionOutReportEntity() {
    }


    /**
     * The order here, not the declaration order, is the wire order. A field added to the class
     * must be appended at the same spot here and in the constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.beginDate);
        dest.writeString(this.endDate);
        dest.writeString(this.reportReason);
        dest.writeString(this.userName);
        dest.writeInt(this.bpmStatus);
        dest.writeString(this.bpmStatusName);
        dest.writeString(this.createTimestamp);
        // A null list is written as length -1 and read back as null.
        dest.writeTypedList(this.wfBusinessVos);
        dest.writeString(this.regionId);
        dest.writeString(this.formNo);
        dest.writeString(this.taskId);
        dest.writeString(this.processInstanceId);
    }

    /**
     * Reads bpmStatus as an int between two strings, matching the writeInt at the same position. A
     * mismatch would shift every later value.
     */
    protected RegionOutReportEntity(Parcel in) {
        this.id = in.readString();
        this.beginDate = in.readString();
        this.endDate = in.readString();
        this.reportReason = in.readString();
        this.userName = in.readString();
        this.bpmStatus = in.readInt();
        this.bpmStatusName = in.readString();
        this.createTimestamp = in.readString();
        this.wfBusinessVos = in.createTypedArrayList(RegionOutRepotApprovalEntity.CREATOR);
        this.regionId = in.readString();
        this.formNo = in.readString();
        this.taskId = in.readString();
        this.processInstanceId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RegionOutReportEntity> CREATOR = new Creator<RegionOutReportEntity>() {
        @Override
        public RegionOutReportEntity createFromParcel(Parcel source) {
            return new RegionOutReportEntity(source);
        }

        @Override
        public RegionOutReportEntity[] newArray(int size) {
            return new RegionOutReportEntity[size];
        }
    };
}
