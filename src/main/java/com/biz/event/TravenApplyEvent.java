package com.biz.event;

/**
 * CAction: 出差申请单刷新
 */
public class TravenApplyEvent {



}
