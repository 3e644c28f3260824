/*
 * Scan record with line, point and dbst codes, names and ids, a status, coordinates stored as
 * strings, and a direction that defaults to IN.
 */
package com.biz.cddtfy.entity;

public class ScanPersionEntity {

    public final static String IN="IN",OUT="OUT";
    public String inOrOut=IN;
    public String dbstCode, dbstName, description, lineCode, lineName, pointCode, pointName;
    public int dbstId, lineId, pointId;
    public boolean status;
    public String longitude,latitude;
}
