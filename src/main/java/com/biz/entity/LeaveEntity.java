/*
 * Holds one leave request with its approval records and moves it between Android components as a
 * Parcel. writeToParcel and the Parcel constructor handle the same twenty-one fields in the same
 * order, and CREATOR connects that constructor to the Parcel framework. getBpmStatusStr turns the
 * numeric status into a display label.
 */
package com.biz.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LeaveEntity implements Parcelable {

    public String id;
    public String name;
    public String postId;
    public String postName;
    public String userName;
    public String leaveType;
    public String leaveTypeName;
    public String bpmStatusName;
    public String createTimestamp;
    public String timeLength;
    public String beginDate;
    public String endDate;
    public String beginType;
    public String endDateType;
    public String leaveReason;
    /**
     * Status code read by getBpmStatusStr. Only 0 to 3 have labels of their own, and the default
     * of 0 yields the first label.
     */
    public int bpmStatus;
    /**
     * May be null. writeTypedList records a null list as length -1 and createTypedArrayList gives
     * back null, so the null survives the round trip.
     */
    public List<ApprovalEntity> wfBusinessVos;
    public String leaveId;
    public String taskId;
    public String processInstanceId;
    public String formNo;

    /**
     * Maps bpmStatus through fixed checks: 0 is pending, 1 is in approval, 2 is rejected and 3 is
     * approved. Any other value, such as -1 or 4, gets the unknown label. bpmStatusName is not
     * consulted.
     */
    public String getBpmStatusStr() {
        if (bpmStatus == 0) {
            return "待审批";
        }
        if (bpmStatus == 1) {
            return "审批中";
        }
        if (bpmStatus == 2) {
            return "驳回";
        }
        if (bpmStatus == 3) {
            return "审批通过";
        }
        return "未知";
    }

    public LeaveEntity() {
    }


    /**
     * Writes each field in declaration order. A Parcel carries no field names, so the Parcel
     * constructor must read the values back in exactly this order and with the same types, and an
     * added field must be added in both places together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.postId);
        dest.writeString(this.postName);
        dest.writeString(this.userName);
        dest.writeString(this.leaveType);
        dest.writeString(this.leaveTypeName);
        dest.writeString(this.bpmStatusName);
        dest.writeString(this.createTimestamp);
        dest.writeString(this.timeLength);
        dest.writeString(this.beginDate);
        dest.writeString(this.endDate);
        dest.writeString(this.beginType);
        dest.writeString(this.endDateType);
        dest.writeString(this.leaveReason);
        dest.writeInt(this.bpmStatus);
        dest.writeTypedList(this.wfBusinessVos);
        dest.writeString(this.leaveId);
        dest.writeString(this.taskId);
        dest.writeString(this.processInstanceId);
        dest.writeString(this.formNo);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. The element list is rebuilt through
     * ApprovalEntity.CREATOR.
     */
    protected LeaveEntity(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.postId = in.readString();
        this.postName = in.readString();
        this.userName = in.readString();
        this.leaveType = in.readString();
        this.leaveTypeName = in.readString();
        this.bpmStatusName = in.readString();
        this.createTimestamp = in.readString();
        this.timeLength = in.readString();
        this.beginDate = in.readString();
        this.endDate = in.readString();
        this.beginType = in.readString();
        this.endDateType = in.readString();
        this.leaveReason = in.readString();
        this.bpmStatus = in.readInt();
        this.wfBusinessVos = in.createTypedArrayList(ApprovalEntity.CREATOR);
        this.leaveId = in.readString();
        this.taskId = in.readString();
        this.processInstanceId = in.readString();
        this.formNo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel and Intent extras rebuild instances. newArray only allocates an array of nulls
     * of the requested size.
     */
    public static final Creator<LeaveEntity> CREATOR = new Creator<LeaveEntity>() {
        @Override
        public LeaveEntity createFromParcel(Parcel source) {
            return new LeaveEntity(source);
        }

        @Override
        public LeaveEntity[] newArray(int size) {
            return new LeaveEntity[size];
        }
    };
}
