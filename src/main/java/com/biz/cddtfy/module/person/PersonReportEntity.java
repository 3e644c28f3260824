/*
 * Holds the person report counts returned by the report request: the key-attention total,
 * participating-unit staff, labour staff, management staff, and the daily participating-unit and
 * labour totals. Gson fills the fields by name from the response, and plain getters and setters
 * expose them.
 */
package com.biz.cddtfy.module.person;

public class PersonReportEntity {

    /**
     * focusOnPersonnel : 重点关注人员总数
     * joinBuildPersonnel : 参建单位人员数
     * labourPersonnel : 劳务人员数
     * managePersonnel : 管理人员数
     * totalJoinBuildPersonnel : 每日参建单位人员数
     * totalLabourPersonnel : 每日劳务人员数
     */

    private String focusOnPersonnel;
    /**
     * Every count is a string as received, so a caller must parse it before doing arithmetic, and
     * a field absent from the response stays null.
     */
    private String joinBuildPersonnel;
    private String labourPersonnel;
    private String managePersonnel;
    private String totalJoinBuildPersonnel;
    private String totalLabourPersonnel;

    public String getFocusOnPersonnel() {
        return focusOnPersonnel;
    }

    public void setFocusOnPersonnel(String focusOnPersonnel) {
        this.focusOnPersonnel = focusOnPersonnel;
    }

    public String getJoinBuildPersonnel() {
        return joinBuildPersonnel;
    }

    public void setJoinBuildPersonnel(String joinBuildPersonnel) {
        this.joinBuildPersonnel = joinBuildPersonnel;
    }

    public String getLabourPersonnel() {
        return labourPersonnel;
    }

    public void setLabourPersonnel(String labourPersonnel) {
        this.labourPersonnel = labourPersonnel;
    }

    public String getManagePersonnel() {
        return managePersonnel;
    }

    public void setManagePersonnel(String managePersonnel) {
        this.managePersonnel = managePersonnel;
    }

    public String getTotalJoinBuildPersonnel() {
        return totalJoinBuildPersonnel;
    }

    public void setTotalJoinBuildPersonnel(String totalJoinBuildPersonnel) {
        this.totalJoinBuildPersonnel = totalJoinBuildPersonnel;
    }

    public String getTotalLabourPersonnel() {
        return totalLabourPersonnel;
    }

    public void setTotalLabourPersonnel(String totalLabourPersonnel) {
        this.totalLabourPersonnel = totalLabourPersonnel;
    }
}
