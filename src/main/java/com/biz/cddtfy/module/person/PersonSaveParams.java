/*
 * Carries one person's epidemic-prevention record as a plain bean, with a private field and a
 * getter and setter for each value. PersonViewModel.savePerson passes an instance to
 * PersonModel.savePerson, and findPersonHistoryDetails posts its response data as this same type,
 * so one class serves for both writing and reading a record. No accessor checks or converts
 * anything. Each yes/no answer, the temperature and the isolation times are kept as whatever
 * String the caller gives.
 */
package com.biz.cddtfy.module.person;

public class PersonSaveParams {
    /**
     * 14天内是否到达湖北
     */
    private String arrive14Hubei;

    private String attribute;
    /**
     * 14天内是否接触湖北
     */
    private String contact14Hubei;
    /**
     * 当前症状
     */
    private String currentSymptom;
    /**
     * 当前体温是否偏高
     */
    private String currentTemperatureHigh;

    /**
     * The dbst, line, org, point and sgdw groups each hold a code, a numeric id and a name for one
     * level that the person belongs to. The three are set separately, so nothing keeps a code, id
     * and name of one group consistent with each other.
     */
    private String dbstCode;

    /**
     * A primitive long rather than a Long, so an id that was never set reads back as 0, not null.
     * The same holds for lineId, orgId, pointId and sgdwId.
     */
    private long dbstId;

    private String dbstName;
    /**
     * 有无健康证
     */
    private String healthCertificate;
    /**
     * 家庭地址
     */
    private String homeAddress;
    /**
     * 身份证号码
     */
    private String idCard;
    /**
     * 是否隔离
     */
    private String isolate;
    /**
     * 隔离结束时间
     */
    private String isolateEndTime;
    /**
     * 隔离开始时间
     */
    private String isolateStartTime;
    /**
     * 隔离类型
     */
    private String isolateType;

    private String lineCode;

    /**
     * The line and dbst ids here are separate from the lineId and dbstId that PersonReportFragment
     * puts in WorkQueryParams. Filling one does not fill the other.
     */
    private long lineId;

    private String lineName;
    /**
     * 所在医疗机构
     */
    private String medicineMechanism;
    /**
     * 姓名
     */
    private String name;

    private String orgCode;

    /**
     * Changing orgId does not update orgCode or orgName. A caller moving a record to another org
     * must set all three.
     */
    private long orgId;

    private String orgName;

    private String pointCode;

    private long pointId;

    private String pointName;

    private String sgdwCode;

    private long sgdwId;

    private String sgdwName;
    /**
     * 手机
     */
    private String tel;
    /**
     * 当前体温
     */
    private String temperature;

    public String getArrive14Hubei() {
        return arrive14Hubei;
    }

    /**
     * Yes/no answers such as this one, contact14Hubei and healthCertificate are free strings, so
     * their encoding is whatever the caller that fills the bean uses.
     */
    public void setArrive14Hubei(String arrive14Hubei) {
        this.arrive14Hubei = arrive14Hubei;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getContact14Hubei() {
        return contact14Hubei;
    }

    public void setContact14Hubei(String contact14Hubei) {
        this.contact14Hubei = contact14Hubei;
    }

    public String getCurrentSymptom() {
        return currentSymptom;
    }

    public void setCurrentSymptom(String currentSymptom) {
        this.currentSymptom = currentSymptom;
    }

    public String getCurrentTemperatureHigh() {
        return currentTemperatureHigh;
    }

    /**
     * Kept apart from temperature: setting a reading does not update this flag, and the flag is
     * not derived from the reading.
     */
    public void setCurrentTemperatureHigh(String currentTemperatureHigh) {
        this.currentTemperatureHigh = currentTemperatureHigh;
    }

    public String getDbstCode() {
        return dbstCode;
    }

    public void setDbstCode(String dbstCode) {
        this.dbstCode = dbstCode;
    }

    public long getDbstId() {
        return dbstId;
    }

    public void setDbstId(long dbstId) {
        this.dbstId = dbstId;
    }

    public String getDbstName() {
        return dbstName;
    }

    public void setDbstName(String dbstName) {
        this.dbstName = dbstName;
    }

    public String getHealthCertificate() {
        return healthCertificate;
    }

    public void setHealthCertificate(String healthCertificate) {
        this.healthCertificate = healthCertificate;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public String getIdCard() {
        return idCard;
    }

    /**
     * Stored as given, with no length or format check.
     */
    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIsolate() {
        return isolate;
    }

    public void setIsolate(String isolate) {
        this.isolate = isolate;
    }

    public String getIsolateEndTime() {
        return isolateEndTime;
    }

    public void setIsolateEndTime(String isolateEndTime) {
        this.isolateEndTime = isolateEndTime;
    }

    public String getIsolateStartTime() {
        return isolateStartTime;
    }

    /**
     * The start and end times are independent strings. Nothing here checks their format or that
     * the start comes before the end.
     */
    public void setIsolateStartTime(String isolateStartTime) {
        this.isolateStartTime = isolateStartTime;
    }

    public String getIsolateType() {
        return isolateType;
    }

    public void setIsolateType(String isolateType) {
        this.isolateType = isolateType;
    }

    public String getLineCode() {
        return lineCode;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public long getLineId() {
        return lineId;
    }

    public void setLineId(long lineId) {
        this.lineId = lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getMedicineMechanism() {
        return medicineMechanism;
    }

    public void setMedicineMechanism(String medicineMechanism) {
        this.medicineMechanism = medicineMechanism;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getPointCode() {
        return pointCode;
    }

    public void setPointCode(String pointCode) {
        this.pointCode = pointCode;
    }

    public long getPointId() {
        return pointId;
    }

    public void setPointId(long pointId) {
        this.pointId = pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getSgdwCode() {
        return sgdwCode;
    }

    public void setSgdwCode(String sgdwCode) {
        this.sgdwCode = sgdwCode;
    }

    public long getSgdwId() {
        return sgdwId;
    }

    public void setSgdwId(long sgdwId) {
        this.sgdwId = sgdwId;
    }

    public String getSgdwName() {
        return sgdwName;
    }

    public void setSgdwName(String sgdwName) {
        this.sgdwName = sgdwName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTemperature() {
        return temperature;
    }

    /**
     * The reading is text. Turning it into a number is left to readers, as TemperatureFragment
     * does with Utils.getDouble for its own list items.
     */
    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }
}
