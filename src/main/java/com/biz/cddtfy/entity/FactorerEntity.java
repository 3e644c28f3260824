/*
 * Generic page holder with a payload of type Q and an int total count.
 */
package com.biz.cddtfy.entity;

public class FactorerEntity <Q>{

    public Q dataList;
    public int totalCount;

}
