package com.biz.event;

/**
 * CAction: 考勤列表刷新
 */
public class AttendanceListEvent {


}
