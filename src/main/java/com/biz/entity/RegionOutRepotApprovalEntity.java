/*
 * Holds one approval step of a region out-report: approver identity and post, two integer status
 * codes, opinion and time. It is the element type of RegionOutReportEntity.wfBusinessVos, and its
 * CREATOR rebuilds each element when that list is read from a Parcel.
 */
package com.biz.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RegionOutRepotApprovalEntity implements Parcelable {
    public String id;
    public String headId;
    public String tempId;
    public String approvalUserName;
    public String approvalLoginName;
    public String approvalPostId;
    public String approvalPostName;
    /**
     * Both ints are copied as given. Nothing here maps bpmStatus or processStatus to labels.
     */
    public int bpmStatus;
    public int processStatus;
    public String approvalOpinion;
    public String approvalTime;

    /**
     * Writes seven strings, then two ints, then two strings, in declaration order. The Parcel
     * constructor reads the same sequence, so the two ints must stay between approvalPostName and
     * approvalOpinion on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.headId);
        dest.writeString(this.tempId);
        dest.writeString(this.approvalUserName);
        dest.writeString(this.approvalLoginName);
        dest.writeString(this.approvalPostId);
        dest.writeString(this.approvalPostName);
        dest.writeInt(this.bpmStatus);
        dest.writeInt(this.processStatus);
        dest.writeString(this.approvalOpinion);
        dest.writeString(this.approvalTime);
    }

    public RegionOutRepotApprovalEntity() {
    }

    protected RegionOutRepotApprovalEntity(Parcel in) {
        this.id = in.readString();
        this.headId = in.readString();
        this.tempId = in.readString();
        this.approvalUserName = in.readString();
        this.approvalLoginName = in.readString();
        this.approvalPostId = in.readString();
        this.approvalPostName = in.readString();
        this.bpmStatus = in.readInt();
        this.processStatus = in.readInt();
        this.approvalOpinion = in.readString();
        this.approvalTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses the qualified name Parcelable.Creator. It is the same interface the other entities
     * refer to as Creator.
     */
    public static final Parcelable.Creator<RegionOutRepotApprovalEntity> CREATOR = new Parcelable.Creator<RegionOutRepotApprovalEntity>() {
        @Override
        public RegionOutRepotApprovalEntity createFromParcel(Parcel source) {
            return new RegionOutRepotApprovalEntity(source);
        }

        @Override
        public RegionOutRepotApprovalEntity[] newArray(int size) {
            return new RegionOutRepotApprovalEntity[size];
        }
    };
}
