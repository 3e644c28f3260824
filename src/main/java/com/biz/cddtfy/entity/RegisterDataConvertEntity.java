/*
 * Flat registration record that carries lines, bid sections and supervision only as integer ID
 * lists, with no name lists. Every field here has a same-named, same-typed field in
 * RegisterDataEntity, which adds name lists and an expand flag.
 */
package com.biz.cddtfy.entity;

import java.util.List;

public class RegisterDataConvertEntity {
    public long id;
    public String name;
    public String sex;
    public String tel;
    public String idcard;
    public String statusEnum;
    public String code;
    public List<Integer> lineIds;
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
    public String personType;
    /**
     * This is a boxed Integer, so it can be null. The primitive id and orgId default to 0 instead.
     */
    public Integer claimUserId;
    public String address;

    public List<Integer> supervisionIds;

    public String time;
    public String password;
    public String rePassword;
}
