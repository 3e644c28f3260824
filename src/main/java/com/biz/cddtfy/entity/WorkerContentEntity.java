/*
 * Plain data holder with public fields for one worker record: ids, names and codes of the line,
 * org, dbst and point, plus contact, work types, age, a safetyAssistance flag and an enter time
 * kept as text.
 */
package com.biz.cddtfy.entity;

public class WorkerContentEntity {
    public long userId;
    public long lineId;
    public String lineName;
    public String orgCode;
    public long dbstId;
    public String dbstName;
    public String pointCode;
    public long pointId;
    public String pointName;
    public String staffMobile;
    public String workType;
    public String workDetailType;
    public String nameOrTel;
    public int age;
    public boolean safetyAssistance;
    public String enterTime;
    public String lineCode;
    public String orgName;
    public String dbstCode;
}
