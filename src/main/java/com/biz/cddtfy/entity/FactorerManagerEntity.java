/*
 * Plain person record with name, age, phone, paging fields (page, rows, size) and a nullable
 * Boolean admin flag.
 */
package com.biz.cddtfy.entity;

public class FactorerManagerEntity {

    public long id;
    public String name;
    public int age;
    public int page;
    public int rows;
    public int size;
    public String pointName;
    public String staffMobile;
    public String nameOrTel;

    public Boolean admin;//管理层

}
