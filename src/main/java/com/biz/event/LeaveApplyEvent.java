package com.biz.event;

/**
 * CAction: 请假列表刷新
 */
public class LeaveApplyEvent {
}
