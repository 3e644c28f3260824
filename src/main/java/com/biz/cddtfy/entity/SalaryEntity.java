/*
 * Pairs a month number with a pay-status string. The fields can be set through the constructor or
 * directly.
 */
package com.biz.cddtfy.entity;

public class SalaryEntity {

    public String isPay;
    public int month;
    public SalaryEntity(String isPay, int month) {
        this.isPay = isPay;
        this.month = month;
    }
    public SalaryEntity() {}
}
