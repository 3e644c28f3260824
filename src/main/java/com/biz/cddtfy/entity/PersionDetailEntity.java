/*
 * Detail record for one person, covering identity, work, company and location fields plus the
 * person's complaint records.
 */
package com.biz.cddtfy.entity;

import java.util.List;

public class PersionDetailEntity {

    public String name, workType, workDetailType;
    public int id;

    /**
     * Returns birthday, or an empty string when it is null, so callers can display the result
     * directly.
     */
    public String getBirth() {
        return birthday == null ? "" : birthday;
    }

    public int age;
    public String address;
    public String nation;
    public String position;
    public String idcard;
    public String companyType;
    public String companyName;
    public String homePlace;
    public String workTime;

    public String enterTime;
    public String leaveTime;

    public boolean safetyAssistance;

    public String sex;

    /**
     * Prefers companyName, then falls back to orgName, then to an empty string. For example,
     * companyName null and orgName "X" gives "X".
     */
    public String getCompanyName() {
        return companyName == null ? orgName == null ? "" : orgName : companyName;
    }

    public String birthday;
    public String orgName;
    public String tel;
    public List<String> lines;
    public List<String> points;
    public List<String> dbsts;

    public String personType;

    public List<ComplaintsListEntity> complaintRecordRespDtoList;
}
