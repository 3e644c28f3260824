/*
 * Read-only holder of an organisation record's id, name and code; within this class only
 * createAllOrg assigns a field.
 */
package com.biz.cddtfy.entity;

/**
 * 组织机构、线路、标段或工点
 */
public class OrgEntity {

    private Long id;
    private String orgName;
    private String orgCode;

    /**
     * "全部"选项，id 为空表示不按机构筛选
     */
    public static OrgEntity createAllOrg() {
        OrgEntity entity = new OrgEntity();
        entity.orgName = "全部";
        return entity;
    }

    public Long getId() {
        return id;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrgCode() {
        return orgCode;
    }
}
