/*
 * Registration record that keeps line and bid-section IDs alongside their display names, plus an
 * expand flag.
 */
package com.biz.cddtfy.entity;

import java.util.List;

public class RegisterDataEntity {
    public long id;
    public String name;
    public String sex;
    public String tel;
    public String idcard;
    public String statusEnum;
    public String code;
    public List<Integer> lineIds;
    public List<String> lines;
    public String position;
    public String workType;
    public String workDetailType;
    public String birthday;
    public String homePlace;
    public String nation;
    public long orgId;
    public String companyName;
    public String companyCode;
    public String companyType;
    public String lwcompanyName;
    public boolean safetyAssistance;
    public List<Integer> bidSectionIds;
    public List<String> bidSections;
    public String personType;
    /**
     * This is a boxed Integer, so it can stay null, unlike the primitive long ids.
     */
    public Integer claimUserId;
    public String address;
    public List<Integer> supervisionIds;
    public String password;
    public String rePassword;
    public String time;

    public boolean expand;

    /**
     * This field is separate from bidSectionIds, and the two names differ by one letter. Nothing
     * in this class keeps them in step.
     */
    public List<Integer> bidSectionsIds;
}
