/*
 * Carries one work point's edited state from the list screen's update dialog to the save request,
 * which hands the object over whole as the body. WorkListFragment fills each field from the tapped
 * row and from the dialog's radio buttons.
 */
package com.biz.cddtfy.module.work;

public class WorkSaveParams {
    /**
     * Both ids are copied unchanged from the tapped list item.
     */
    private long dbstId;
    private long id;
    private int buttonType;//0:保存 1：保存并通知
    private int checkStatus;//是否检查通过（1-未通过、0-通过）
    private int resumptionStatus;//是否复工（1-未复工、0-复工）

    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public int getResumptionStatus() {
        return resumptionStatus;
    }

    public void setResumptionStatus(int resumptionStatus) {
        this.resumptionStatus = resumptionStatus;
    }

    public long getDbstId() {
        return dbstId;
    }

    public void setDbstId(long dbstId) {
        this.dbstId = dbstId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
