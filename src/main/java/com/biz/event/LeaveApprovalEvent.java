package com.biz.event;

/**
 * CAction: 刷新请假待办列表
 */
public class LeaveApprovalEvent {
}
