package com.biz.event;

/**
 * CAction: 刷新区域外汇报审批流程
 */
public class RegionOutReportApprovalEvent {
}
