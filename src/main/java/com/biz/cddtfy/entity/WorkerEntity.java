/*
 * Public-field data holder for a worker's id, name, age, mobile and point name.
 */
package com.biz.cddtfy.entity;

public class WorkerEntity {
    public long id;
    public String name;
    public int age;
    public String staffMobile;
    public String pointName;
}
