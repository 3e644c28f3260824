/*
 * Record with code, id, level, name and a parent id, all stored as strings.
 */
package com.biz.cddtfy.entity;

public class SetLineSectionLinesEntity {

    public String code;
    public String id;
    public String level;
    public String name;
    public String parentId;

}
