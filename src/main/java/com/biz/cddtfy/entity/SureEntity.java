/*
 * Flat record of a person's ids, location codes and names, organization, work type, age and phone.
 */
package com.biz.cddtfy.entity;

/**
 * 功能：确认信息
 */
public class SureEntity {
    public long id, pointId, dbstId, lineId;
    public String staffMobile, nameOrTel, pointName, dbstName, orgCode, lineCode, dbstCode, pointCode, orgName, lineName, workType, workDetailType;
    public int age;

    public boolean safetyAssistance;//安全联络员

}
