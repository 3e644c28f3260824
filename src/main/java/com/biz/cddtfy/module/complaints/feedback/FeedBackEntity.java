/*
 * Mutable holder for one complaint: its type, its text, and the id, code and name of three picked
 * levels; ids stay 0 until they are set.
 */
package com.biz.cddtfy.module.complaints.feedback;

public class FeedBackEntity {
     public String complaintType;
     public String content;
     public int dbstId;
     public String dbstCode;
     public String dbstName;
     public int lineId;
     public String lineCode;
     public String lineName;
     public int pointId;
     public String pointCode;
     public String pointName;
}
