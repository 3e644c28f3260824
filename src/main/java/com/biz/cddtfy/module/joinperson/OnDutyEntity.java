/*
 * One chart slice: a position group, its display name, and its head count.
 */
package com.biz.cddtfy.module.joinperson;

public class OnDutyEntity {
    /**
     * 岗位分组
     */
    public String positionGroup;
    public String positionGroupName;
    /**
     * 人数
     */
    public int num;
}
