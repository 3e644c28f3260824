/*
 * Parcelable cancel-leave request. It carries the requester, organisation and audit fields, the
 * leave period and length, a BPM status with a text label, the linked `LeaveEntity`, the approver
 * list and workflow ids. Field types are mixed: `updateTimestamp` is a long, `timeLength` a double
 * and `bpmStatus` an int. `writeToParcel` and the `Parcel` constructor must pair each write call
 * with the read call of the same type, in the same position.
 */
package com.biz.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * <p>
 * Des   :销假申请
 */
public class CancelLeaveEntity  implements Parcelable{

    public String id;
    //组织机构ID
    public String orgId;
    //组织机构名称
    public String orgName;
    //组织机构编号
    public String orgCode;
    //职位ID
    public String postId;
    //职位名称
    public String postName;
    //人员ID
    public String userId;
    //人员姓名
    public String userName;
    //人员登录名
    public String loginName;
    //状态：0无效、1有效
    public String state;
    //创建人姓名
    public String createName;
    //创建人id
    public String createUserId;
    //创建人职位名称
    public String createPostName;
    //创建人职位id
    public String createPostId;
    //创建日期时间戳
    public String createTimestamp;
    //更新日期时间戳
    public long updateTimestamp;

    //开始时间
    public String beginDate;
    //结束时间
    public String endDate;
    //请假原因
    public String leaveReason;
    //请假长度
    public double timeLength;
    //开始时间格式
    public String beginType;
    //结束时间格式
    public String endDateType;

    //BPM审批状态status=0：待审批， status=1：审批中，status=2：驳回，status=3：审批通过
    public int bpmStatus;
    //请假关联对象
    public LeaveEntity leaveVo;
    //流程审批人列表
    public List<ApprovalEntity> wfBusinessVos;

   public String leaveId;
    public String taskId;
    public String processInstanceId;
    public String formNo;//编号

   /**
    * Turns the code into a display label: 0 pending, 1 in approval, 2 rejected, 3 approved. Any
    * other value, such as 5 or -1, gives the "unknown" label.
    */
   public String getBpmStatusStr() {

      if (bpmStatus == 0) {
         return "待审批";
      } else if (bpmStatus == 1) {
         return "审批中";
      } else if (bpmStatus == 2) {
         return "驳回";
      } else if (bpmStatus == 3) {
         return "审批通过";
      } else {
         return "未知";
      }
   }


    /**
     * No-argument constructor; objects start null, numbers zero, and status 0, which labels as
     * pending.
     */
    public CancelLeaveEntity() {
    }


    /**
     * Returns 0 because nothing written is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.orgId);
        dest.writeString(this.orgName);
        dest.writeString(this.orgCode);
        dest.writeString(this.postId);
        dest.writeString(this.postName);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.loginName);
        dest.writeString(this.state);
        dest.writeString(this.createName);
        dest.writeString(this.createUserId);
        dest.writeString(this.createPostName);
        dest.writeString(this.createPostId);
        dest.writeString(this.createTimestamp);
        // The long is paired with `readLong`, and later the double with `readDouble`. Using the
        // wrong width would misread every following value.
        dest.writeLong(this.updateTimestamp);
        dest.writeString(this.beginDate);
        dest.writeString(this.endDate);
        dest.writeString(this.leaveReason);
        dest.writeDouble(this.timeLength);
        dest.writeString(this.beginType);
        dest.writeString(this.endDateType);
        dest.writeInt(this.bpmStatus);
         // Writes the nested object with its class name, so reading needs `LeaveEntity`'s class
         // loader; a null `leaveVo` comes back as null.
         dest.writeParcelable(this.leaveVo, flags);
         // A null list is written as a -1 count and read back as null, while an empty list stays
         // empty.
         dest.writeTypedList(this.wfBusinessVos);
        dest.writeString(this.leaveId);
        dest.writeString(this.taskId);
        dest.writeString(this.processInstanceId);
        dest.writeString(this.formNo);
    }

    /**
     * Mirrors the write order field for field, including the nested object and the typed list.
     */
    protected CancelLeaveEntity(Parcel in) {
        this.id = in.readString();
        this.orgId = in.readString();
        this.orgName = in.readString();
        this.orgCode = in.readString();
        this.postId = in.readString();
        this.postName = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.loginName = in.readString();
        this.state = in.readString();
        this.createName = in.readString();
        this.createUserId = in.readString();
        this.createPostName = in.readString();
        this.createPostId = in.readString();
        this.createTimestamp = in.readString();
        this.updateTimestamp = in.readLong();
        this.beginDate = in.readString();
        this.endDate = in.readString();
        this.leaveReason = in.readString();
        this.timeLength = in.readDouble();
        this.beginType = in.readString();
        this.endDateType = in.readString();
        this.bpmStatus = in.readInt();
        this.leaveVo = in.readParcelable(LeaveEntity.class.getClassLoader());
        // Each approver is rebuilt through `ApprovalEntity`'s creator, so it depends on that class
        // keeping its own read and write order matched.
        this.wfBusinessVos = in.createTypedArrayList(ApprovalEntity.CREATOR);
        this.leaveId = in.readString();
        this.taskId = in.readString();
        this.processInstanceId = in.readString();
        this.formNo = in.readString();
    }

    /**
     * Lets Android rebuild instances and arrays from a Parcel.
     */
    public static final Creator<CancelLeaveEntity> CREATOR = new Creator<CancelLeaveEntity>() {
        @Override
        public CancelLeaveEntity createFromParcel(Parcel source) {
            return new CancelLeaveEntity(source);
        }

        @Override
        public CancelLeaveEntity[] newArray(int size) {
            return new CancelLeaveEntity[size];
        }
    };
}
