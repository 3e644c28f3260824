/*
 * Parcelable approver record for one approval step. It holds the approver's identity, position,
 * opinion and two integer status codes. `writeToParcel` and the `Parcel` constructor move the ten
 * fields in one fixed order: eight strings, then `bpmStatus`, then `processStatus`.
 */
package com.biz.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p/>
 * Description : 审批人
 */
public class ApprovalEntity implements Parcelable {
    public String id;
    public String headId;
    public String tempId;
    //审批人姓名
    public String approvalUserName;
    //审批人登录名
    public String approvalLoginName;
    //审批人职位id
    public String approvalPostId;
    //审批人职位名称
    public String approvalPostName;
    //审批意见
    public String approvalOpinion;
    //BPM审批状态 0：待审批， 1：审批中，2：驳回，status=3：审批通过
    public int bpmStatus;

    public int processStatus;

    public ApprovalEntity() {
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel data is read back by position, so this order must match the `Parcel` constructor
     * exactly. Null strings are allowed, because `writeString` records null and `readString`
     * returns it.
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
        dest.writeString(this.approvalOpinion);
        dest.writeInt(this.bpmStatus);
        dest.writeInt(this.processStatus);
    }

    /**
     * Reads back in the same order it was written. Swapping two string reads would put values in
     * the wrong fields without any error.
     */
    protected ApprovalEntity(Parcel in) {
        this.id = in.readString();
        this.headId = in.readString();
        this.tempId = in.readString();
        this.approvalUserName = in.readString();
        this.approvalLoginName = in.readString();
        this.approvalPostId = in.readString();
        this.approvalPostName = in.readString();
        this.approvalOpinion = in.readString();
        this.bpmStatus = in.readInt();
        this.processStatus = in.readInt();
    }

    /**
     * `CancelLeaveEntity` uses this creator to rebuild its approver list, and Android uses it to
     * rebuild single instances.
     */
    public static final Creator<ApprovalEntity> CREATOR = new Creator<ApprovalEntity>() {
        @Override
        public ApprovalEntity createFromParcel(Parcel source) {
            return new ApprovalEntity(source);
        }

        @Override
        public ApprovalEntity[] newArray(int size) {
            return new ApprovalEntity[size];
        }
    };
}
