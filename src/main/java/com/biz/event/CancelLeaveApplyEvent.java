package com.biz.event;

/**
 * CAction: 刷新撤销请假单列表
 */
public class CancelLeaveApplyEvent {

}
