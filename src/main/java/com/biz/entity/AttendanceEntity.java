/*
 * Parcelable record of one person's attendance: the on-duty and off-duty punch times, places,
 * coordinates, remarks and statuses, plus org, position, user and audit fields. It also carries
 * query fields (date range, year-month, position and department ids) used as search conditions.
 * Every one of its 52 fields is a String, including coordinates and status codes. `writeToParcel`
 * and the `Parcel` constructor move them in the same fixed order.
 */
package com.biz.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p/>
 * Description : 打卡数据
 */
public class AttendanceEntity  implements Parcelable {
    //打卡时间
    public String onAttendanceTime;
    //上班卡状态
    public String onAttendanceStatusName;
    //下班卡状态
    public String attendanceStatusName;
    //上班打卡地点
    public String onAttendanceAddress;
    //上班打卡经度
    public String onAttendanceLongitude;
    //上班打卡纬度
    public String onAttendanceLatitude;
    //上班备注
    public String onRemark;
    //下班打卡时间
    public String offAttendanceTime;
    //下班打卡状态名称
    public String offAttendanceStatusName;
    //下班打卡地点
    public String offAttendanceAddress;
    //下班打卡经度
    public String offAttendanceLongitude;
    //下班打卡纬度
    public String offAttendanceLatitude;
    //下班备注
    public String offRemark;
    //打卡时间01:00:00(上午一点)
    public String attendanceTime;
    //下班打卡状态  0未打卡，1正常 2迟到，3早退，4旷工
    public String offStatus;
    //下卡状态名称
    public String offStatusName;
    //上班打卡状态  0未打卡，1正常 2迟到，3早退，4旷工
    public String onStatus;
    /**
     * The `onStatus` code travels as text, so callers compare strings such as "2" rather than
     * integers.
     */
    public String onStatusName;
    //业务ID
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
    //更新人姓名
    public String updateName;
    //更新人ID
    public String updateUserId;
    //更新人职位名称
    public String updatePostName;
    //更新人职位id
    public String updatePostId;
    //创建日期时间戳
    public String createTimestamp;
    //更新日期时间戳
    public String updateTimestamp;
    //职位编码
    public String positionCode;
    //打卡日期
    public String punchDate;
    //查询条件 职位id
    public String queryPosId;
    //查询条件 开始日期
    public String punchDateBegin;
    //查询条件 结束日期
    public String punchDateEnd;
    //查询条件 年月
    public String yearMonth;
    //上班打卡状态 0未打卡，1正常 2迟到，3早退，4旷工
    public String onAttendanceStatus;
    //下班打卡状态 0未打卡，1正常 2迟到，3早退，4旷工
    public String offAttendanceStatus;
    //业务ID 用于打卡
    public String businessId;
    //打卡流程名称 用于打卡
    public String businessAreaName;
    //查询条件 部门id
    public String queryOrgId;
    //打卡类型 0：PC端打卡，1移动端打卡
    public String attendanceType;

    /**
     * The two image paths are written and read last, so a new field added before them shifts their
     * positions unless both methods change together.
     */
    public String onImagePath;
    public String offImagePath;

    /**
     * No-argument constructor; every field starts null until set directly or read from a Parcel.
     */
    public AttendanceEntity(){
    }

    /**
     * Returns 0 because the record holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The on-duty punch group comes first: time, status names, address, longitude, latitude
        // and remark. Coordinates stay strings here and must be parsed before any numeric use.
        dest.writeString(this.onAttendanceTime);
        dest.writeString(this.onAttendanceStatusName);
        dest.writeString(this.attendanceStatusName);
        dest.writeString(this.onAttendanceAddress);
        dest.writeString(this.onAttendanceLongitude);
        dest.writeString(this.onAttendanceLatitude);
        dest.writeString(this.onRemark);
        // Off-duty punch group follows, in the same shape as the on-duty group.
        dest.writeString(this.offAttendanceTime);
        dest.writeString(this.offAttendanceStatusName);
        dest.writeString(this.offAttendanceAddress);
        dest.writeString(this.offAttendanceLongitude);
        dest.writeString(this.offAttendanceLatitude);
        dest.writeString(this.offRemark);
        // Next come the punch time and the coded statuses with their display names. The status
        // codes are strings "0" to "4".
        dest.writeString(this.attendanceTime);
        dest.writeString(this.offStatus);
        dest.writeString(this.offStatusName);
        dest.writeString(this.onStatus);
        dest.writeString(this.onStatusName);
        // Identity, organisation, user and audit fields follow, ending with the two timestamps.
        // The timestamps are kept as strings, unlike the long used in `CancelLeaveEntity`.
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
        dest.writeString(this.updateName);
        dest.writeString(this.updateUserId);
        dest.writeString(this.updatePostName);
        dest.writeString(this.updatePostId);
        dest.writeString(this.createTimestamp);
        dest.writeString(this.updateTimestamp);
        // Position code and punch date come next, then the query-condition fields and the business
        // and punch-type fields.
        dest.writeString(this.positionCode);
        dest.writeString(this.punchDate);
        dest.writeString(this.queryPosId);
        dest.writeString(this.punchDateBegin);
        dest.writeString(this.punchDateEnd);
        dest.writeString(this.yearMonth);
        dest.writeString(this.onAttendanceStatus);
        dest.writeString(this.offAttendanceStatus);
        dest.writeString(this.businessId);
        dest.writeString(this.businessAreaName);
        dest.writeString(this.queryOrgId);
        dest.writeString(this.attendanceType);
        dest.writeString(this.onImagePath);
        dest.writeString(this.offImagePath);
    }

    /**
     * Reads the 52 strings in exactly the write order. Because every value has the same type, a
     * reordered or missing read does not fail. It shifts each later value into the next field; for
     * example, dropping the `onRemark` read would put the off-duty time into `offAttendanceTime`'s
     * neighbour.
     */
    protected AttendanceEntity(Parcel in) {
        this.onAttendanceTime = in.readString();
        this.onAttendanceStatusName = in.readString();
        this.attendanceStatusName = in.readString();
        this.onAttendanceAddress = in.readString();
        this.onAttendanceLongitude = in.readString();
        this.onAttendanceLatitude = in.readString();
        this.onRemark = in.readString();
        this.offAttendanceTime = in.readString();
        this.offAttendanceStatusName = in.readString();
        this.offAttendanceAddress = in.readString();
        this.offAttendanceLongitude = in.readString();
        this.offAttendanceLatitude = in.readString();
        this.offRemark = in.readString();
        this.attendanceTime = in.readString();
        this.offStatus = in.readString();
        this.offStatusName = in.readString();
        this.onStatus = in.readString();
        this.onStatusName = in.readString();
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
        this.updateName = in.readString();
        this.updateUserId = in.readString();
        this.updatePostName = in.readString();
        this.updatePostId = in.readString();
        this.createTimestamp = in.readString();
        this.updateTimestamp = in.readString();
        this.positionCode = in.readString();
        this.punchDate = in.readString();
        this.queryPosId = in.readString();
        this.punchDateBegin = in.readString();
        this.punchDateEnd = in.readString();
        this.yearMonth = in.readString();
        this.onAttendanceStatus = in.readString();
        this.offAttendanceStatus = in.readString();
        this.businessId = in.readString();
        this.businessAreaName = in.readString();
        this.queryOrgId = in.readString();
        this.attendanceType = in.readString();
        this.onImagePath = in.readString();
        this.offImagePath = in.readString();
    }

    /**
     * Lets Android rebuild instances and arrays of this record from a Parcel.
     */
    public static final Creator<AttendanceEntity> CREATOR = new Creator<AttendanceEntity>() {
        @Override
        public AttendanceEntity createFromParcel(Parcel source) {
            return new AttendanceEntity(source);
        }

        @Override
        public AttendanceEntity[] newArray(int size) {
            return new AttendanceEntity[size];
        }
    };
}
