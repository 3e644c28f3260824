/*
 * A plain data holder for a staff report: head counts for labour and for management staff in four
 * age bands each, plus a total for each group, all with getters and setters. Every field is an
 * Integer rather than an int, so a count missing from the JSON reply stays null, and unboxing it
 * would throw NullPointerException.
 */
package com.biz.cddtfy.module.joinperson;

/**
 * 在蓉在岗人员统计
 */
public class JoinPersonReportEntity {

    /**
     * The band fields are named by a lower age bound; nothing here checks that the four bands add
     * up to labourTotal or manageTotal.
     */
    private Integer labourAgeEighteen;
    private Integer labourAgeThirty;
    private Integer labourAgeFifty;
    private Integer labourAgeSixty;
    private Integer manageAgeEighteen;
    private Integer manageAgeThirty;
    private Integer manageAgeFifty;
    private Integer manageAgeSixty;
    /**
     * The totals are stored values as received, not computed from the band fields.
     */
    private Integer labourTotal;
    private Integer manageTotal;

    /**
     * The getters return the stored Integer as is, which may be null.
     */
    public Integer getLabourAgeEighteen() {
        return labourAgeEighteen;
    }

    public void setLabourAgeEighteen(Integer labourAgeEighteen) {
        this.labourAgeEighteen = labourAgeEighteen;
    }

    public Integer getLabourAgeThirty() {
        return labourAgeThirty;
    }

    public void setLabourAgeThirty(Integer labourAgeThirty) {
        this.labourAgeThirty = labourAgeThirty;
    }

    public Integer getLabourAgeFifty() {
        return labourAgeFifty;
    }

    public void setLabourAgeFifty(Integer labourAgeFifty) {
        this.labourAgeFifty = labourAgeFifty;
    }

    public Integer getLabourAgeSixty() {
        return labourAgeSixty;
    }

    public void setLabourAgeSixty(Integer labourAgeSixty) {
        this.labourAgeSixty = labourAgeSixty;
    }

    public Integer getManageAgeEighteen() {
        return manageAgeEighteen;
    }

    public void setManageAgeEighteen(Integer manageAgeEighteen) {
        this.manageAgeEighteen = manageAgeEighteen;
    }

    public Integer getManageAgeThirty() {
        return manageAgeThirty;
    }

    public void setManageAgeThirty(Integer manageAgeThirty) {
        this.manageAgeThirty = manageAgeThirty;
    }

    public Integer getManageAgeFifty() {
        return manageAgeFifty;
    }

    public void setManageAgeFifty(Integer manageAgeFifty) {
        this.manageAgeFifty = manageAgeFifty;
    }

    public Integer getManageAgeSixty() {
        return manageAgeSixty;
    }

    public void setManageAgeSixty(Integer manageAgeSixty) {
        this.manageAgeSixty = manageAgeSixty;
    }

    public Integer getLabourTotal() {
        return labourTotal;
    }

    public void setLabourTotal(Integer labourTotal) {
        this.labourTotal = labourTotal;
    }

    public Integer getManageTotal() {
        return manageTotal;
    }

    public void setManageTotal(Integer manageTotal) {
        this.manageTotal = manageTotal;
    }
}
