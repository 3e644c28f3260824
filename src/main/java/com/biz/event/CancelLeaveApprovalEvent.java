package com.biz.event;

/**
 * CAction: 刷新撤销请假待办列表
 */
public class CancelLeaveApprovalEvent {
}
