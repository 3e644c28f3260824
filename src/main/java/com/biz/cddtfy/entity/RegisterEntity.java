/*
 * Organization record with id, code, name, numeric type and a role id string.
 */
package com.biz.cddtfy.entity;

public class RegisterEntity {

    public long id;
    public String orgCode;
    public String orgName;
    public int orgType;
    public String roleId;

}
