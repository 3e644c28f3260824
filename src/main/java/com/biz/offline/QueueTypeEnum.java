package com.biz.offline;

/**
 * Kinds of queued offline task. A task of any other type replays its stored request.
 */
public enum QueueTypeEnum {
    IMAGE
}
