package com.biz.event;

/**
 * CAction: 通知公告列表刷新
 */
public class NoticeEvent {

}
