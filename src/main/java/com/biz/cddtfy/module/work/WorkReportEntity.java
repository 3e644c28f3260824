/*
 * Holds the summary figures for the work-point resumption report, as parsed from the report
 * response. Every count and rate is a String, so WorkReportFragment shows them as delivered and
 * only appends a percent sign to the two rates. totalWorkPoints has a getter but no setter, so in
 * this code it gets its value only from parsing the response.
 */
package com.biz.cddtfy.module.work;

public class WorkReportEntity {
    private String totalWorkPoints;//总工点
    private String checkPass;//检查通过数量
    private String checkNotPass;//检查未通过数量
    private String checkPassRate;//检查通过率
    private String resumptionPass;//复工点
    private String resumptionNotPass;//未复工点
    private String resumptionPassRate;//复工率

    public String getCheckPass() {
        return checkPass;
    }

    public void setCheckPass(String checkPass) {
        this.checkPass = checkPass;
    }

    public String getCheckNotPass() {
        return checkNotPass;
    }

    public void setCheckNotPass(String checkNotPass) {
        this.checkNotPass = checkNotPass;
    }

    public String getCheckPassRate() {
        return checkPassRate;
    }

    public void setCheckPassRate(String checkPassRate) {
        this.checkPassRate = checkPassRate;
    }

    public String getResumptionPass() {
        return resumptionPass;
    }

    public void setResumptionPass(String resumptionPass) {
        this.resumptionPass = resumptionPass;
    }

    public String getResumptionNotPass() {
        return resumptionNotPass;
    }

    public void setResumptionNotPass(String resumptionNotPass) {
        this.resumptionNotPass = resumptionNotPass;
    }

    public String getResumptionPassRate() {
        return resumptionPassRate;
    }

    public void setResumptionPassRate(String resumptionPassRate) {
        this.resumptionPassRate = resumptionPassRate;
    }

    public String getTotalWorkPoints() {
        return totalWorkPoints;
    }

}
