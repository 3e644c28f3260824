package com.biz.offline;

/**
 * Posted on the EventBus when the offline queue changed, so a screen can refresh its queue tip.
 */
public class UpdateOfflineQueueTipEvent {
}
